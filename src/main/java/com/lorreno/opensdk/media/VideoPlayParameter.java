/*
 * Mutable bag of settings for one video play session. Most setters return this so calls can chain;
 * setDirection returns void and so ends a chain. No setter checks its input: nulls, negative
 * numbers and an end timestamp before the start are all stored as given. Booleans default to
 * false, numbers to 0, and strings to null until set.
 */
package com.lorreno.opensdk.media;

public class VideoPlayParameter {
	/**
	 * Numeric mode codes; 5 is not defined among them. Nothing in this class ties them to a field,
	 * so callers choose where they go.
	 */
	public static final int RTSP_REAL = 1;
	public static final int RTSP_PLAYBACK_FILENAME = 2;
	public static final int RTSP_PLAYBACK_UTCTIME = 3;
	public static final int DHHTTP_REAL = 4;
	public static final int CLOUD_PLAYBACK = 6;

	private String url;
	private String deviceSerial;
	private String token;
	private int channelId;
	private int quality;
	private String fileName;
	private long startTimestamp;
	private long endTimestamp;
	private int frameRate;
	private int bitRate;
	private int direction;
	private int volume;
	private boolean audioEnabled;
	private int playMode;
	private String appendUrl;
	private int cacheSize;
	private int protocol;
	/**
	 * Written out as false here; ah, declared below, gets the same false as a field default.
	 */
	private boolean p2pTag = false;
	private String deviceId;
	private float speed;
	private int streamType;
	private String customContext;
	private boolean tcm = false;
	private boolean ah;
	private String stop;
	/**
	 * Public as well as having a getter and setter; both paths read and write this same field.
	 */
	public int imageSize;

	public boolean isAh() {
		return ah;
	}

	public int getImageSize() {
		return imageSize;
	}

	public VideoPlayParameter setImageSize(int imageSize) {
		this.imageSize = imageSize;
		return this;
	}

	public VideoPlayParameter setAh(boolean ah) {
		this.ah = ah;
		return this;
	}

	public boolean isTcm() {
		return tcm;
	}

	public VideoPlayParameter setTcm(boolean tcm) {
		this.tcm = tcm;
		return this;
	}

	public String getCustomContext() {
		return customContext;
	}

	public VideoPlayParameter setCustomContext(String customContext) {
		this.customContext = customContext;
		return this;
	}

	public int getStreamType() {
		return streamType;
	}

	public VideoPlayParameter setStreamType(int streamType) {
		this.streamType = streamType;
		return this;
	}

	public float getSpeed() {
		return speed;
	}

	public VideoPlayParameter setSpeed(float speed) {
		this.speed = speed;
		return this;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public VideoPlayParameter setDeviceId(String deviceId) {
		this.deviceId = deviceId;
		return this;
	}

	public boolean isP2pTag() {
		return p2pTag;
	}

	public VideoPlayParameter setP2pTag(boolean p2pTag) {
		this.p2pTag = p2pTag;
		return this;
	}

	public int getPlayMode() {
		return playMode;
	}

	public VideoPlayParameter setPlayMode(int playMode) {
		this.playMode = playMode;
		return this;
	}

	public String getAppendUrl() {
		return appendUrl;
	}

	public VideoPlayParameter setAppendUrl(String appendUrl) {
		this.appendUrl = appendUrl;
		return this;
	}

	public int getCacheSize() {
		return cacheSize;
	}

	public VideoPlayParameter setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
		return this;
	}

	public int getProtocol() {
		return protocol;
	}

	public VideoPlayParameter setProtocol(int protocol) {
		this.protocol = protocol;

		return this;
	}

	public String getUrl() {
		return url;
	}

	public VideoPlayParameter setUrl(String url) {
		this.url = url;
		return this;
	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public VideoPlayParameter setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
		return this;
	}

	public String getToken() {
		return token;
	}

	public VideoPlayParameter setToken(String token) {
		this.token = token;
		return this;
	}

	public int getChannelId() {
		return channelId;
	}

	public VideoPlayParameter setChannelId(int channelId) {
		this.channelId = channelId;
		return this;
	}

	public int getQuality() {
		return quality;
	}

	public VideoPlayParameter setQuality(int quality) {
		this.quality = quality;
		return this;
	}

	public String getFileName() {
		return fileName;
	}

	public VideoPlayParameter setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

	public long getStartTimestamp() {
		return startTimestamp;
	}

	public VideoPlayParameter setStartTimestamp(long startTimestamp) {
		this.startTimestamp = startTimestamp;
		return this;
	}

	public long getEndTimestamp() {
		return endTimestamp;
	}

	public VideoPlayParameter setEndTimestamp(long endTimestamp) {
		this.endTimestamp = endTimestamp;
		return this;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public VideoPlayParameter setFrameRate(int frameRate) {
		this.frameRate = frameRate;
		return this;
	}

	public int getBitRate() {
		return bitRate;
	}

	public VideoPlayParameter setBitRate(int bitRate) {
		this.bitRate = bitRate;
		return this;
	}

	public int getVolume() {
		return volume;
	}

	public VideoPlayParameter setVolume(int volume) {
		this.volume = volume;
		return this;
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * Unlike the other setters this returns nothing, so it cannot be chained after or before them.
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public boolean isAudioEnabled() {
		return audioEnabled;
	}

	public VideoPlayParameter setAudioEnabled(boolean audioEnabled) {
		this.audioEnabled = audioEnabled;
		return this;
	}

	

}
