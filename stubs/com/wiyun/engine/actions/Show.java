/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.actions;

public class Show extends Action {
    private Show() {
        super(0);
    }

    public static Show make() {
        return new Show();
    }

    @Override
    protected void update(float part) {
        target.setVisible(true);
    }
}
