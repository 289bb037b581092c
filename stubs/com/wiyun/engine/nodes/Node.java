/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of the scene tree. A child's position is in its parent's space, whose origin is the
 * parent's lower left corner; the anchor is the point of the node's content that its position
 * places.
 */
public class Node {
    public interface IPositionListener {
        void onPositionChanged(int nodePointer);
    }

    private static final Map<Integer, Node> listened = new HashMap<Integer, Node>();
    private static int pointers;

    private final int pointer = ++pointers;
    Node parent;
    final List<Node> children = new ArrayList<Node>();
    private final List<Action> actions = new ArrayList<Action>();
    private float x, y, anchorX = 0.5f, anchorY = 0.5f, scale = 1, rotation, width, height;
    private boolean visible = true;
    private IPositionListener positionListener;

    public static Node from(int pointer) {
        return listened.get(pointer);
    }

    public Node autoRelease() {
        return this;
    }

    public Node autoRelease(boolean autoRelease) {
        return this;
    }

    public void addChild(Node child) {
        children.add(child);
        child.parent = this;
    }

    /** z only orders drawing, which this stand-in does not do. */
    public void addChild(Node child, int z) {
        addChild(child);
    }

    public void removeChild(Node child, boolean cleanup) {
        if (children.remove(child)) {
            child.parent = null;
            if (cleanup) {
                child.stopAllActions();
            }
        }
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        if (positionListener != null) {
            positionListener.onPositionChanged(pointer);
        }
    }

    public float getPositionX() {
        return x;
    }

    public float getPositionY() {
        return y;
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Rotation only turns the drawing: the bounding box stays upright. */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public void setContentSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setPositionListener(IPositionListener listener) {
        positionListener = listener;
        listened.put(pointer, this);
    }

    public void runAction(Action action) {
        action.start(this);
        actions.add(action);
    }

    public void stopAction(Action action) {
        actions.remove(action);
    }

    public void stopAllActions() {
        actions.clear();
    }

    public WYRect getBoundingBoxRelativeToWorld() {
        float[] low = toWorld(0, 0), high = toWorld(width, height);
        return WYRect.make(low[0], low[1], high[0] - low[0], high[1] - low[1]);
    }

    /** A point of this node's content, in the coordinates of the tree's root. */
    private float[] toWorld(float localX, float localY) {
        float px = x + (localX - anchorX * width) * scale;
        float py = y + (localY - anchorY * height) * scale;
        return parent == null ? new float[] { px, py } : parent.toWorld(px, py);
    }

    /** Steps this node's actions, in the order they were started, and then its children's. */
    void update(float delta) {
        for (Action action : new ArrayList<Action>(actions)) {
            if (actions.contains(action)) {
                action.step(delta);
                if (action.isDone()) {
                    actions.remove(action);
                }
            }
        }
        for (Node child : new ArrayList<Node>(children)) {
            child.update(delta);
        }
    }

    void onEnter() {
        for (Node child : new ArrayList<Node>(children)) {
            child.onEnter();
        }
    }

    void onExit() {
        for (Node child : new ArrayList<Node>(children)) {
            child.onExit();
        }
    }
}
