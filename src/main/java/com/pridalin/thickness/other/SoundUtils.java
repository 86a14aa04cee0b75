/*
 * Plays short raw sound resources through one shared SoundPool. start loads a resource on first
 * use, and the load listener plays it once loading succeeds. Later calls play the cached sound id
 * directly.
 */
package com.pridalin.thickness.other;

import android.media.SoundPool;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.annotation.RawRes;

import com.blankj.utilcode.util.Utils;

/**
 *    desc   : 提示音播放（短音效用 SoundPool，首次播放时加载，加载完成即播放）
 */
public final class SoundUtils {

    private static volatile SoundUtils sInstance;

    private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(2).build();
    /** raw 资源 id -> 音效 id */
    private final SparseIntArray mSoundIds = new SparseIntArray();
    /** 已加载完成的音效 id */
    private final SparseBooleanArray mLoaded = new SparseBooleanArray();

    private SoundUtils() {
        // Status 0 means loading succeeded; the sound is marked loaded and played right away, so
        // the first start call is heard as soon as loading finishes.
        mSoundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
            if (status == 0) {
                mLoaded.put(soundId, true);
                play(soundId);
            }
        });
    }

    public static SoundUtils getInstance() {
        // Double-checked locking; the volatile field makes a fully built instance visible to other
        // threads.
        if (sInstance == null) {
            synchronized (SoundUtils.class) {
                if (sInstance == null) {
                    sInstance = new SoundUtils();
                }
            }
        }
        return sInstance;
    }

    public void start(@RawRes int rawId) {
        int soundId = mSoundIds.get(rawId);
        // A missing key reads as 0, meaning this resource has never been requested.
        if (soundId == 0) {
            mSoundIds.put(rawId, mSoundPool.load(Utils.getApp(), rawId, 1));
        } else if (mLoaded.get(soundId)) {
            play(soundId);
        }
    }

    private void play(int soundId) {
        mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }
}
