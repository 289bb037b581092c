/*
 * Builds hero 1 at the spot beside the path's start and opens its panel with a tap. Each upgrade
 * takes the price the panel shows and raises the level and the star texture. At level 3 the max
 * icon replaces the upgrade button and the price label is dropped. Selling refunds the shown
 * amount and frees the spot for a new build.
 */
package com.tortetec.tafang6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tortetec.tafang6.layer.GameLayer;
import com.tortetec.tafang6.model.Hero;
import com.tortetec.tafang6.model.Position;
import com.wiyun.engine.opengl.Texture2D;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeroPanelTest extends GameTestBase {
    @Test
    public void upgradeTakesItsPriceUpToTheMaxAndNothingWithoutMoney() {
        play(0.1);
        Hero hero = build(157, 697, 1);
        tap(hero);
        GameLayer layer = layer();
        assertEquals(140, layer.circleShowSprite.getWidth(), 0.01);
        // Hero 1's panel at level 1 offers a refund of 50 and an upgrade for 200.
        assertEquals("50", layer.sellAtlasLabel.getText());
        assertEquals("200", layer.updateAtlasLabel.getText());

        tap(layer.iconUpdateSprite);
        assertEquals(1, hero.level);
        // With only 120 left after the build, the 200 upgrade is refused: the level stays 1 and
        // the money stays 120.
        assertEquals(120, (int) get(layer, "currentMoney"));

        set(layer, "currentMoney", 700); // standing for money won in play
        tap(hero);
        // The panel stays open after an upgrade, so the second tap on the button further down
        // upgrades again without reopening it.
        tap(layer.iconUpdateSprite);
        assertEquals(2, hero.level);
        // 700 - 200 = 500.
        assertEquals(500, (int) get(layer, "currentMoney"));
        assertSame(Texture2D.make(R.drawable.star2), hero.position.starSprite.getTexture());
        assertEquals("400", layer.updateAtlasLabel.getText());
        tap(layer.iconUpdateSprite);
        assertEquals(3, hero.level);
        // 500 - 400 = 100.
        assertEquals(100, (int) get(layer, "currentMoney"));
        assertSame(Texture2D.make(R.drawable.star3), hero.position.starSprite.getTexture());
        assertSame(Texture2D.make(R.drawable.icon_update_max), layer.iconUpdateSprite.getTexture());
        assertNull(layer.updateAtlasLabel);
        assertEquals("350", layer.sellAtlasLabel.getText());
    }

    @Test
    public void sellPaysBackAndFreesTheSpot() {
        play(0.1);
        Hero hero = build(157, 697, 1);
        Position spot = hero.position;
        tap(hero);
        tap(layer().iconSellSprite);
        // The 120 left after building plus the 50 refund at level 1 gives 170.
        assertEquals(170, (int) get(layer(), "currentMoney"));
        assertFalse(((List<?>) get(layer(), "heros")).contains(hero));
        assertFalse(children(layer()).contains(hero));
        assertNull(spot.starSprite);
        assertNull(layer().circleShowSprite);

        tap(157, 697);
        assertSame(spot, get(layer(), "currentPositon"));
        assertNotNull(get(layer(), "iconHero1"));
        // 170 covers hero 1's price of 100 again.
        assertTrue(((Boolean) get(get(layer(), "iconHero1"), "enoughMoney")));
    }
}
