/*
 * Robolectric tests for AudioTalker against a registered device SN1. Each listener callback
 * appends a short string to events, and the tests compare those strings. They cover a talk that
 * echoes audio, a bad password, calls on talkers that were never created or are already destroyed,
 * and the JSON layouts of TalkConfig.
 */
package com.lorreno.common.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.company.NetSDK.StandInDevice;
import com.lorreno.opensdk.utils.LCOpenSDK_Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioTalkerTest {
    /**
     * Copy-on-write because the callbacks arrive on talker threads while the test thread reads the
     * list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * The stream-log and IVS callbacks record nothing, so the expected sequences never contain
     * them.
     */
    private final TalkListener listener = new TalkListener() {
        public void onTalkResult(String result, int errorCode) { events.add("result " + result + " " + errorCode); }
        public void onTalkPlayReady() { events.add("ready"); }
        public void onAudioReceive(byte[] pcm, int len, int type, int rate, int depth) { events.add("receive " + len + " " + rate + " " + depth); }
        public void onAudioRecord(byte[] pcm, int len, int type, int rate, int depth) { events.add("record " + len + " " + rate + " " + depth); }
        public void onDataLength(int total) { events.add("total " + total); }
        public void onTalkLogMessage(String logInfo) { events.add("log " + logInfo); }
        public void onTalkStreamLogInfo(String log) { }
        public void onIVSInfo(String data, long transNumber, long width, long height) { }
        public void onTalkBegan() { events.add("began"); }
    };

    @Before
    public void setUp() {
        // Resets the default save directory before each test; the JSON test also resets it in its
        // finally block.
        TalkConfig.setDefaultSaveDirectory("");
        StandInDevice.setDevices(new StandInDevice("SN1", "127.0.0.1", "mac", true, "pw"));
    }

    /**
     * Creates a talker for SN1 as admin. setListener must return 0 here, or the test fails before
     * talking.
     */
    private AudioTalker talker(String password) {
        AudioTalker talker = new AudioTalker();
        talker.createTalker(new TalkConfig("127.0.0.1:37777", 0, "", "SN1", "admin", password));
        assertEquals(0, talker.setListener(listener));
        return talker;
    }

    @Test
    public void talkWithRightCredentialsBeginsAndEchoesAudio() throws Exception {
        AudioTalker talker = talker("pw");
        assertEquals(0, talker.startTalk());
        assertEquals(0, talker.playSound());
        assertEquals(0, talker.startSampleAudio());
        // Polls every 20 ms until "total 640" arrives, for at most 250 × 20 ms = 5 s.
        for (int i = 0; i < 250 && !events.contains("total 640"); i++) {
            Thread.sleep(20);
        }
        talker.stopSampleAudio();
        talker.stopTalk();
        talker.destroy();
        // Only the first nine events are compared, so anything after stopping does not matter. Two
        // 320-byte frames at 8000 Hz and 16 bits each give a record event and a receive event, and
        // the running total goes 320, then 640.
        assertEquals("[result 0 0, began, ready, record 320 8000 16, receive 320 8000 16, total 320, "
                + "record 320 8000 16, receive 320 8000 16, total 640]", events.subList(0, 9).toString());
    }

    @Test
    public void wrongPasswordFailsTalk() {
        AudioTalker talker = talker("bad");
        // A failed login makes startTalk return -1 and send exactly one result event.
        assertEquals(-1, talker.startTalk());
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("result -1 "));
        // The error code in that event must not be 0.
        assertNotEquals("result -1 0", events.get(0));
        // After the failed start, sampling also refuses with -1.
        assertEquals(-1, talker.startSampleAudio());
        talker.destroy();
    }

    @Test
    public void callsWithoutTalkerReachNoTalker() {
        AudioTalker none = new AudioTalker();
        AudioTalker destroyed = talker("pw");
        destroyed.destroy();
        // A talker that was never created and one already destroyed behave the same: three calls
        // return 0, playSound and stopSound return -1, and stop and destroy can be repeated.
        for (AudioTalker talker : new AudioTalker[]{none, destroyed}) {
            assertEquals(0, talker.setListener(listener));
            assertEquals(0, talker.startTalk());
            assertEquals(0, talker.startSampleAudio());
            assertEquals(-1, talker.playSound());
            assertEquals(-1, talker.stopSound());
            talker.stopSampleAudio();
            talker.stopTalk();
            talker.destroy();
        }
        // No callback fired for either talker, so none of those calls reached a talker.
        assertTrue(events.isEmpty());
    }

    @Test
    public void toJsonLayoutsCarryTheirLoginAndSaveDirectory() throws Exception {
        try {
            // With the talk save flag on, all three layouts are expected to report "/sdcard/data/"
            // as the save directory, even though the default was set to "".
            LCOpenSDK_Utils.setSaveStreamFlag(true, LCOpenSDK_Utils.StreamType.TYPE_TALK);
            TalkConfig device = new TalkConfig("127.0.0.1:37777", 1, "key", "SN1", "admin", "pw");
            device.setSampleDepth(TalkConfig.SAMPLE_DEPTH_8);
            JSONObject json = new JSONObject(device.toJson());
            // The first layout is expected to report talkerType 0, the constructor's login values,
            // the url, encodeType 22, packType 0, sampleDepth 8 after setSampleDepth, and
            // sampleRate 8000.
            assertEquals("0 1 key SN1 admin pw 127.0.0.1:37777 22 0 8 8000 /sdcard/data/", String.join(" ",
                    json.getString("talkerType"), json.getString("isEncrypt"), json.getString("psk"),
                    json.getString("deviceSn"), json.getString("userName"), json.getString("psw"),
                    json.getString("url"), json.getString("encodeType"), json.getString("packType"),
                    json.getString("sampleDepth"), json.getString("sampleRate"), json.getString("streamSaveDirectory")));
            // The login-handle layout is talkerType 1, carrying the handle, the channel flag, the
            // channel and the auto-decide flag.
            json = new JSONObject(new TalkConfig(12345L, true, 2, false).toJson());
            assertEquals("1 12345 true 2 false /sdcard/data/", String.join(" ", json.getString("talkerType"),
                    json.getString("loginHandle"), json.getString("isTalkWithChannel"), json.getString("channel"),
                    json.getString("isAutoDecideParam"), json.getString("streamSaveDirectory")));
            // The shared-link layout is talkerType 2, with isTls false by default.
            json = new JSONObject(new TalkConfig(3, "hk", "talk").toJson());
            assertEquals("2 3 hk talk false /sdcard/data/", String.join(" ", json.getString("talkerType"),
                    json.getString("sharedLinkMode"), json.getString("handleKey"), json.getString("talkType"),
                    json.getString("isTls"), json.getString("streamSaveDirectory")));
            // quotes and backslashes in the values stay text
            json = new JSONObject(new TalkConfig("ip", 0, "k\"", "SN1", "a\\", "p\",\"x\":\"").toJson());
            // A length of 12 matches the twelve keys of the first layout, so the quoted text in
            // the password did not add an "x" key.
            assertEquals("k\" a\\ p\",\"x\":\" 12", json.getString("psk") + " " + json.getString("userName") + " "
                    + json.getString("psw") + " " + json.length());
            json = new JSONObject(new TalkConfig(3, "h\"k", "t\\").toJson());
            assertEquals("h\"k t\\", json.getString("handleKey") + " " + json.getString("talkType"));
        } finally {
            // Resets the save directory even if an assertion failed, so the tests after this one
            // start from "".
            TalkConfig.setDefaultSaveDirectory("");
        }
    }
}
