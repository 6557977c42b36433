/*
 * Runs a SoftAP device network setup on a new thread and posts the integer result to the caller's
 * Handler. It also records the start time, end time, result code and duration in the shared
 * ConfigData singleton and queues that record for reporting. startSoftAPConfig registers the call,
 * clears the static cancelled flag and starts the worker. cancel only sets that flag, and the
 * worker reads it after SoftAPConfig.startSoftAPConfig has returned, so cancelling suppresses the
 * message and the report but does not interrupt that call.
 */
package com.lorreno.opensdk.softap;

import android.os.Handler;
import android.os.Message;

import com.lorreno.common.log.Logger;
import com.lorreno.common.softap.SoftAPConfig;
import com.lorreno.opensdk.data.Call;
import com.lorreno.opensdk.data.ClientEnvInfo;
import com.lorreno.opensdk.data.ConfigData;
import com.lorreno.opensdk.data.InterfaceStatisticsData;
import com.lorreno.opensdk.media.RunnableRest;

public class LCOpenSDK_SoftAPConfig {
    private static final String TAG = "LCOpenSDK_SoftAPConfig";
    /**
     * The result Message carries this what value, with the SoftAPConfig return code in arg1, where
     * 0 means success.
     */
    public static final int MSG_WHAT = Integer.MAX_VALUE;

    private LCOpenSDK_SoftAPConfig() {
    }

    /**
     * This flag is static and shared by all runs, so calling startSoftAPConfig again resets it. A
     * cancel issued before that call no longer holds back an earlier worker that is still running.
     */
    private static boolean cancelled = false;

    public static void startSoftAPConfig(
            final String ssid,
            final String pwd,
            final String devId,
            final String majorCode,
            final boolean secondary,
            final Handler callback,
            final int timeout
    ) {

        InterfaceStatisticsData.getInstance().setCalls(new Call("softAPConfig"));
        cancelled = false;

        new Thread(new Runnable() {

            @Override
            public void run() {

                // The begin time is stamped on the worker thread, so the duration computed below
                // covers this setup plus the SoftAPConfig call.
                ConfigData.getInstance().resetConfigData().setBeginTime(String.valueOf(System.currentTimeMillis())).setConfigMode("SoftAP")
                        .setDid(devId).setClientNetwork(ClientEnvInfo.getInstance().getClientNetwork()).setMobileVersion(ClientEnvInfo.getInstance().getMobileVersion());

                Logger.d(TAG, "startSoftAPConfig: wifiName=" + ssid + ", wifiPwd=***"
                        + ", deviceId=" + devId + ", devicePwd=***"
                        + ", isSC=" + secondary + ", timeout=" + timeout);


                String code = null;

                int ret = SoftAPConfig.startSoftAPConfig(
                        ssid,
                        pwd,
                        devId,
                        majorCode,
                        secondary,
                        timeout
                );


                // When the run was cancelled or no Handler was passed, neither the message nor the
                // ConfigData report is produced, and ConfigData keeps no end time for this run.
                if (!cancelled && null != callback) {

                    Message msg = callback.obtainMessage(MSG_WHAT);
                    msg.arg1 = ret;
                    msg.sendToTarget();

                    // For example, ret 0 is recorded as "Success" and ret -3 as "-3".
                    code = (ret == 0) ? "Success" : String.valueOf(ret);
                    ConfigData.getInstance().setEndTime(String.valueOf(System.currentTimeMillis())).setCode(code);
                    // The duration is the end time minus the begin time in milliseconds, both
                    // parsed back from the strings just stored in ConfigData.
                    long consume = Long.parseLong(ConfigData.getInstance().getEndTime()) - Long.parseLong(ConfigData.getInstance().getBeginTime());
                    ConfigData.getInstance().setConsume(String.valueOf(consume));
                    RunnableRest.ReportDataList.getInstance().saveData(ConfigData.getInstance());

                }
            }

        }, "openSDK_startSoftAPConfig").start();

    }


    public static void cancel() {
        cancelled = true;
    }
}
