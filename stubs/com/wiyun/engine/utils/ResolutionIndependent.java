/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;

public class ResolutionIndependent {
    public static float resolveDp(float dp) {
        return dp * Director.getInstance().getContext().getResources().getDisplayMetrics().density;
    }
}
