/*
 * Builds hero 1 beside the path on a 480 by 1280 screen, waits until it has damaged an enemy, and
 * then checks how far away that enemy was and how wide the range circle is drawn.
 */
package com.tortetec.tafang6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortetec.tafang6.model.Enemy;
import com.tortetec.tafang6.model.Hero;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a screen taller than 800 the hero's range scales with the height. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1280dp")
public class TallScreenTest extends GameTestBase {
    @Test
    public void aHeroBesideThePathFiresAndShowsItsScaledRange() {
        play(0.1);
        // A y of 697 on an 800-high screen, scaled by 1280/800 = 1.6.
        Hero hero = build(157, 697 * 1.6f, 1);
        List<Enemy> wave = new java.util.ArrayList<Enemy>(get(layer(), "enemyList"));
        playUntil(15, () -> wave.stream().anyMatch(e -> e.life < e.totalLife));
        Enemy hit = wave.stream().filter(e -> e.life < e.totalLife).findFirst().get();
        // An enemy that starts with 45 life loses 35 from the first hit.
        assertEquals(45 - 35, hit.life);
        // Hero 1's scope of 140, scaled from 800 to 1280: a half-side of 112, not 70.
        float away = Math.abs(hit.getPositionY() - hero.getPositionY());
        assertTrue(away > 70 && away <= 112);

        tap(hero);
        // The circle spans the whole scaled scope: 140 × 1.6 = 224, twice the half-side of 112.
        assertEquals(224, layer().circleShowSprite.getWidth(), 0.01);
    }
}
