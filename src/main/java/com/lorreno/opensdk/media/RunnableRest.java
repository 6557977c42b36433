/*
 * Builds a ReportStatistics request from PlatformInfo and the cached DBHelper rows, adds the
 * environment and interface counters, and sends it. On success it clears the cache and starts a
 * new statistics window. ReportDataList queues every save and upload on one daemon thread, so the
 * rows a run reads cannot change while it runs.
 */
package com.lorreno.opensdk.media;

import com.google.gson.JsonParser;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.api.LCOpenSDK_Api_Impl;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.data.DBHelper;
import com.lorreno.opensdk.data.InterfaceStatisticsData;
import com.lorreno.opensdk.data.PlatformInfo;
import com.lorreno.opensdk.data.UserEnvironmentData;

import org.json.JSONArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Uploads the cached statistics rows, with the platform info and the user environment and
 * interface statistics events, to the OpenAPI host; uploaded rows are flagged and deleted.
 */
public class RunnableRest implements Runnable {
    private static final String TAG = "RunnableRest";
    /**
     * 10 * 1000 ms = 10 s to wait for the upload reply.
     */
    private static final int TIMEOUT = 10 * 1000;

    @Override
    public void run() {
        DBHelper dbHelper = DBHelper.getInstance();
        try {
            ReportStatistics report = new ReportStatistics();
            PlatformInfo platformInfo = PlatformInfo.getInstance();
            report.data.appKey = platformInfo.getAppKey();
            report.data.appId = platformInfo.getAppId();
            report.data.platform = platformInfo.getPlatform();
            report.data.sdkVersion = platformInfo.getSdkVersion();
            report.data.deviceId = platformInfo.getDeviceId();
            report.data.token = platformInfo.getToken();
            // Every cached row must be valid JSON; one bad row throws, is caught below, and stops
            // the whole upload, so the rows stay cached.
            for (String log : dbHelper.getLogData()) {
                report.data.events.add(JsonParser.parseString(log));
            }
            report.data.events.add(JsonParser.parseString(UserEnvironmentData.getInstance().toString()));
            InterfaceStatisticsData statistics = InterfaceStatisticsData.getInstance();
            // One timestamp serves as this batch's end and, after a success, the next batch's
            // begin, so the windows join with no gap.
            String now = String.valueOf(System.currentTimeMillis());
            statistics.setEndTime(now);
            report.data.events.add(JsonParser.parseString(statistics.convertToString()));
            // convertToString appends the counters to calls each time; drop them so a failed
            // upload does not send them twice on the next try (the counters stay in the map)
            statistics.getCalls().clear();

            BaseResponse response = LCOpenSDK_Api.request(report, TIMEOUT);
            // Only HTTP 200 with business code "0" counts as uploaded; any other reply leaves the
            // rows in the database for the next run.
            if (response.getCode() == 200 && "0".equals(response.getApiRetCode())) {
                dbHelper.setIsUpLoad();
                dbHelper.cleanLogData();
                statistics.clean();
                // The counters are cleared and the window restarts only after a success.
                statistics.setBeginTime(now);
            } else {
                Logger.w(TAG, "report failed, HTTP Code : " + response.getCode() + ", Business Code : " + response.getApiRetCode());
            }
        } catch (Exception e) {
            Logger.e(TAG, "report failed : " + e);
        }
    }

    /**
     * Process-wide queue for statistics rows, created lazily by its holder class.
     */
    public static class ReportDataList {

        private static class InstanceHolder {
            private static final ReportDataList instance = new ReportDataList();
        }

        public static ReportDataList getInstance() {
            return InstanceHolder.instance;
        }

        // One background thread does the saves and the uploads in turn: an upload flags the
        // oldest pending rows, so no save or other upload may run while one is under way.
        final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "openSDK_report");
                // Daemon, so the thread does not keep the process alive; work still queued at exit
                // is lost.
                thread.setDaemon(true);
                return thread;
            }
        });

        /**
         * Caches the record as a one-row JSON array batch and, once an OpenAPI host is set,
         * uploads the cache; both on the background thread.
         */
        public void saveData(Object record) {
            // record.toString() is taken now, on the caller's thread, so later changes to record
            // do not reach the row. The row is a JSON array holding that one string.
            final String row = new JSONArray().put(record.toString()).toString();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    DBHelper.getInstance().saveDataToDB(row);
                    // With no host set, rows only pile up; a later save after the host is set
                    // uploads them all.
                    if (null != LCOpenSDK_Api_Impl.getHost()) {
                        // Runs inline on the executor thread, so the next queued save waits until
                        // this upload finishes.
                        new RunnableRest().run();
                    }
                }
            });
        }
    }
}
