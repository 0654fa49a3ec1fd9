/*
 * Wraps a SoundPool for short effects. Callers register raw resources under their own integer keys
 * with loadSound, then play them by key at a volume taken from the music stream when the player
 * was built.
 */
package com.garreria.kerkrteacher.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundPlayer {
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    private Context context;
    float volume;

    public SoundPlayer(Context context) {
        this.context = context;
        initSoundPool();
    }

    public void initSoundPool() {
        soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap<>();

        // Volume is the music stream's current level divided by its maximum, so 6 of 15 gives 0.4.
        // It is read only once, so later volume changes are not picked up.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 获取系统当前的音量
      volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
              / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    }

    public void loadSound(int resourceId, int soundId) {
        int id = soundPool.load(context, resourceId, soundId);
        soundIds.put(soundId, id);
    }

    public void playSound(int soundId, int loop) {
        float leftVolume = volume; // 音量参数，0-最低音量，1-最高音量
        float rightVolume = volume; // 音量参数，0-最低音量，1-最高音量
        int priority = 1; // 优先级参数
        float rate = 1.0f; // 播放速度参数
        Integer soundIdInt = soundIds.get(soundId);

        soundPool.play(soundIdInt, leftVolume, rightVolume, priority, loop, rate);
    }

}
