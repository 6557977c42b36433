/*
 * Describes the "deviceInfo" cloud request. build serializes the token and deviceId in RequestData
 * to JSON and passes it to buildApi with the caller's code version and "F". createResponse
 * supplies a Response, and its parseData maps the reply's data object onto ResponseData through
 * JsonUtils.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;

import org.json.JSONObject;

public class DeviceInfo extends BaseRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build(int codeVersion) {
		return buildApi("deviceInfo", JsonUtils.toJson(data), codeVersion, "F");
	}

	@Override
	public BaseResponse createResponse() {
		return new Response();
	}

	public static class Response extends BaseResponse {
		/**
		 * Null until parseData runs, so it should only be read from a parsed response.
		 */
		public ResponseData data;
		@Override
		public void parseData(JSONObject dataObject) {
			data = JsonUtils.fromJson(dataObject, ResponseData.class);
		}
	}

	public static class ResponseData {
		public String ability = "";
		public int encryptMode;
		public int platForm;
		public String devLoginName = "";
		public String devLoginPassword = "";
		public int rtspPort;
		public int httpPort;
		public int port;

		/**
		 * Used only as a type, for Device.streamInfo; ResponseData has no field that holds one.
		 */
		public static class StreamInfo {
			public String assistStream;
			public int videoLimit;
			public String deviceType;
			public String skipAuth;
			public String rtspToken;
			public boolean timeLimit;
			public String requestType;
			public String encrypt;
			public String type;
			public String endTime;
			public String owner;
			public String duration;
			public String windowNum;
			public String recordId;
			public String startTime;
			public String ownerType;
			public String channelId;
			public String streamId;
			public String streamEntryAddr;
			public String project;
		}
	}

	public static class RequestData {
		/**
		 * Both start empty, so callers fill them before build serializes them.
		 */
		public String token = "";
		public String deviceId = "";
	}
}
