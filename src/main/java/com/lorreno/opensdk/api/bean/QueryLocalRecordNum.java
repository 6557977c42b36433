/*
 * OpenAPI request that asks queryLocalRecordNum how many local records a device channel holds
 * between two times, read back as recordNum.
 */
package com.lorreno.opensdk.api.bean;

import com.lorreno.opensdk.api.client.BaseRequest;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;

import org.json.JSONObject;

public class QueryLocalRecordNum extends BaseRequest {

	public RequestData data = new RequestData();

	@Override
	public boolean build(int codeVersion) {
		return buildApi("queryLocalRecordNum", JsonUtils.toJson(data), codeVersion, "F");
	}

	@Override
	public BaseResponse createResponse() {
		return new Response();
	}

	public static class Response extends BaseResponse {
		/**
		 * Starts zeroed, so recordNum reads 0 both for an empty range and when no data part came
		 * back, such as after a non-200 status.
		 */
		public ResponseData data = new ResponseData();
		@Override
		public void parseData(JSONObject dataObject) {
			data = JsonUtils.fromJson(dataObject, ResponseData.class);
		}
	}

	public static class ResponseData {
		public int recordNum;
	}

	public static class RequestData {
		public String token = "";
		public String deviceId = "";
		public String channelId = "0";
		/** "yyyy-MM-dd HH:mm:ss" */
		public String beginTime = "";
		public String endTime = "";
	}
}
