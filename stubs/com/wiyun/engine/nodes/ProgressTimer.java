/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

/** A bar that shows a percentage of its sprite; the style only picks how it is drawn. */
public class ProgressTimer extends Node {
    private float percentage;

    public static ProgressTimer make(Sprite sprite) {
        ProgressTimer timer = new ProgressTimer();
        timer.setContentSize(sprite.getWidth(), sprite.getHeight());
        return timer;
    }

    public void setStyle(int style) {
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public float getPercentage() {
        return percentage;
    }
}
