/*
 * Plays level 1 in short steps of game time and reads the game layer's private fields to check the
 * opening money, bar and wave number, the countdown, and how the eight enemies of wave 1 leave the
 * waiting list and move along the path.
 */
package com.tortetec.tafang6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortetec.tafang6.model.Enemy;
import com.tortetec.tafang6.model.EnemyEnum;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.ProgressTimer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start command: GameActivity opens level 1, counts down and sends wave 1 along the path. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase {
    @Test
    public void levelOneCountsDownThenWaveOneWalksItsPath() {
        // Advances 0.3 seconds so the level is set up before its fields are read.
        play(0.3);
        assertEquals(": 220", ((AtlasLabel) get(layer(), "currentMoneyAtlasLabel")).getText());
        assertEquals(100, ((ProgressTimer) get(layer(), "progressTimer")).getPercentage(), 0.01);
        assertTrue(texts(layer()).contains("1"));
        Label countdown = get(layer(), "daoJIshiLabel");
        // The countdown starts at 5 and drops by one each second, as the check after one more
        // second shows.
        assertEquals("Next(1/50)：5", countdown.getText());
        play(1);
        assertEquals("Next(1/50)：4", countdown.getText());

        List<Enemy> waiting = get(layer(), "enemyList");
        List<Enemy> walking = get(layer(), "currentEnemyList");
        // Copied, because enemyList empties as its enemies move over to currentEnemyList.
        List<Enemy> wave = new ArrayList<Enemy>(waiting);
        assertEquals(8, wave.size());
        for (Enemy enemy : wave) {
            assertEquals(EnemyEnum.ENEMY1, enemy.enemyType);
        }
        // 4.8 more seconds, 6.1 in all, runs the countdown out, yet no enemy is walking at that
        // point.
        play(4.8);
        assertFalse(countdown.isVisible());
        assertTrue(walking.isEmpty());

        // One enemy a second comes in at the path's start below the screen and walks up it.
        playUntil(2, () -> walking.size() == 1);
        Enemy first = walking.get(0);
        // Steps of 0.9 and then 0.2 seconds fall on either side of the one-second gap before the
        // second enemy.
        play(0.9);
        assertEquals(1, walking.size());
        play(0.2);
        assertEquals(2, walking.size());
        // The first enemy is still on the path's first leg, near x 111 and low on the screen.
        assertEquals(111, first.getPositionX(), 1);
        assertTrue(first.getPositionY() > 20 && first.getPositionY() < 60);
        // Past x 200 it has turned onto a leg that runs at y 144.
        playUntil(10, () -> first.getPositionX() > 200);
        assertEquals(144, first.getPositionY(), 1);
        // In the end all eight have left the waiting list for the walking one.
        playUntil(10, () -> waiting.isEmpty());
        assertEquals(8, walking.size());
    }
}
