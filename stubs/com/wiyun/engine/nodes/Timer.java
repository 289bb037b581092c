/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

/** Calls its selector every interval seconds while the Scheduler holds it. */
public class Timer {
    final TargetSelector selector;
    final float interval;
    float elapsed;

    public Timer(TargetSelector selector, float interval) {
        this.selector = selector;
        this.interval = interval;
    }

    public Timer autoRelease() {
        return this;
    }
}
