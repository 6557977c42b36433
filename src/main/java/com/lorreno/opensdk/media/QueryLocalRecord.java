/*
 * Reads recordings straight from the device over LocalDevice's login. Each method queries the
 * device again for the request's time span, then turns the result into a reply. A null file array
 * counts as failure. isSupported needs the login and "LocalStorage".
 */
package com.lorreno.opensdk.media;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.lorreno.opensdk.api.bean.QueryLocalRecordNum;
import com.lorreno.opensdk.api.bean.QueryLocalRecords;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.api.utils.JsonUtils;

/**
 * 设备本地录像查询
 */
public class QueryLocalRecord extends LocalDevice {

    public QueryLocalRecord(String token, String deviceId, String channelId) {
        super(token, deviceId, channelId);
    }

    public boolean isSupported() {
        return reachable("LocalStorage");
    }

    public BaseResponse queryLocalRecordNum(QueryLocalRecordNum request, int timeout) throws Exception {
        NET_RECORDFILE_INFO[] files = INetSDK.QueryRecordFile(loginHandle, channel, request.data.beginTime, request.data.endTime);
        // A null array gives a failure with data "{}"; otherwise the data is the file count, e.g.
        // {"recordNum":7}.
        return reply(request, null != files, null == files ? "{}" : "{\"recordNum\":" + files.length + "}");
    }

    public BaseResponse queryLocalRecords(QueryLocalRecords request, int timeout) throws Exception {
        NET_RECORDFILE_INFO[] files = INetSDK.QueryRecordFile(loginHandle, channel, request.data.beginTime, request.data.endTime);
        QueryLocalRecords.ResponseData data = new QueryLocalRecords.ResponseData();
        if (null != files) {
            // queryRange "first-last", 1-based and inclusive
            String[] range = request.data.queryRange.split("-");
            // With "3-10" and 7 files, i runs from 2 up to min(7, 10) = 7, so files 3 to 7 are
            // added: 5 records. A start past the end adds none. A first value of "0" makes i start
            // at -1 and throws ArrayIndexOutOfBoundsException, a range with no "-" fails on
            // range[1], and a non-number throws NumberFormatException; all of these propagate to
            // the caller.
            for (int i = Integer.parseInt(range[0]) - 1; i < Math.min(files.length, Integer.parseInt(range[1])); i++) {
                RecordFileInfo info = new RecordFileInfo();
                info.channelID = files[i].ch;
                info.fileName = files[i].filename;
                info.size = files[i].size;
                info.startTime = files[i].startTime;
                info.endTime = files[i].endTime;
                data.records.add(info);
            }
        }
        // When files is null the empty records list is still serialized, but the reply is a
        // failure.
        return reply(request, null != files, JsonUtils.toJson(data));
    }
}
