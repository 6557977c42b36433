/*
 * Drives the SDK end to end under Robolectric. It loads devices and inputs from example.json,
 * registers the LAN devices with StandInDevice and starts an OpenApiServer on the same file. It
 * then runs OpenAPI setup, LAN search, init and login, three OpenAPI requests, sound-wave and
 * soft-AP Wi-Fi setup, a talk session, live play and picture decryption, printing one EXAMPLE line
 * per call. Every asynchronous callback feeds the one events queue, and each step takes its answer
 * with next() before the next step starts, so the steps must run in this order.
 */
package com.lorreno.example;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.StandInDevice;
import com.lorreno.common.configwifi.LCSmartConfig;
import com.lorreno.common.talk.AudioTalker;
import com.lorreno.common.talk.TalkConfig;
import com.lorreno.common.talk.TalkListener;
import com.lorreno.openapi.OpenApiServer;
import com.lorreno.opensdk.api.InitParams;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.api.bean.ControlPTZ;
import com.lorreno.opensdk.api.bean.ModifyDeviceAlarmStatus;
import com.lorreno.opensdk.api.bean.QueryLocalRecords;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.configwifi.LCOpenSDK_ConfigWifi;
import com.lorreno.opensdk.device.LCOpenSDK_DeviceInit;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.DeviceInitInfo;
import com.lorreno.opensdk.media.IPlayerListener;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.media.VideoPlayParameter;
import com.lorreno.opensdk.softap.LCOpenSDK_SoftAPConfig;
import com.lorreno.opensdk.utils.LCOpenSDK_DeviceInfo_Util;
import com.lorreno.opensdk.utils.LCOpenSDK_Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The SDK used end to end as an app would, under Robolectric (the Android host here). Not a
 * test: it asserts nothing and prints what each call gave back. Devices and inputs come from
 * example/example.json; each input can be replaced on the command line with -Dexample.NAME=VALUE.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * Set from the file's "input" object at the start of run(); in() reads it, so in() must not be
     * called before that.
     */
    private JSONObject input;
    /**
     * Shared by every callback in run(): each listener adds items and next() removes the oldest,
     * so a late or extra item from one step is read as the answer of a later step.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

    /**
     * A -Dexample.NAME property wins over the file, but the file value is read first as the
     * default, so every NAME must still exist in "input" or getString throws.
     */
    private String in(String name) throws Exception {
        return System.getProperty("example." + name, input.getString(name));
    }

    /**
     * Waits at most 100 rounds of 100 ms, about 10 s, for one item. Each round first runs what is
     * queued on the paused main looper, so callbacks posted through a main-looper Handler arrive
     * before the poll.
     */
    private Object next() throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Object event = events.poll(100, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        // Returned instead of throwing, so a step without a callback still prints a line and the
        // run goes on.
        return "(no answer)";
    }

    private static void print(String call, Object result) {
        System.out.println("EXAMPLE " + call + " -> " + result);
    }

    /**
     * When the status is not 200 the body is never parsed, so both API values print as null.
     */
    private static String reply(BaseResponse response) {
        return "HTTP " + response.getCode() + ", code " + response.getApiRetCode() + " " + response.getApiRetMsg();
    }

    @Test
    public void run() throws Throwable {
        // The file needs an "input" object and a "lan" array; a missing key throws and ends the
        // run.
        JSONObject file = new JSONObject(new String(Files.readAllBytes(Paths.get("example/example.json")), "UTF-8"));
        input = file.getJSONObject("input");
        JSONArray lan = file.getJSONArray("lan");
        StandInDevice[] devices = new StandInDevice[lan.length()];
        for (int i = 0; i < lan.length(); i++) {
            JSONObject d = lan.getJSONObject(i);
            devices[i] = new StandInDevice(d.getString("serial"), d.getString("ip"), d.getString("mac"), d.getBoolean("initialized"), d.getString("password"));
            // Every LAN device gets one 4096-byte record file named after its serial, e.g. serial
            // ABC gives ABC_0.dav.
            devices[i].records.add(new NET_RECORDFILE_INFO(0, d.getString("serial") + "_0.dav", 4096, "2026-12-01 08:00:00", "2026-12-01 08:10:00"));
        }
        // Registered before any SDK call below; bySerial reads the same entries back after the
        // soft-AP step.
        StandInDevice.setDevices(devices);
        // Given port 0, the port actually in use is read back with getPort for every address
        // below.
        OpenApiServer server = new OpenApiServer(0, "example/example.json", null, null);
        String token = in("token"), deviceId = in("deviceId"), password = in("password");

        print("initOpenApi", LCOpenSDK_Api.initOpenApi(new InitParams(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.getPort(), token)));

        LCOpenSDK_DeviceInit deviceInit = LCOpenSDK_DeviceInit.getInstance();
        deviceInit.searchDeviceInitInfoExs(in("newDeviceId"), 10000, new LCOpenSDK_DeviceInit.ISearchDeviceListener() {
            @Override
            public void onDeviceSearched(String deviceSN, DeviceInitInfo deviceInfo) {
                events.add(deviceInfo);
            }
        });
        // A DeviceInitInfo when a device was reported, otherwise the "(no answer)" string, and
        // then init and login are skipped.
        Object found = next();
        if (found instanceof DeviceInitInfo) {
            DeviceInitInfo info = (DeviceInitInfo) found;
            print("searchDeviceInitInfoExs", info.mSerialNo + " at " + info.mIp + ":" + info.mPort + ", mac " + info.mMac + ", status " + info.mStatus);
            // Sets newPassword on the found device; the IP login below uses that same password, so
            // it depends on this step succeeding.
            deviceInit.initDeviceEx(info, in("newPassword"), new LCOpenSDK_DeviceInit.IInitDeviceListener() {
                @Override
                public void onDeviceInit(boolean result) {
                    events.add(result);
                }
            });
            print("initDeviceEx", next());
            deviceInit.deviceIPLogin(info.mIp, in("newPassword"), new LCOpenSDK_DeviceInit.ILogInDeviceListener() {
                @Override
                public void onLogInResult(int errorNo) {
                    events.add(errorNo);
                }
            });
            print("deviceIPLogin", next());
        } else {
            print("searchDeviceInitInfoExs", found);
        }

        // Returns directly, unlike the search above, so no wait on events is needed.
        Device device = LCOpenSDK_DeviceInfo_Util.getDeviceStatus(token, deviceId);
        print("getDeviceStatus", "encrypt " + device.isEncrypt() + ", mode " + device.getEncryptMode() + ", ability " + device.getAbility());

        ControlPTZ ptz = new ControlPTZ();
        ptz.data.token = token;
        ptz.data.deviceId = deviceId;
        // Per the RequestData comments, h 5 and v -3 move right and down; duration "200" limits
        // the move to 200 ms instead of the default "last".
        ptz.data.h = 5;
        ptz.data.v = -3;
        ptz.data.duration = "200";
        print("request ControlPTZ", reply(LCOpenSDK_Api.request(ptz, 5000)));
        QueryLocalRecords records = new QueryLocalRecords();
        records.data.token = token;
        records.data.deviceId = deviceId;
        // The window spans one whole day, 00:00:00 to 23:59:59, in the form the request expects.
        records.data.beginTime = "2026-12-01 00:00:00";
        records.data.endTime = "2026-12-01 23:59:59";
        // The cast holds because QueryLocalRecords.createResponse returns its own Response; data
        // starts with an empty list, so size() works even without a data part.
        QueryLocalRecords.Response recordsResponse = (QueryLocalRecords.Response) LCOpenSDK_Api.request(records, 5000);
        print("request QueryLocalRecords", reply(recordsResponse) + ", " + recordsResponse.data.records.size() + " record(s)");
        ModifyDeviceAlarmStatus alarm = new ModifyDeviceAlarmStatus();
        alarm.data.token = token;
        alarm.data.deviceId = deviceId;
        alarm.data.enable = true;
        print("request ModifyDeviceAlarmStatus", reply(LCOpenSDK_Api.request(alarm, 5000)));

        // Robolectric's MediaPlayer accepts only registered data sources, so the sound-wave path
        // gets a 1000 ms length before configWifiStart can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/mnt/sdcard/smartConfig.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        LCOpenSDK_ConfigWifi.configWifiStart(deviceId, in("ssid"), in("wifiPassword"), "WPA2", LCSmartConfig.ConfigType.LCConfigWifi_Type_ALL, false, 11000, 1);
        // Files.size throws when the sound-wave file is absent, which ends the run.
        print("configWifiStart", Files.size(Paths.get("/mnt/sdcard/smartConfig.wav")) + " bytes of sound wave written and playing");
        LCOpenSDK_ConfigWifi.configWifiStop();
        print("configWifiStop", "stopped");

        // The handler runs on the main looper, so its message reaches events only while next()
        // idles that looper.
        LCOpenSDK_SoftAPConfig.startSoftAPConfig(in("ssid"), in("wifiPassword"), in("newDeviceId"), "", false, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(msg.arg1);
            }
        }, 2000);
        print("startSoftAPConfig", next() + ", device Wi-Fi now " + StandInDevice.bySerial(in("newDeviceId")).wifiSsid);

        AudioTalker talker = new AudioTalker();
        // Talks to the first LAN entry's ip and port as user admin with the input password.
        talker.createTalker(new TalkConfig(devices[0].ip + ":" + devices[0].port, 0, "", deviceId, "admin", password));
        // One-element arrays let the lambdas below write results, since lambdas capture only
        // effectively final locals; echoed keeps the last onDataLength value, not a sum.
        final int[] echoed = new int[1];
        // A dynamic proxy implements TalkListener, so only onTalkResult and onDataLength need
        // handling; every other call is ignored.
        talker.setListener(Proxy.newProxyInstance(TalkListener.class.getClassLoader(), new Class<?>[]{TalkListener.class}, (proxy, method, args) -> {
            if (method.getName().equals("onTalkResult")) {
                events.add("result " + args[0] + ", error " + args[1]);
            } else if (method.getName().equals("onDataLength")) {
                echoed[0] = (Integer) args[0];
            }
            return null;
        }));
        talker.startTalk();
        print("AudioTalker.startTalk", next());
        talker.startSampleAudio();
        talker.playSound();
        // Lets sampling and playback run for 300 ms so some audio reaches the device before
        // everything is stopped and destroyed.
        Thread.sleep(300);
        talker.stopSampleAudio();
        talker.stopSound();
        talker.stopTalk();
        talker.destroy();
        print("AudioTalker talk", echoed[0] + " bytes echoed by the device");

        LCOpenSDK_PlayWindow window = new LCOpenSDK_PlayWindow();
        final int[] received = new int[1];
        window.setPlayerListener((IPlayerListener) Proxy.newProxyInstance(IPlayerListener.class.getClassLoader(), new Class<?>[]{IPlayerListener.class}, (proxy, method, args) -> {
            if (method.getName().equals("onReceiveData")) {
                received[0] += (Integer) args[1];
            } else if (method.getName().startsWith("onPlay")) {
                events.add(method.getName() + (args.length > 1 ? " " + args[1] : ""));
            }
            return null;
        }), 0);
        window.play(new VideoPlayParameter().setUrl("http://127.0.0.1:" + server.getPort() + "/stream/" + deviceId)
                .setDeviceId(deviceId).setToken(token).setPlayMode(VideoPlayParameter.RTSP_REAL).setCustomContext("example"));
        // Expects two onPlay events; the concatenation is evaluated left to right, so received[0]
        // is read only after both next() calls return.
        print("LCOpenSDK_PlayWindow.play", next() + ", then " + next() + ", " + received[0] + " bytes");

        byte[] picture = Base64.decode(in("picture"), Base64.DEFAULT);
        byte[] plain = new byte[picture.length];
        // size passes the buffer's capacity in and receives the plain length back.
        int[] size = {plain.length};
        int result = LCOpenSDK_Utils.decryptPic(picture, picture.length, deviceId, password, plain, size);
        // Only a 0 result prints text, decoded as UTF-8 from the first size[0] bytes.
        print("decryptPic", result + (result == 0 ? ", \"" + new String(plain, 0, size[0], "UTF-8") + "\"" : ""));
        // Skipped when any step above throws.
        server.stop();
    }
}
