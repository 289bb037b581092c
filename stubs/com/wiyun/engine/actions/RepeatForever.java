/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Starts its action again each time it ends, carrying over the time left. */
public class RepeatForever extends Action {
    private final Action action;

    private RepeatForever(Action action) {
        super(0);
        this.action = action;
    }

    public static RepeatForever make(Action action) {
        return new RepeatForever(action);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        action.start(target);
    }

    @Override
    public void step(float delta) {
        action.step(delta);
        while (action.isDone() && action.duration > 0) {
            float left = action.elapsed - action.duration;
            action.start(target);
            action.step(left);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    protected void update(float part) {
    }
}
