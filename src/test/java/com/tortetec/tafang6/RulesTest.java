/*
 * Reads the game's rule numbers from its running classes. It covers hero build, upgrade and refund
 * prices for each type and level, hero 1's power and range, and enemy life per wave. It also
 * checks each wave's count, type, life and spawn spacing, the cap on enemies walking at once, and
 * SystemUtil's angle and speed helpers.
 */
package com.tortetec.tafang6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tortetec.tafang6.model.Enemy;
import com.tortetec.tafang6.model.EnemyEnum;
import com.tortetec.tafang6.model.Hero;
import com.tortetec.tafang6.model.HeroEnum;
import com.tortetec.tafang6.util.SystemUtil;
import com.wiyun.engine.opengl.Texture2D;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that play rests on, read in the running game. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GameTestBase {
    @Test
    public void heroPricesAndRefundsPerLevel() {
        // build, upgrade to 2, upgrade to 3, refund at 1, 2 and 3
        int[][] money = { { 100, 200, 400, 50, 150, 350 }, { 120, 190, 380, 60, 155, 345 },
                { 350, 700, 1200, 175, 525, 1125 }, { 280, 400, 700, 140, 340, 690 },
                { 500, 650, 1000, 250, 575, 1075 } };
        // Every refund is half of all money spent so far, e.g. hero 2 at level 3: (120 + 190 +
        // 380) / 2 = 345.
        for (HeroEnum type : HeroEnum.values()) {
            int[] m = money[type.ordinal()];
            Hero hero = new Hero(type, Texture2D.make(R.drawable.hero1), null);
            assertEquals(m[0], hero.buildMoney);
            assertEquals(m[0], Hero.BULID_MONEY[type.ordinal()]);
            for (int level = 1; level <= 3; level++) {
                // At the top level there is nothing left to buy, so getUpdateNeedMoney gives 0.
                assertEquals(level < 3 ? m[level] : 0, hero.getUpdateNeedMoney());
                assertEquals(m[level + 2], hero.getSellMoney());
                hero.update();
            }
        }
        Hero hero = new Hero(HeroEnum.HERO1, Texture2D.make(R.drawable.hero1), null);
        // Hero 1 has 35 power at level 1, then 110 power and a range of 160 at level 2.
        assertEquals(35, hero.getCurrentButtlePower());
        hero.update();
        assertEquals(110, hero.getCurrentButtlePower());
        assertEquals(160, hero.getCurrentButtleScope());
    }

    @Test
    public void enemyLifeGrowsByWaveBand() {
        // Enemy life is the wave number times its five-wave band's value, e.g. wave 10 is in the
        // second band: 10 * 55 = 550.
        int[] perWave = { 45, 55, 70, 85, 110, 140, 175, 215, 260, 310 };
        for (int band = 0; band < perWave.length; band++) {
            assertEquals(band * 5 + 1 + " ", (band * 5 + 1) * perWave[band], Enemy.caluateEnemyLife(band * 5 + 1));
            assertEquals((band * 5 + 5) * perWave[band], Enemy.caluateEnemyLife(band * 5 + 5));
        }
    }

    @Test
    public void waveMakeUp() {
        List<Enemy> waiting = get(layer(), "enemyList");
        // wave: enemies, type (null for a mix without ENEMY8), life of each, spawn spacing in ticks
        Object[][] waves = { { 1, 8, EnemyEnum.ENEMY1, 45, 20 }, { 2, 9, EnemyEnum.ENEMY2, 90, 20 },
                { 3, 10, EnemyEnum.ENEMY3, 135, 20 }, { 4, 10, EnemyEnum.ENEMY4, 180, 20 },
                { 5, 11, EnemyEnum.ENEMY5, 225, 20 }, { 6, 11, EnemyEnum.ENEMY6, 330, 20 },
                { 7, 8, EnemyEnum.ENEMY7, 2 * 385, 20 }, { 8, 2, EnemyEnum.ENEMY8, 4 * 440, 20 },
                { 9, 14, null, null, 20 }, { 10, 2, EnemyEnum.ENEMY8, 4 * 550, 20 },
                { 19, 19, null, null, 15 }, { 20, 3, EnemyEnum.ENEMY8, 4 * 1700, 15 },
                { 21, 20, null, null, 10 } };
        // ENEMY7 waves carry twice and ENEMY8 waves four times the base life, e.g. wave 8: 4 * (8
        // * 55) = 1760. Spawn spacing drops from 20 ticks to 15 by wave 19 and to 10 by wave 21.
        for (Object[] w : waves) {
            // Each call leaves exactly the given wave's enemies in the same enemyList, so the list
            // fetched once above stays valid.
            layer().addEnemyByIdAndBoNum(1, (Integer) w[0]);
            assertEquals("wave " + w[0], w[1], waiting.size());
            assertEquals(w[4], get(layer(), "addEnemyInterval"));
            for (Enemy enemy : waiting) {
                if (w[2] == null) {
                    assertNotEquals(EnemyEnum.ENEMY8, enemy.enemyType);
                } else {
                    assertEquals(w[2], enemy.enemyType);
                    assertEquals(w[3], enemy.totalLife);
                }
            }
        }
    }

    @Test
    public void atMostTenEnemiesWalkAtOnce() {
        // Wave 5 has 11 enemies; after 20 s ten of them walk and one still waits.
        layer().addEnemyByIdAndBoNum(1, 5);
        play(20);
        assertEquals(10, ((List<?>) get(layer(), "currentEnemyList")).size());
        assertEquals(1, ((List<?>) get(layer(), "enemyList")).size());
    }

    @Test
    public void angleAndSpeedHelpers() {
        // getAngle gives degrees from the first point to the second with y up: (1, 1) gives 45,
        // straight down gives -90 and straight left gives 180.
        assertEquals(45, SystemUtil.getAngle(0, 0, 1, 1), 1e-9);
        assertEquals(-90, SystemUtil.getAngle(0, 0, 0, -1), 1e-9);
        assertEquals(180, SystemUtil.getAngle(0, 0, -1, 0), 1e-9);
        assertEquals(6, SystemUtil.calSpeed(480, 10));
        assertEquals(48, SystemUtil.calSpeed(1280, 30));
    }
}
