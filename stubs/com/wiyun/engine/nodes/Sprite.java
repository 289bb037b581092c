/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

/** A node showing a texture: its content size is the texture's, until set otherwise. */
public class Sprite extends Node {
    private final Texture2D texture;

    public Sprite(Texture2D texture) {
        this.texture = texture;
        setContentSize(texture.getWidth(), texture.getHeight());
    }

    public static Sprite make(Texture2D texture) {
        return new Sprite(texture);
    }

    /** Shows one frame of the texture, so its size is the frame's. */
    public static Sprite make(Texture2D texture, WYRect frame) {
        Sprite sprite = new Sprite(texture);
        sprite.setContentSize(frame.size.width, frame.size.height);
        return sprite;
    }

    public Texture2D getTexture() {
        return texture;
    }

    /** Fitting only scales the drawing, which this stand-in does not do. */
    public void setAutoFit(boolean autoFit) {
    }
}
