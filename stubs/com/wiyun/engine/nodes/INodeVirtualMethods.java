/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
    void jDraw();

    void jOnEnter();

    void jOnEnterTransitionDidFinish();

    void jOnExit();
}
