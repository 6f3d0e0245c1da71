package com.mitaro.huibenbox.animationmenu;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Each instance has its own pool and key map, so a new instance leaves the sounds of the others
 * in place.
 */
public class Sound {

    SoundPool soundPool;

    HashMap<String, Integer> soundList;

    public Sound() {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundList = new HashMap<>();
    }

    public Sound(int Streams) {
        soundPool = new SoundPool(Streams, AudioManager.STREAM_MUSIC, 0);
        soundList = new HashMap<>();
    }

    public void setSoundFile(Context context, int resId, String soundKeyName) {
        int soundID = soundPool.load(context, resId, 0);
        soundList.put(soundKeyName, soundID);
    }

    public void playSound(String keyName) {
        // An unregistered key makes get return null, and unboxing it throws NullPointerException.
        soundPool.play(soundList.get(keyName), 1, 1, 0, 0, 1);
    }

    public void playSound(String keyName, float volume) {
        soundPool.play(soundList.get(keyName), volume, volume, 0, 0, 1);
    }

}
