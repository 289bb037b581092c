/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.actions;

import java.util.ArrayList;
import java.util.List;

/** Moves through its points on straight legs, each leg taking the time given with its end point. */
public class MoveByPath extends Action {
    private final List<float[]> points = new ArrayList<float[]>();

    private MoveByPath() {
        super(0);
    }

    public static MoveByPath make() {
        return new MoveByPath();
    }

    public void addPoint(float x, float y, float duration) {
        points.add(new float[] { x, y, duration });
        this.duration += duration;
    }

    /** Turning along the path only changes the drawing, which this stand-in does not do. */
    public void setAutoRotate(boolean autoRotate, float angleDelta) {
    }

    @Override
    protected void update(float part) {
        float time = part * duration;
        float[] from = points.get(0);
        for (int i = 1; i < points.size(); i++) {
            float[] to = points.get(i);
            if (time <= to[2] || i == points.size() - 1) {
                float legPart = to[2] > 0 ? Math.min(1, time / to[2]) : 1;
                target.setPosition(from[0] + (to[0] - from[0]) * legPart, from[1] + (to[1] - from[1]) * legPart);
                return;
            }
            time -= to[2];
            from = to;
        }
        target.setPosition(from[0], from[1]);
    }
}
