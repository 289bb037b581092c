/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;

/** Lasts as long as its animation's frames; the frames themselves are not drawn. */
public class Animate extends Action {
    private Animate(Animation animation) {
        super(animation.getDuration());
    }

    public static Animate make(Animation animation) {
        return new Animate(animation);
    }

    @Override
    protected void update(float part) {
    }
}
