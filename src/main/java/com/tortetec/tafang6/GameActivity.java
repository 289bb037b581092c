/*
 * Starts the game. The activity registers itself in SystemUtil, shows a WYGLSurfaceView for the
 * engine to draw into, and runs a scene holding a GameLayer for level 1, wave 1. The lifecycle
 * callbacks then hand pause, resume and destroy to the shared Director, so it pauses and resumes
 * with the activity and ends when the activity is destroyed.
 */
package com.tortetec.tafang6;

import android.app.Activity;
import android.os.Bundle;

import com.tortetec.tafang6.layer.GameLayer;
import com.tortetec.tafang6.util.SystemUtil;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

/*****************************************************************
 * 类名: GameActivity
 * 包名：com.tortetec.tafang6
 * 描述：
 *       游戏入口,从第一关第一波开始
 *****************************************************************/
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.activity = this;
        setContentView(new WYGLSurfaceView(this));

        Scene scene = new Scene();
        scene.addChild(new GameLayer(1, 1));
        // runWithScene starts the first scene; later screen changes, such as those from
        // GameOverScene, go through replaceScene on the same Director.
        Director.getInstance().runWithScene(scene);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Director.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Director.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Director.getInstance().end();
    }
}
