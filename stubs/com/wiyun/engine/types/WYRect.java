/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.types;

public class WYRect {
    public WYPoint origin;
    public WYSize size;

    public static WYRect make(float x, float y, float width, float height) {
        WYRect rect = new WYRect();
        rect.origin = WYPoint.make(x, y);
        rect.size = WYSize.make(width, height);
        return rect;
    }

    public boolean containsPoint(WYPoint p) {
        return p.x >= origin.x && p.x <= origin.x + size.width
                && p.y >= origin.y && p.y <= origin.y + size.height;
    }
}
