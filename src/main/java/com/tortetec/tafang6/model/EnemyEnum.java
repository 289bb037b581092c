/*
 * Enemy kinds; Enemy's constructor and runAnim map them in order to walk animations 0 to 7.
 */
package com.tortetec.tafang6.model;

/*****************************************************************
 * 类名: EnemyEnum
 * 包名：com.tortetec.tafang6.model
 * 描述：
 *      敌人类型
 *****************************************************************/
public enum EnemyEnum {
    ENEMY1,
    ENEMY2,
    ENEMY3,
    ENEMY4,
    ENEMY5,
    ENEMY6,
    ENEMY7,
    ENEMY8
}
