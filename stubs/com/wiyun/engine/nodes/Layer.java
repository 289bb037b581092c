/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

/** A node that can take touches: the Director hands them to each touch-enabled Layer of the scene. */
public class Layer extends Node {
    boolean touchEnabled;
    private INodeVirtualMethods javaVirtualMethods;

    public Layer() {
        setAnchor(0, 0);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Nothing is drawn here in any case. */
    public void setNoDraw(boolean noDraw) {
    }

    public void setJavaVirtualMethods(INodeVirtualMethods methods) {
        javaVirtualMethods = methods;
    }

    public boolean wyTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean wyTouchesEnded(MotionEvent event) {
        return false;
    }

    @Override
    void onEnter() {
        super.onEnter();
        if (javaVirtualMethods != null) {
            javaVirtualMethods.jOnEnter();
            javaVirtualMethods.jOnEnterTransitionDidFinish();
        }
    }

    @Override
    void onExit() {
        super.onExit();
        if (javaVirtualMethods != null) {
            javaVirtualMethods.jOnExit();
        }
    }
}
