/*
 * Runs level 1 with seed 2 and a hero 1 beside the path's start, so that killed enemies drop
 * coins. A coin left alone is still on the layer at 4.8 s and has left both goldList and the layer
 * by 5.2 s. A tapped coin pays its goldNum once and is removed on the next tick.
 */
package com.tortetec.tafang6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortetec.tafang6.model.Gold;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With this seed two of wave 1's enemies carry gold, which they drop when killed. */
@RunWith(RobolectricTestRunner.class)
public class GoldTest extends GameTestBase {
    public GoldTest() {
        // Set in the constructor so that startGame, which runs after construction, seeds the
        // random numbers with 2.
        seed = 2;
    }

    @Test
    public void aTappedCoinPaysAndALeftCoinGoesAfterFiveSeconds() {
        play(0.1);
        build(157, 697, 1);
        List<Gold> coins = get(layer(), "goldList");
        playUntil(30, () -> !coins.isEmpty());
        Gold left = coins.get(0);
        play(4.8);
        assertTrue(children(layer()).contains(left));
        play(0.4);
        assertFalse(coins.contains(left));
        assertFalse(children(layer()).contains(left));

        playUntil(30, () -> !coins.isEmpty());
        Gold tapped = coins.get(0);
        int money = get(layer(), "currentMoney");
        tap(tapped);
        assertEquals(money + tapped.goldNum, (int) get(layer(), "currentMoney"));
        tap(tapped);
        assertEquals("a second tap before the next tick pays nothing more", money + tapped.goldNum,
                (int) get(layer(), "currentMoney"));
        play(0.1);
        assertFalse(coins.contains(tapped));
        assertFalse(children(layer()).contains(tapped));
    }
}
