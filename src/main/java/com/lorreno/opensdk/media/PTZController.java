/*
 * Sends pan/tilt/zoom commands straight to the device through LocalDevice's login. A timed move is
 * a start command, a sleep, then the same command with the stop flag set. isSupported needs the
 * login and "PTZ".
 */
package com.lorreno.opensdk.media;

import com.company.NetSDK.INetSDK;
import com.lorreno.opensdk.api.bean.ControlPTZ;
import com.lorreno.opensdk.api.client.BaseResponse;

/**
 * 设备本地云台控制
 */
public class PTZController extends LocalDevice {

    public PTZController(String token, String deviceId, String channelId) {
        super(token, deviceId, channelId);
    }

    public boolean isSupported() {
        return reachable("PTZ");
    }

    /**
     * Starts the move; unless the duration is Integer.MAX_VALUE ("last"), stops it after that
     * many milliseconds.
     */
    public BaseResponse controlPTZ(ControlPTZ request, PTZInfo ptzInfo) throws Exception {
        // The last argument is false, which starts the move.
        boolean ok = INetSDK.PTZControl(loginHandle, channel, ptzInfo.cmd, ptzInfo.param1, ptzInfo.param2, ptzInfo.param3, false);
        // If the start fails, no stop is sent, and the failure is reported.
        if (ok && ptzInfo.duration != Integer.MAX_VALUE) {
            // Blocks the calling thread for the whole duration, e.g. 500 ms. A negative duration
            // makes Thread.sleep throw IllegalArgumentException, and no stop command is sent.
            Thread.sleep(ptzInfo.duration);
            // ok now reports the stop call, so a failed stop makes the reply a failure even after
            // a good start.
            ok = INetSDK.PTZControl(loginHandle, channel, ptzInfo.cmd, ptzInfo.param1, ptzInfo.param2, ptzInfo.param3, true);
        }
        return reply(request, ok, "{}");
    }
}
