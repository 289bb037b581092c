/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.types;

public class WYPoint {
    public float x, y;

    public static WYPoint make(float x, float y) {
        WYPoint point = new WYPoint();
        point.x = x;
        point.y = y;
        return point;
    }
}
