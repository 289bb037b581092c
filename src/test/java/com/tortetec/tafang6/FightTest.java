/*
 * Builds one hero on the spot beside the path's start, gives every enemy of wave 1 a chosen life,
 * then plays until shots land. It checks each hero type's effect: hero 1's damage, turning, fire
 * interval and kill pay, hero 2's slow, hero 3's hit on several enemies at once, and hero 4's
 * stop. Lives are set high where an early kill would cut a check short.
 */
package com.tortetec.tafang6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tortetec.tafang6.model.Enemy;
import com.tortetec.tafang6.model.Hero;
import com.wiyun.engine.actions.MoveByPath;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Heroes on the spot beside the path's start fire at wave 1 as it walks in. */
@RunWith(RobolectricTestRunner.class)
public class FightTest extends GameTestBase {
    /**
     * The enemies of wave 1, copied from enemyList before any of them walks in, so they stay
     * reachable after they leave the layer's lists.
     */
    private List<Enemy> wave;

    /** Builds hero n there, the money it needs standing for money won earlier. */
    private Hero buildBesideStart(int n, int enemyLife) {
        play(0.1);
        set(layer(), "currentMoney", 1000);
        Hero hero = build(157, 697, n);
        wave = new ArrayList<Enemy>(get(layer(), "enemyList"));
        for (Enemy enemy : wave) {
            // totalLife is set as well, so an enemy's health bar measures life against enemyLife.
            enemy.life = enemy.totalLife = enemyLife;
        }
        return hero;
    }

    private Enemy firstHit(int life) {
        // Fails if no enemy has lost life within 15 s of play.
        playUntil(15, () -> wave.stream().anyMatch(e -> e.life < life));
        return wave.stream().filter(e -> e.life < life).findFirst().get();
    }

    @Test
    public void heroOneTurnsFiresEveryIntervalAndAKillPays() {
        Hero hero = buildBesideStart(1, 45);
        Enemy enemy = firstHit(45);
        int firstShot = get(layer(), "timeCount");
        // Hero 1 deals 35 at level 1: 45 - 35 = 10.
        assertEquals(10, enemy.life);
        assertNotEquals(0, hero.getRotation(), 0.01);
        assertFalse(((List<?>) get(layer(), "buttleList")).isEmpty());
        play(0.15);
        // The enemy's bar shows life over total life: 100 * 10 / 45, about 22.2 percent.
        assertEquals(100 * 10 / 45f, ((ProgressTimer) get(enemy, "progressTimer")).getPercentage(), 0.1);

        int money = get(layer(), "currentMoney");
        playUntil(1, () -> enemy.life <= 0);
        // The second shot, which is the kill, comes exactly bulletInterval ticks of timeCount
        // after the first.
        assertEquals(hero.bulletInterval, (int) get(layer(), "timeCount") - firstShot);
        assertEquals(money + enemy.price, (int) get(layer(), "currentMoney"));
        assertFalse(((List<?>) get(layer(), "currentEnemyList")).contains(enemy));
        List<AtlasLabel> floating = get(layer(), "moneyAtlasLabels");
        // The first floating money label reads 3, the price the kill paid.
        assertEquals("3", floating.get(0).getText());
        assertFalse(((List<?>) get(layer(), "blasts")).isEmpty());
    }

    @Test
    public void heroTwoSlowsTheEnemyItHits() {
        buildBesideStart(2, 1000);
        Enemy enemy = firstHit(1000);
        assertTrue(enemy.isSlowing);
        assertNotNull(enemy.enemySlowSprite);
        // Only the slowed path is left walking: the full-speed one was stopped.
        for (Object action : (List<?>) get(enemy, "actions")) {
            assertTrue(!(action instanceof MoveByPath) || action == get(enemy, "moveByPath"));
        }
        // At 10 pixels a second for 0.3 s the enemy covers about 3 pixels, summed over both axes
        // because the path may turn.
        float y = enemy.getPositionY(), x = enemy.getPositionX();
        play(0.3);
        // A third of 30 pixels a second.
        assertEquals(3, Math.abs(enemy.getPositionY() - y) + Math.abs(enemy.getPositionX() - x), 1);
    }

    @Test
    public void heroThreeHitsEveryEnemyInRangeAtOnce() {
        buildBesideStart(3, 1000);
        // lives keeps each enemy's life from the previous step. A step in which two or more
        // enemies lost exactly 60 at once shows hero 3's area hit.
        int[] lives = new int[wave.size()];
        playUntil(20, () -> {
            int hitNow = 0;
            for (int i = 0; i < lives.length; i++) {
                hitNow += wave.get(i).life == lives[i] - 60 ? 1 : 0;
                lives[i] = wave.get(i).life;
            }
            return hitNow >= 2;
        });
    }

    @Test
    public void heroFourNowAndThenStopsAnEnemy() {
        buildBesideStart(4, 100000);
        // A life of 100000 keeps enemies alive long enough for a stop to happen within 60 s.
        playUntil(60, () -> wave.stream().anyMatch(e -> e.isStoping));
        Enemy enemy = wave.stream().filter(e -> e.isStoping).findFirst().get();
        float x = enemy.getPositionX(), y = enemy.getPositionY();
        // A stopped enemy must not move at all over the next 2 s.
        play(2);
        assertEquals(x, enemy.getPositionX(), 0);
        assertEquals(y, enemy.getPositionY(), 0);
    }
}
