/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

/** The view the game shows: it gives the Director its context and its touches. */
public class WYGLSurfaceView extends View {
    public WYGLSurfaceView(Context context) {
        super(context);
        Director.getInstance().attachContext(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Director.getInstance().handleTouch(event);
        return true;
    }
}
