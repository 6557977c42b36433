/*
 * Describes the "reportStatistics" cloud request. build serializes RequestData, which holds the
 * app and platform identity and a list of JSON events, and passes it to buildApi with "F".
 * RunnableRest fills it in and sends it.
 */
package com.lorreno.opensdk.media;

import com.google.gson.JsonElement;
import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ReportStatistics extends BaseRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build(int codeVersion) {
		return buildApi("reportStatistics", JsonUtils.toJson(data), codeVersion, "F");
	}

	@Override
	public BaseResponse createResponse() {
		return new Response();
	}

	/**
	 * Reads nothing from the data object, so callers look only at the HTTP code and the business
	 * code.
	 */
	public static class Response extends BaseResponse {
		@Override
		public void parseData(JSONObject dataObject) {
			// the reply carries only code and msg
		}
	}

	public static class RequestData {
		public String appKey;
		public String appId;
		public String platform;
		public String sdkVersion;
		public String deviceId;
		public String token;
		/**
		 * Starts empty; RunnableRest appends the cached rows first, then the user environment,
		 * then the interface statistics.
		 */
		public List<JsonElement> events = new ArrayList<JsonElement>();
	}
}
