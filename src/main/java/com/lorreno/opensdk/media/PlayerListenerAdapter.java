/*
 * Adapts play-engine callbacks to an IPlayerListener for one play window. Each callback goes
 * forward only when a listener is set, the window is still reachable through the weak reference,
 * and the event's customContext equals the window's own. Forwarded events carry mIndex in place of
 * the context string. onPlayBegan also updates the window before notifying. onPlayerResult filters
 * some codes, then hands a PlayerResultRunnable to MainThreadScheduler. That runnable lets the
 * window react to the code, and may divert it to handlePlayError or rePlayByMts instead of the
 * listener.
 */
package com.lorreno.opensdk.media;

import android.util.Log;

import com.lorreno.common.play.IPlayListener;

import java.lang.ref.WeakReference;

public class PlayerListenerAdapter implements IPlayListener {
	/**
	 * While this is null, every callback is dropped, including results that would otherwise reach
	 * the window's own handlers through the runnable.
	 */
	private IPlayerListener mEventListener;
	/**
	 * Weak, so the adapter does not keep the window alive; once it is collected, all callbacks
	 * return early.
	 */
	private WeakReference<LCOpenSDK_PlayWindow> weakPlayWindow;
	/**
	 * Passed as the first argument of every forwarded event, so one listener can tell several
	 * windows apart.
	 */
	private int mIndex;

	public PlayerListenerAdapter(LCOpenSDK_PlayWindow playWindow) {
		weakPlayWindow = new WeakReference<>(playWindow);
	}


	public IPlayerListener getEventListener() {
		return mEventListener;
	}

	public void setEventListener(IPlayerListener mEventListener) {
		this.mEventListener = mEventListener;
	}

	public void setIndex(int index) {
		mIndex = index;
	}
	
	/**
	 * Returns the value last given to setIndex, 0 if never set.
	 */
	public int getIndext() {
		return mIndex;
	}

	/**
	 * Three early exits before posting: a failed listener/window/context check, the four codes
	 * ignored outside AH mode, and a repeated "1000" from source 5.
	 */
	@Override
	public void onPlayerResult(String customContext, final String code, final int resultSource) {
		final LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener == null || playWindow == null || !playWindow.getCustomContext().equals(customContext)) {
			return;
		}

		// 非AH模式下忽略这些P2P错误码
		if(!playWindow.isAH() && (code.equals("120000") || code.equals("130000") || code.equals("602019") || code.equals("602017"))){
			return;
		}

		// Playing is set true in onPlayBegan, so after play begins a "1000" with source 5 never
		// reaches the runnable.
		if(playWindow.isPlaying() && code.equals("1000") && resultSource == 5){
			return;
		}

		// The runnable copies mIndex now but reads mEventListener only when it runs, so a listener
		// set in between receives the result.
		MainThreadScheduler.post(new PlayerResultRunnable(playWindow, mIndex, code, resultSource));

	}

	@Override
	public void onResolutionChanged(String customContext, int width, int height) {
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)) {
			mEventListener.onResolutionChanged(mIndex, width, height);
		}
	}

	@Override
	public void onFrameLost(String customContext) {
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)) {
			mEventListener.onFrameLost(mIndex);
		}
	}

	/**
	 * The window is marked as playing before the listener hears of it, so the listener already
	 * sees the playing state and the "1000"/5 filter in onPlayerResult applies from here on.
	 */
	@Override
	public void onPlayBegan(String customContext) {
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)) {
			playWindow.handlePlayBegan();
			playWindow.setPlaying(true);
			mEventListener.onPlayBegan(mIndex);
		}
	}

	@Override
	public void onRecordStop(String customContext, int code) {
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)) {
			mEventListener.onRecordStop(mIndex, code);
		}
	}

	@Override
	public void onReceiveData(String customContext, int len) {
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)) {
			mEventListener.onReceiveData(mIndex, len);
		}
	}

	@Override
	public void onStreamCallback(String customContext, byte[] data, int len) {
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)) {
			mEventListener.onStreamCallback(mIndex, data, len);
		}
	}

	@Override
	public void onPlayFinished(String customContext) {
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)) {
			mEventListener.onPlayFinished(mIndex);
		}
	}

	@Override
	public void onFileTime(String customContext, long currentTime, long startTime) {
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)) {
			mEventListener.onFileTime(mIndex, currentTime, startTime);
		}
	}

	@Override
	public void onPlayerTime(String customContext, long currentTime) {
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)){
			mEventListener.onPlayerTime(mIndex, currentTime);
		}
	}

	@Override
	public void onNetworkDisconnected(String customContext) {
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)){
			mEventListener.onNetworkDisconnected(mIndex);
		}
	}

	@Override
	public void onBadFile(String customContext) {
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)) {
			mEventListener.onBadFile(mIndex);
		}
	}

	@Override
	public void onIVSInfo(String customContext, String ivsinfo, long jsonLen, long time, long utstamp){
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)) {
			mEventListener.onIVSInfo(mIndex, ivsinfo, jsonLen, time, utstamp);
		}

	}

	@Override
	public void onProgressStatus(String customContext, String status){
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)) {
			mEventListener.onProgressStatus(mIndex, status);
		}
	}

	@Override
	public void onConnectInfoConfig(String customContext,String serverIP,String clientIP,int nServerPort,int nClientPort){
	}

	@Override
	public void onStreamLogInfo(String customContext, String loginfo) {
		LCOpenSDK_PlayWindow playWindow = weakPlayWindow.get();
		if (mEventListener != null && playWindow != null && playWindow.getCustomContext().equals(customContext)) {
			mEventListener.onProgressStatus(mIndex, loginfo);
		}
	}

	/**
	 * Keeps its own weak reference, so a window collected between posting and running is skipped
	 * after the log line.
	 */
	public class PlayerResultRunnable implements Runnable {

		public int resultSource;
		public int index;
		public String code;

		WeakReference<LCOpenSDK_PlayWindow> weak;

		public PlayerResultRunnable(LCOpenSDK_PlayWindow playWindow, int index, String code, int resultSource) {
			this.index = index;
			this.code = code;
			this.resultSource = resultSource;
			weak = new WeakReference<LCOpenSDK_PlayWindow>(playWindow);
		}

		@Override
		public void run() {
			LCOpenSDK_PlayWindow playWindow = weak.get();
			Log.i("PlayerResultRunnable", "resultSource::"+resultSource+"code::"+code);

			if (playWindow == null) {
				return;
			}
//			需要处理的错误码，不再向用户回调
			playWindow.handlePlayerResult(code, resultSource);

			// These four pairs are dropped in onPlayerResult unless the window is in AH mode, so
			// this flag can only be true in AH mode. Example: "130000" with source 5 is true; the
			// same code with source 0 is false.
			boolean isP2pError = (code.equals("120000") && resultSource == 0)
					|| (code.equals("602019") && resultSource == 0)
					|| (code.equals("130000") && resultSource == 5)
					|| (code.equals("602017")
					&& resultSource == 5);

			if(playWindow.isTcm() && code.equals("1000005") && resultSource == 5
					|| (code.equals("401000") && resultSource == 5)) {
				playWindow.handlePlayError(code,resultSource,true);
			}

			// These TCM checks do not end the method. With TCM on, code "7" and source 0 match
			// none of the final branches, so the listener still gets onPlayerResult after
			// handlePlayError.
			if (playWindow.isTcm() && code.equals("7") && resultSource == 0) {
				playWindow.handlePlayError(code, resultSource, true);
			}

			if (playWindow.isTcm() && code.equals("14") && resultSource == 1) {
				playWindow.handlePlayError(code, resultSource, true);
			}

			if(playWindow.isTcm() && code.equals("11") && resultSource == 1) {
				playWindow.handlePlayError(code, resultSource, false);
			}

			// Example: source 0 with code "3" on a window with the P2P tag calls rePlayByMts and
			// nothing reaches the listener. Without the tag, it falls through to
			// listener.onPlayerResult(index, "3", 0).
			boolean shouldDisguiseError = (resultSource == 0) && (code.equals("3") || code.equals("99"));
			shouldDisguiseError |= (resultSource == 5) && (code.equals("401000") || code.equals("503007"));

			// The P2P-tag case is checked first, and its codes overlap none of the isP2pError
			// pairs, so the order only matters for which branch skips the listener.
			if (playWindow.isP2pTag() && shouldDisguiseError) {
				playWindow.rePlayByMts(true);
			} else if (isP2pError) {
				playWindow.handlePlayError(code,resultSource,false);
			} else {

				IPlayerListener listener = PlayerListenerAdapter.this.mEventListener;
				if (listener != null) {
					listener.onPlayerResult(index, code, resultSource);
				}
			}
		}
	}
}
