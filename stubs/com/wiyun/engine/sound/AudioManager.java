/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.sound;

import android.media.SoundPool;

import com.wiyun.engine.nodes.Director;

import java.util.HashMap;
import java.util.Map;

/** Plays sound effects through Android's SoundPool, loading each one on its first use. */
public class AudioManager {
    private static SoundPool soundPool;
    private static final Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

    public static synchronized void playEffect(int resId) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(8).build();
        }
        Integer soundId = soundIds.get(resId);
        if (soundId == null) {
            soundId = soundPool.load(Director.getInstance().getContext(), resId, 1);
            soundIds.put(resId, soundId);
        }
        soundPool.play(soundId, 1, 1, 1, 0, 1);
    }
}
