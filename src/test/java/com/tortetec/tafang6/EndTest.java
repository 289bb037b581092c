/*
 * Lets level 1 run with no heroes and checks how a level ends. Each escape costs a life, moves the
 * progress bar, vibrates and plays a sound. Reaching no lives loses the level, while clearing the
 * last wave wins it with stars set by the lives left. A tap on the end screen then starts a fresh
 * game.
 */
package com.tortetec.tafang6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tortetec.tafang6.scene.GameOverScene;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.opengl.Texture2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Nobody builds, so every enemy escapes. */
@RunWith(RobolectricTestRunner.class)
public class EndTest extends GameTestBase {
    /**
     * A new GameLayer starts at wave 1 with 220 money and 20 lives, whatever came before.
     */
    private void assertNewGame(int id) {
        assertEquals(id, (int) get(layer(), "id"));
        assertEquals(1, (int) get(layer(), "enemyBoNum"));
        assertEquals(220, (int) get(layer(), "currentMoney"));
        assertEquals(20, (int) get(layer(), "life"));
    }

    @Test
    public void escapesCostLivesUntilTheLevelIsLostAndATapPlaysItAgain() {
        playUntil(90, () -> (int) get(layer(), "life") == 19);
        play(0.3);
        // After one escape the bar reads 95 percent, which is 19 of 20 lives.
        assertEquals(95, ((ProgressTimer) get(layer(), "progressTimer")).getPercentage(), 0.01);
        assertEquals(50, shadowOf((android.os.Vibrator) get(layer(), "vibrator")).getMilliseconds());
        assertTrue(played(R.raw.taopao));

        playUntil(400, () -> scene() instanceof GameOverScene);
        assertTrue(texts(scene()).contains("Level 1: Lose"));
        assertFalse(textures(scene()).contains(Texture2D.make(R.drawable.star1)));
        tap(240, 400);
        assertNewGame(1);
    }

    @Test
    public void aClearedWavePaysAndTheLastOneWinsWithStarsByLivesLeft() {
        playUntil(100, () -> (int) get(layer(), "enemyBoNum") == 2);
        // All eight enemies of wave 1 escaped: 20 - 8 = 12 lives.
        assertEquals(12, (int) get(layer(), "life"));
        // Clearing the wave added money; the expected total is 220 + 2 * 2 + 50 = 274.
        assertEquals(220 + 2 * 2 + 50, (int) get(layer(), "currentMoney"));
        play(0.1);
        assertEquals("Next(2/50)：3", ((Label) get(layer(), "daoJIshiLabel")).getText());

        set(layer(), "enemyBoNum", 50); // standing for waves 2 to 49
        playUntil(100, () -> scene() instanceof GameOverScene);
        assertTrue(texts(scene()).contains("Level 1: Win"));
        // 3 lives left of 20.
        assertTrue(textures(scene()).contains(Texture2D.make(R.drawable.star1)));
        // Level 1 was won, so this tap starts level 2.
        tap(240, 400);
        assertNewGame(2);
    }

    @Test
    public void starsAreThreeFromHalfTheLivesLeftAndTwoFromAThird() {
        // Each pair is lives left and stars expected. The eight enemies of the running wave all
        // escape, so setting c[0] + 8 lives leaves c[0] at the end, e.g. 18 becomes 10, which
        // gives three stars.
        int[][] livesLeftAndStars = { { 10, 3 }, { 6, 2 } };
        for (int[] c : livesLeftAndStars) {
            // The first case uses the game started before the test. Later cases end that game and
            // start a new one, so each case begins at wave 1.
            if (c != livesLeftAndStars[0]) {
                endGame();
                startGame();
            }
            set(layer(), "enemyBoNum", 50); // standing for waves 1 to 49
            set(layer(), "life", c[0] + 8);
            playUntil(100, () -> scene() instanceof GameOverScene);
            assertTrue(textures(scene()).contains(Texture2D.make(drawable("star" + c[1]))));
        }
    }
}
