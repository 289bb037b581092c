/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

public class Scheduler {
    private static final Scheduler instance = new Scheduler();
    private final List<Timer> timers = new ArrayList<Timer>();

    public static Scheduler getInstance() {
        return instance;
    }

    public void schedule(Timer timer) {
        if (!timers.contains(timer)) {
            timers.add(timer);
        }
    }

    public void unschedule(Timer timer) {
        timers.remove(timer);
    }

    /** Fires each timer once for every interval that has passed; a timer unscheduled meanwhile stops. */
    void tick(float delta) {
        for (Timer timer : new ArrayList<Timer>(timers)) {
            timer.elapsed += delta;
            while (timers.contains(timer) && timer.elapsed >= timer.interval) {
                timer.elapsed -= timer.interval;
                timer.selector.invoke(timer.interval);
            }
        }
    }
}
