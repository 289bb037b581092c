/*
 * Abstract base for moving sprites. Each instance reads the window size from the Director when it
 * is made and carries a speed in pixels per second and a scale. It declares
 * Node.IPositionListener, so every concrete subclass has to handle its own position changes.
 */
package com.tortetec.tafang6.model;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

/*****************************************************************
 * 类名: BaseSprite
 * 包名：com.tortetec.tafang6.model
 * 描述：
 *       会移动的精灵,监听自身的位置变化
 *****************************************************************/
public abstract class BaseSprite extends Sprite implements Node.IPositionListener {
    protected WYSize wySize = Director.getInstance().getWindowSize();//屏幕大小
    public int speedX;//移动速度（像素/秒）
    public float scale;//缩放比

    public BaseSprite(Texture2D tex) {
        super(tex);
    }
}
