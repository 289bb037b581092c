/*
 * Taps the pause button at (412, 27) and checks that the wave countdown, and then a walking enemy,
 * stay frozen over 3 s of play and move again after a second tap.
 */
package com.tortetec.tafang6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tortetec.tafang6.model.Enemy;
import com.wiyun.engine.nodes.Label;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest extends GameTestBase {
    @Test
    public void pauseFreezesTheCountdownAndTheEnemiesUntilTappedAgain() {
        play(1.1);
        Label countdown = get(layer(), "daoJIshiLabel");
        String shown = countdown.getText();
        tap(412, 27);
        play(3);
        assertEquals(shown, countdown.getText());
        tap(412, 27);
        play(1.5);
        assertNotEquals(shown, countdown.getText());

        List<Enemy> walking = get(layer(), "currentEnemyList");
        playUntil(10, () -> !walking.isEmpty());
        play(1);
        Enemy enemy = walking.get(0);
        float y = enemy.getPositionY();
        tap(412, 27);
        play(3);
        assertEquals(y, enemy.getPositionY(), 0);
        tap(412, 27);
        play(1);
        // The first enemy climbs 30 pixels a second in layer y, so 1 s adds about 30.
        assertEquals(y + 30, enemy.getPositionY(), 1);
    }
}
