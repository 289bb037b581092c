/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.actions;

public class Hide extends Action {
    private Hide() {
        super(0);
    }

    public static Hide make() {
        return new Hide();
    }

    @Override
    protected void update(float part) {
        target.setVisible(false);
    }
}
