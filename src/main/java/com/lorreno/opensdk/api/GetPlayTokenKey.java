/*
 * Package-private OpenAPI request that sends only the user token to getPlayTokenKey and reads
 * playTokenKey from the reply's data part.
 */
package com.lorreno.opensdk.api;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;

import org.json.JSONObject;

class GetPlayTokenKey extends BaseRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build(int codeVersion) {
		return buildApi("getPlayTokenKey", JsonUtils.toJson(data), codeVersion, "F");
	}

	@Override
	public BaseResponse createResponse() {
		return new Response();
	}

	public static class Response extends BaseResponse {
		/**
		 * Stays null unless the reply has a data object, e.g. after a non-200 status or a reply
		 * without data.
		 */
		public ResponseData data;
		@Override
		public void parseData(JSONObject dataObject) {
			data = JsonUtils.fromJson(dataObject, ResponseData.class);
		}
	}

	public static class ResponseData {
		public String playTokenKey = "";
	}

	public static class RequestData {
		public String token = "";
	}
}
