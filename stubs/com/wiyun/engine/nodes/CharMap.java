/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

/** Where each character stands in an AtlasLabel's texture: only drawing needs it. */
public class CharMap {
    public static CharMap make() {
        return new CharMap();
    }

    public void mapChar(WYRect frame, int c) {
    }
}
