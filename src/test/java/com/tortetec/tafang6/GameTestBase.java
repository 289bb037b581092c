package com.tortetec.tafang6;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tortetec.tafang6.layer.GameLayer;
import com.tortetec.tafang6.model.Hero;
import com.tortetec.tafang6.util.SystemUtil;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYRect;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts GameActivity as the launcher does, taps its view where a player would and lets game time
 * pass on the main looper. The game's random numbers are seeded, so each run plays the same.
 */
public abstract class GameTestBase {
    protected long seed = 1;
    protected ActivityController<GameActivity> controller;

    @Before
    public void startGame() {
        SystemUtil.RANDOM.setSeed(seed);
        SoundPool pool = get(AudioManager.class, "soundPool");
        if (pool != null) {
            shadowOf(pool).clearPlayed();
        }
        controller = Robolectric.buildActivity(GameActivity.class).setup();
    }

    @After
    public void endGame() {
        controller.pause().stop().destroy();
    }

    protected static void play(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** A tap at a point of the screen, y down from the top as a finger gives it. */
    protected void tap(float x, float y) {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        long now = SystemClock.uptimeMillis();
        content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap on the middle of what a node shows. */
    protected void tap(Node node) {
        WYRect box = node.getBoundingBoxRelativeToWorld();
        tap(box.origin.x + box.size.width / 2,
                Director.getInstance().getWindowSize().height - box.origin.y - box.size.height / 2);
    }

    /** Plays until the condition holds, failing after the given game time. */
    protected static void playUntil(double seconds, java.util.function.BooleanSupplier condition) {
        for (int step = 0; !condition.getAsBoolean(); step++) {
            if (step * 0.016 > seconds) {
                throw new AssertionError("not reached in " + seconds + " s of play");
            }
            play(0.016);
        }
    }

    /** Taps a build spot, given as on the 480x800 layout, and then the icon of hero n in its menu. */
    protected Hero build(float x, float y, int n) {
        tap(x, y);
        tap((Node) get(layer(), "iconHero" + n));
        List<Hero> heros = get(layer(), "heros");
        return heros.get(heros.size() - 1);
    }

    protected static int drawable(String name) {
        try {
            return R.drawable.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static Node scene() {
        return get(Director.getInstance(), "runningScene");
    }

    protected static GameLayer layer() {
        return (GameLayer) children(scene()).get(0);
    }

    protected static List<Node> children(Node node) {
        return get(node, "children");
    }

    protected static List<String> texts(Node node) {
        return shown(node, Label.class, Label::getText);
    }

    protected static List<Texture2D> textures(Node node) {
        return shown(node, Sprite.class, Sprite::getTexture);
    }

    /** What the nodes of one kind below a node show. */
    private static <N, T> List<T> shown(Node node, Class<N> kind, java.util.function.Function<N, T> read) {
        List<T> found = new ArrayList<T>();
        for (Node child : children(node)) {
            if (kind.isInstance(child)) {
                found.add(read.apply(kind.cast(child)));
            }
            found.addAll(shown(child, kind, read));
        }
        return found;
    }

    protected static boolean played(int resId) {
        SoundPool pool = get(AudioManager.class, "soundPool");
        return pool != null && shadowOf(pool).wasResourcePlayed(resId);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Object owner, String name) {
        try {
            return (T) field(owner, name).get(owner instanceof Class ? null : owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets what the game holds, standing for play that the test leaves out. */
    protected static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object owner, String name) {
        for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new AssertionError("no field " + name);
    }
}
