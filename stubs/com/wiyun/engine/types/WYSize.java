/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.types;

public class WYSize {
    public float width, height;

    public static WYSize make(float width, float height) {
        WYSize size = new WYSize();
        size.width = width;
        size.height = height;
        return size;
    }
}
