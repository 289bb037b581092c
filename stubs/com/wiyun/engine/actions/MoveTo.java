/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.actions;

public class MoveTo extends Action {
    private final float startX, startY, endX, endY;

    private MoveTo(float duration, float startX, float startY, float endX, float endY) {
        super(duration);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public static MoveTo make(float duration, float startX, float startY, float endX, float endY) {
        return new MoveTo(duration, startX, startY, endX, endY);
    }

    /** The pin only turns the drawing toward a point, which this stand-in does not do. */
    public void setPinPoint(float x, float y) {
    }

    public void setPinAngleDelta(float delta) {
    }

    @Override
    protected void update(float part) {
        target.setPosition(startX + (endX - startX) * part, startY + (endY - startY) * part);
    }
}
