/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

/** A line of text whose characters are frames of one texture, as its CharMap places them. */
public class AtlasLabel extends Label {
    public static AtlasLabel make(String text, Texture2D texture, CharMap map) {
        AtlasLabel label = new AtlasLabel();
        label.setText(text);
        return label;
    }
}
