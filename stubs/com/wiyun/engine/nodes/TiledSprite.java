/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

/** Tiling and stretching only shape the drawing, which this stand-in does not do. */
public class TiledSprite extends Sprite {
    private TiledSprite(Texture2D texture) {
        super(texture);
    }

    public static TiledSprite make(Texture2D texture) {
        return new TiledSprite(texture);
    }

    public void setTileDirection(boolean horizontal, boolean vertical) {
    }

    public void setStretch(boolean stretch) {
    }
}
