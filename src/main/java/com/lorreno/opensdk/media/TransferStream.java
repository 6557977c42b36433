/*
 * Describes one API call. build serializes requestData as the JSON body of "transferStream", and
 * createResponse supplies a Response whose parseData maps the returned data object onto
 * ResponseData, whose url starts as an empty string.
 */
package com.lorreno.opensdk.media;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;

import org.json.JSONObject;

class TransferStream extends BaseRequest {

	public RequestData requestData = new RequestData();

	@Override
	public boolean build(int codeVersion) {
		// Sends requestData as the JSON body of "transferStream", passing codeVersion and "F"
		// through to buildApi.
		return buildApi("transferStream", JsonUtils.toJson(requestData), codeVersion, "F");
	}

	@Override
	public BaseResponse createResponse() {
		return new Response();
	}

	public static class Response extends BaseResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject dataObject) {
			data = JsonUtils.fromJson(dataObject, ResponseData.class);
		}
	}

	public static class ResponseData {
		public String url = "";
	}

	public static class RequestData {
		public boolean ahEncrypt;
		public String token;
		public String appendUrl;
		public String design;
		public String deviceId;
		public String talkType;
		public int imageSize;

		/**
		 * String fields start empty rather than null before serialization; ahEncrypt stays false
		 * and imageSize stays 0 unless set.
		 */
		public RequestData(){
			token = "";
			appendUrl = "";
			design = "";
			deviceId = "";
			talkType = "";
		}
	}
}
