/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one scene at a time: a frame loop on the main looper, about 60 a second, advances the
 * Scheduler's timers and the scene's actions by the time elapsed, unless the UI is paused, and
 * touches from the view go to the scene's touch-enabled layers.
 */
public class Director {
    private static final long FRAME_MILLIS = 16;
    private static final Director instance = new Director();

    private Context context;
    private Handler handler;
    private Scene runningScene;
    private boolean running, uiPaused;
    private long lastFrame;
    private final Runnable frame = this::frame;

    public static Director getInstance() {
        return instance;
    }

    public void attachContext(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    public Context getContext() {
        return context;
    }

    /** The window fills the screen. */
    public WYSize getWindowSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return WYSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    public void runWithScene(Scene scene) {
        replaceScene(scene);
    }

    public void replaceScene(Scene scene) {
        if (runningScene != null) {
            runningScene.onExit();
        }
        runningScene = scene;
        scene.onEnter();
    }

    /** View coordinates, y down from the top, to the engine's, y up from the bottom. */
    public WYPoint convertToGL(float x, float y) {
        return WYPoint.make(x, getWindowSize().height - y);
    }

    public void pauseUI() {
        uiPaused = true;
    }

    public void resumeUI() {
        uiPaused = false;
    }

    public boolean isUIPaused() {
        return uiPaused;
    }

    /** Stops the frame loop, as the activity leaves the screen. */
    public void pause() {
        running = false;
        handler.removeCallbacks(frame);
    }

    public void resume() {
        if (!running) {
            running = true;
            lastFrame = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    /** Stops the loop and lets the scene go, so that a new activity starts clean. */
    public void end() {
        pause();
        if (runningScene != null) {
            runningScene.onExit();
            runningScene = null;
        }
        uiPaused = false;
    }

    public void handleTouch(MotionEvent event) {
        Scene scene = runningScene;
        if (scene == null) {
            return;
        }
        List<Layer> layers = new ArrayList<Layer>();
        collectTouchLayers(scene, layers);
        for (Layer layer : layers) {
            if (runningScene != scene) {
                break;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                layer.wyTouchesBegan(event);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                layer.wyTouchesEnded(event);
            }
        }
    }

    private void collectTouchLayers(Node node, List<Layer> layers) {
        if (node instanceof Layer && ((Layer) node).touchEnabled) {
            layers.add((Layer) node);
        }
        for (Node child : node.children) {
            collectTouchLayers(child, layers);
        }
    }

    private void frame() {
        long now = SystemClock.uptimeMillis();
        float delta = (now - lastFrame) / 1000f;
        lastFrame = now;
        if (!uiPaused && runningScene != null) {
            Scheduler.getInstance().tick(delta);
            if (runningScene != null) {
                runningScene.update(delta);
            }
        }
        handler.postDelayed(frame, FRAME_MILLIS);
    }
}
