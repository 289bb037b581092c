/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.ProgressTimer;

/** Runs a ProgressTimer's percentage from one value to another. */
public class ProgressTo extends Action {
    private final float from, to;

    private ProgressTo(float duration, float from, float to) {
        super(duration);
        this.from = from;
        this.to = to;
    }

    public static ProgressTo make(float duration, float from, float to) {
        return new ProgressTo(duration, from, to);
    }

    @Override
    protected void update(float part) {
        ((ProgressTimer) target).setPercentage(from + (to - from) * part);
    }
}
