/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;

/** A run of frames, each shown for its delay; only the total time matters, as nothing is drawn. */
public class Animation {
    private float duration;

    public Animation(int id) {
    }

    public Animation(int id, float delay, int... resIds) {
        duration = delay * resIds.length;
    }

    public void addFrame(float delay, WYRect... frames) {
        duration += delay * frames.length;
    }

    public float getDuration() {
        return duration;
    }
}
