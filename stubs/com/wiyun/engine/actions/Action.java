/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Something a node does over a duration: each frame steps it by the time elapsed until its time is up. */
public abstract class Action {
    protected Node target;
    protected float duration;
    protected float elapsed;

    protected Action(float duration) {
        this.duration = duration;
    }

    public Action autoRelease() {
        return this;
    }

    public void start(Node target) {
        this.target = target;
        elapsed = 0;
    }

    public void step(float delta) {
        elapsed += delta;
        update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
    }

    public boolean isDone() {
        return elapsed >= duration;
    }

    /** Sets the target as it stands at this part of the action, from 0 (start) to 1 (end). */
    protected abstract void update(float part);
}
