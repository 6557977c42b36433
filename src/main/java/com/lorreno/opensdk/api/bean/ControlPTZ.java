/*
 * OpenAPI request that sends a pan and tilt move to controlPTZ; Gson turns RequestData's field
 * names into the params keys, and the reply's data part is ignored.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;

import org.json.JSONObject;

public class ControlPTZ extends BaseRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build(int codeVersion) {
		return buildApi("controlPTZ", JsonUtils.toJson(data), codeVersion, "F");
	}

	@Override
	public BaseResponse createResponse() {
		return new Response();
	}

	public static class Response extends BaseResponse {
		@Override
		public void parseData(JSONObject dataObject) {
			// the reply carries only code and msg
		}
	}

	/**
	 * h and v are doubles, so Gson writes a speed of 5 as 5.0; channelId "0" is sent unless the
	 * caller sets another.
	 */
	public static class RequestData {
		public String token = "";
		public String deviceId = "";
		public String channelId = "0";
		/** 水平速度，负数向左 */
		public double h;
		/** 垂直速度，负数向下 */
		public double v;
		/** 持续毫秒数，"last" 或空表示一直转动 */
		public String duration = "last";
	}
}
