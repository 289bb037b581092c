/*
 * Tower kinds; their order matches Hero.BULID_MONEY indices 0 to 4.
 */
package com.tortetec.tafang6.model;

/*****************************************************************
 * 类名: HeroEnum
 * 包名：com.tortetec.tafang6.model
 * 描述：
 *     塔的类型
 *****************************************************************/
public enum HeroEnum {
    HERO1,
    HERO2,
    HERO3,
    HERO4,
    HERO5
}
