/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class MoveBy extends Action {
    private final float dx, dy;
    private float startX, startY;

    private MoveBy(float duration, float dx, float dy) {
        super(duration);
        this.dx = dx;
        this.dy = dy;
    }

    public static MoveBy make(float duration, float dx, float dy) {
        return new MoveBy(duration, dx, dy);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        startX = target.getPositionX();
        startY = target.getPositionY();
    }

    @Override
    protected void update(float part) {
        target.setPosition(startX + dx * part, startY + dy * part);
    }
}
