/*
 * A sprite for a dropped coin that holds its coin count and a display interval.
 */
package com.tortetec.tafang6.model;

import com.tortetec.tafang6.layer.GameLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/*****************************************************************
 * 类名: Gold
 * 包名：com.tortetec.tafang6.model
 * 描述：
 *       金币,继承Sprite
 *****************************************************************/
public class Gold extends Sprite {
    /**
     * Five times GameLayer.timeInterval, read once per instance at construction.
     */
    public int showInterval = GameLayer.timeInterval * 5; //显示的时间间隔
    public int goldNum;//金币个数
    public Gold(Texture2D tex, int goldNum) {
        super(tex);
        this.goldNum = goldNum;
    }
}
