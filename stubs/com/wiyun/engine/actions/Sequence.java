/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Runs one action and then the other, carrying over the time left. */
public class Sequence extends Action {
    private final Action first, second;
    private boolean onSecond;

    private Sequence(Action first, Action second) {
        super(first.duration + second.duration);
        this.first = first;
        this.second = second;
    }

    public static Sequence make(Action first, Action second) {
        return new Sequence(first, second);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        first.start(target);
        onSecond = false;
    }

    @Override
    public void step(float delta) {
        if (!onSecond) {
            first.step(delta);
            if (!first.isDone()) {
                return;
            }
            onSecond = true;
            second.start(target);
            delta = first.elapsed - first.duration;
        }
        second.step(delta);
    }

    @Override
    public boolean isDone() {
        return onSecond && second.isDone();
    }

    @Override
    protected void update(float part) {
    }
}
