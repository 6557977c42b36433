/*
 * OpenAPI request that sends a device's old and new password to modifyDevicePwd; the reply's data
 * part is ignored.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;

import org.json.JSONObject;

public class ModifyDevicePwd extends BaseRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build(int codeVersion) {
		return buildApi("modifyDevicePwd", JsonUtils.toJson(data), codeVersion, "F");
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
	 * All fields start as empty strings, so an unset field goes out as "" rather than being left
	 * out of params.
	 */
	public static class RequestData {
		public String token = "";
		public String deviceId = "";
		public String oldPwd = "";
		public String newPwd = "";
	}
}
