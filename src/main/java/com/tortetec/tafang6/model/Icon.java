/*
 * One icon of the build menu: a Sprite tagged with the hero type it builds and with whether the
 * current money covers that build, both set when the icon is made.
 */
package com.tortetec.tafang6.model;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/*****************************************************************
 * 类名: Icon
 * 包名：com.tortetec.tafang6.model
 * 描述：
 *       建塔菜单的图标
 *****************************************************************/
public class Icon extends Sprite {
    public HeroEnum heroType;//塔的类型
    public boolean enoughMoney;//钱是否够建造

    public Icon(HeroEnum heroType, Texture2D tex, boolean enoughMoney) {
        super(tex);
        this.heroType = heroType;
        this.enoughMoney = enoughMoney;
    }
}
