/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

/** The root of a tree of nodes that the Director runs. */
public class Scene extends Node {
    public Scene() {
        setAnchor(0, 0);
    }
}
