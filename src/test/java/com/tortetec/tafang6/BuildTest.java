/*
 * Checks the build flow on level 1. A tap on the spot at (157, 697), counted from the top, selects
 * that spot and opens the five-icon menu. An icon the money can't cover builds nothing and plays a
 * sound, while a paid icon builds the hero. A tap on empty ground closes either the menu or a
 * hero's panel.
 */
package com.tortetec.tafang6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tortetec.tafang6.model.Hero;
import com.tortetec.tafang6.model.HeroEnum;
import com.tortetec.tafang6.model.Icon;
import com.tortetec.tafang6.model.Position;
import com.wiyun.engine.opengl.Texture2D;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest extends GameTestBase {
    @Test
    public void aSpotOpensTheMenuAndOnlyAPaidForIconBuilds() {
        play(0.1);
        tap(157, 697);
        // Layer y counts up from the bottom of the 800-high layout, so a tap 697 from the top
        // lands at 800 - 697 = 103.
        Position spot = get(layer(), "currentPositon");
        assertEquals(157, spot.getPositionX(), 0.5);
        assertEquals(103, spot.getPositionY(), 0.5);
        // With 220 starting money, heroes 1 (100) and 2 (120) are affordable and heroes 3 to 5
        // (350, 280, 500) are not, so those three show their _black texture.
        boolean[] paid = { true, true, false, false, false };
        for (int n = 1; n <= 5; n++) {
            Icon icon = get(layer(), "iconHero" + n);
            assertEquals(paid[n - 1], icon.enoughMoney);
            assertSame(Texture2D.make(drawable("icon_hero" + n + (paid[n - 1] ? "" : "_black"))), icon.getTexture());
        }

        tap((Icon) get(layer(), "iconHero5"));
        List<Hero> heros = get(layer(), "heros");
        assertTrue(heros.isEmpty());
        // The refused build leaves the money untouched at 220.
        assertEquals(220, (int) get(layer(), "currentMoney"));
        assertTrue(played(R.raw.not_enugh_money));

        tap((Icon) get(layer(), "iconHero1"));
        assertEquals(1, heros.size());
        Hero hero = heros.get(0);
        assertEquals(HeroEnum.HERO1, hero.heroType);
        assertEquals(157, hero.getPositionX(), 0.5);
        assertEquals(103, hero.getPositionY(), 0.5);
        // Building hero 1 takes its price: 220 - 100 = 120.
        assertEquals(120, (int) get(layer(), "currentMoney"));
        assertSame(Texture2D.make(R.drawable.star1), spot.starSprite.getTexture());
        // Building closes the menu, so the icon field reads null again.
        assertNull(get(layer(), "iconHero1"));
    }

    @Test
    public void aTapOnNothingClosesTheMenuAndTheHeroPanel() {
        play(0.1);
        tap(157, 697);
        assertNotNull(get(layer(), "currentPositonSprite"));
        tap(460, 400);
        assertNull(get(layer(), "currentPositonSprite"));
        for (int n = 1; n <= 5; n++) {
            assertNull(get(layer(), "iconHero" + n));
        }

        tap(build(157, 697, 1));
        // A tap on a built hero opens its panel, and the next checks show that a tap on empty
        // ground clears every part of that panel.
        assertNotNull(layer().circleShowSprite);
        tap(460, 400);
        assertNull(layer().circleShowSprite);
        assertNull(layer().iconSellSprite);
        assertNull(layer().iconUpdateSprite);
        assertNull(layer().sellAtlasLabel);
    }
}
