/*
 * A build spot on the map, drawn as a Sprite. It holds flags for whether it sits near the right
 * edge, whether a hero may be built there (true at first) and whether one already stands there,
 * plus the sprite that shows that hero's star level.
 */
package com.tortetec.tafang6.model;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/*****************************************************************
 * 类名: Position
 * 包名：com.tortetec.tafang6.model
 * 描述：
 *       哨兵（可以建塔的位置）
 *****************************************************************/
public class Position extends Sprite {
    public boolean isNearRightPosition;//是否靠近右边
    public boolean canBuild = true;//是否可以建塔
    public boolean isUse;//是否已有塔
    public Sprite starSprite;//塔的星级

    public Position(Texture2D tex, boolean isNearRightPosition) {
        super(tex);
        this.isNearRightPosition = isNearRightPosition;
    }
}
