package com.norvinix.miretec.engine.untils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * SoundManager：音乐管理类，在游戏运行期间不应该频繁释放和创建该对象，因此采取单例模式加载
 */
public class SoundManager {
	// SoundPool
	private SoundPool soundPool;
	// track soundID
	private HashMap<Integer, Integer> soundPoolMap;

	private static SoundManager soundManager;
	private boolean isMusicOn = true;
	private Context context;

	public int soundNum;

	/**
	 * 将构造函数设计成私有的，通过getInstance获取实例化
	 */
	private SoundManager(Context context, int soundNum) {
		this.soundNum = soundNum;
		this.context = context;
		resetSoundPool(soundNum);
	}

	/**
	 * An existing instance keeps its first Context; a different soundNum replaces the pool.
	 */
	public static SoundManager getInstance(Context context, int soundNum) {
		if (soundManager == null) {
			soundManager = new SoundManager(context, soundNum);

		} else if (soundManager.soundNum != soundNum) {
			// The old pool is released and its ids dropped, so each sound loads again into the new
			// pool when it is played.
			soundManager.soundPool.release();
			soundManager.soundPoolMap = null;
			soundManager.soundNum = soundNum;
			soundManager.resetSoundPool(soundNum);
		}

		return soundManager;
	}

	/**
	 * 获取已创建的实例，若尚未通过getInstance(Context, int)创建则返回null
	 */
	public static SoundManager getInstance() {
		return soundManager;
	}

	/**
	 * 通过Instance方法进行重置声音管理器
	 */
	private void resetSoundPool(int soundNum) {
		// soundNum is the most streams the pool plays at once.
		soundPool = new SoundPool(soundNum, AudioManager.STREAM_MUSIC, 1);
	}

	/**
	 * addSound:通过声音的资源编号添加
	 * 
	 * @param soundResId
	 * 
	 */
	public void addSound(int soundResId) {
		int soundId = soundPool.load(context, soundResId, 1);
		if (soundPoolMap == null) {
			soundPoolMap = new HashMap<Integer, Integer>();
		}
		// Keys are resource ids and values are pool sound ids; adding a resource again overwrites
		// its earlier id.
		soundPoolMap.put(soundResId, soundId);
	}

	/**
	 * playSound:根据音乐的资源编号播放音乐
	 * 
	 * @param resId
	 * 
	 */
	public void playSound(int resId) {
		if (isMusicOn) {
			if (soundPoolMap == null) {
				soundPoolMap = new HashMap<Integer, Integer>();
			}
			Integer soundID = soundPoolMap.get(resId);

			// A missing or negative id triggers a load on first play; load is asynchronous, so the
			// first play may be silent.
			if (soundID == null || soundID < 0) { // 表示从未资源中查找到该音乐
				soundID = soundPool.load(context, resId, 1);
				soundPoolMap.put(resId, soundID);
			}

			// Left and right volume 1, priority 100, no loop, normal rate.
			soundPool.play(soundID, 1, 1, 100, 0, 1);
		}
	}

	/**
	 * playSound:根据音乐的资源编号以指定音量播放音乐
	 * 
	 * @param resId
	 * @param volume
	 * 
	 */
	public void playSound(int resId, float volume) {
		if (isMusicOn) {

			if (soundPoolMap == null) {
				soundPoolMap = new HashMap<Integer, Integer>();
			}
			Integer soundID = soundPoolMap.get(resId);
			if (soundID == null || soundID < 0) { // 表示从未资源中查找到该音乐
				soundID = soundPool.load(context, resId, 1);
				soundPoolMap.put(resId, soundID);
			}

			// The same volume is used for both channels.
			soundPool.play(soundID, volume, volume, 100, 0, 1);

		}
	}

	/**
	 * setSoundable:是否关闭音乐，记录
	 * 
	 * @param enable
	 * 
	 */
	public void setSoundable(boolean enable) {
		isMusicOn = enable;
	}

}
