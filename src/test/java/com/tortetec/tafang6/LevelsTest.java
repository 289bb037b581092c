/*
 * Each test puts up the end screen of a won level and taps it. It then checks the new level's
 * background, that a tap on one of its build spots selects that spot, where its first enemies walk
 * in and, for level 2, where they escape. Winning level 3 starts level 3 again.
 */
package com.tortetec.tafang6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tortetec.tafang6.model.Enemy;
import com.tortetec.tafang6.model.Position;
import com.tortetec.tafang6.scene.GameOverScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.TiledSprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Levels 2 and 3 are reached, as in play, by a tap on the end screen of a won level. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest extends GameTestBase {
    private List<Enemy> playLevelAfterWinning(int wonId, String background, float spotX, float spotY) {
        // gatePoint 3 only serves to make a win screen; its star is not checked here.
        Director.getInstance().replaceScene(new GameOverScene(wonId, true, 3));
        tap(240, 400);
        assertEquals(wonId + 1, (int) get(layer(), "id"));
        // The level's background is the layer's first child.
        assertSame(Texture2D.make(drawable(background)), ((TiledSprite) children(layer()).get(0)).getTexture());
        play(0.1);
        tap(spotX, spotY);
        Position spot = get(layer(), "currentPositon");
        assertEquals(spotX, spot.getPositionX(), 0.5);
        // Layer y counts up from the bottom of the 800-high layout, so a tap at y from the top
        // lands at 800 - y.
        assertEquals(800 - spotY, spot.getPositionY(), 0.5);
        List<Enemy> walking = get(layer(), "currentEnemyList");
        playUntil(10, () -> !walking.isEmpty());
        return walking;
    }

    @Test
    public void levelTwoEnemiesComeInOnTheRightAndEscapeOnTheLeft() {
        List<Enemy> walking = playLevelAfterWinning(1, "bg_rungame2", 114, 71);
        Enemy first = walking.get(0);
        // Level 2 enemies appear beyond the right edge of the 480-wide layout.
        assertTrue(first.getPositionX() > 480);
        assertEquals(112, first.getPositionY(), 1);
        List<Enemy> seen = new ArrayList<Enemy>();
        playUntil(90, () -> {
            // seen gathers every enemy that walked, so one that has left the list after escaping
            // can still be found.
            seen.addAll(walking);
            return (int) get(layer(), "life") == 19;
        });
        Enemy escaped = seen.stream().filter(e -> !walking.contains(e)).findFirst().get();
        assertTrue(escaped.getPositionX() < -10);
        assertEquals(686, escaped.getPositionY(), 1);
    }

    @Test
    public void levelThreeHasItsOwnPathAndAWinThereStartsItAgain() {
        Enemy first = playLevelAfterWinning(2, "bg_rungame3", 193, 59).get(0);
        assertEquals(238, first.getPositionX(), 1);
        assertTrue(first.getPositionY() < 40);
        // The level 3 path starts near the bottom at x 238 and, past x 300, runs at y 142.
        playUntil(10, () -> first.getPositionX() > 300);
        assertEquals(142, first.getPositionY(), 1);

        // A win on level 3 keeps id 3, so the tap replays level 3.
        Director.getInstance().replaceScene(new GameOverScene(3, true, 1));
        tap(240, 400);
        assertEquals(3, (int) get(layer(), "id"));
    }
}
