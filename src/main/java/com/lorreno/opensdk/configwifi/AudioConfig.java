/*
 * Plays one WAV file in a loop through a single MediaPlayer until stopPlay; both methods are
 * synchronized, and starting again first releases the previous player.
 */
package com.lorreno.opensdk.configwifi;

import android.media.MediaPlayer;

import com.lorreno.common.log.Logger;

/**
 * 播放配网声波文件
 */
public class AudioConfig {
	private static final String TAG = "AudioConfig";
	private MediaPlayer mediaPlayer;

	public synchronized void startPlay(String wavPath) {
		stopPlay();
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(wavPath);
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Logger.e(TAG, "startPlay failed : " + e);
			// Releases a player left half set up, so a failed start leaves mediaPlayer null.
			stopPlay();
		}
	}

	public synchronized void stopPlay() {
		// Does nothing when no player exists, so repeated calls change nothing.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
