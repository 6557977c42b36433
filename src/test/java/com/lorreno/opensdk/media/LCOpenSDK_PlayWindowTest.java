/*
 * Tests LCOpenSDK_PlayWindow playback of a local 1500-byte file, dropping of events from a
 * superseded context, logging of result codes for Ah and Tcm windows, and replay through the
 * TestCloud media server when a P2P window fails. Each window gets a Listener that appends
 * index-tagged events to one shared list. Tests wait with await, which also idles the main looper
 * so callbacks posted there run. Log rows go to DBHelper and are read only after
 * RunnableRestTest.drain.
 */
package com.lorreno.opensdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorreno.TestCloud;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.openapi.OpenApiServer;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.data.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LCOpenSDK_PlayWindowTest {
    /**
     * Player threads append here while the test thread reads, so a copy-on-write list is used.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<LCOpenSDK_PlayWindow> windows = new ArrayList<>();
    private OpenApiServer server;
    private String file;

    /**
     * Records only began, result, data, stream, finished and disconnected events. The stream event
     * keeps the first three bytes of each payload as text.
     */
    private class Listener implements IPlayerListener {
        public void onPlayerResult(int i, String code, int source) { events.add("result " + i + " " + code + " " + source); }
        public void onResolutionChanged(int i, int width, int height) { }
        public void onFrameLost(int i) { }
        public void onPlayBegan(int i) { events.add("began " + i); }
        public void onRecordStop(int i, int code) { }
        public void onReceiveData(int i, int len) { events.add("data " + i + " " + len); }
        public void onStreamCallback(int i, byte[] data, int len) { events.add("stream " + i + " " + new String(data, 0, 3)); }
        public void onPlayFinished(int i) { events.add("finished " + i); }
        public void onFileTime(int i, long currentTime, long startTime) { }
        public void onPlayerTime(int i, long currentTime) { }
        public void onNetworkDisconnected(int i) { events.add("disconnected " + i); }
        public void onBadFile(int i) { }
        public void onIVSInfo(int i, String ivsinfo, long jsonLen, long time, long utstamp) { }
        public void onProgressStatus(int i, String status) { }
    }

    @Before
    public void setUp() throws Exception {
        RunnableRestTest.reset();
        PlayerParam.setStreamSaveDirectory("");
        // Cloud device dev1 carries the stream "abc", which the server serves at /stream/dev1.
        server = TestCloud.start("[{\"deviceId\":\"dev1\",\"token\":\"tk\",\"stream\":\"abc\"}]");
        File f = File.createTempFile("stream", ".dav");
        f.deleteOnExit();
        // The 1500 zero bytes arrive as one 1024-byte chunk and one 476-byte chunk, each payload
        // starting with three NUL characters.
        Files.write(f.toPath(), new byte[1500]);
        file = f.getPath();
    }

    @After
    public void tearDown() {
        // Only one test sets a host, so it is reset to null after every test.
        LCOpenSDK_Api.setHost(null);
        server.stop();
    }

    private LCOpenSDK_PlayWindow window(int index) {
        LCOpenSDK_PlayWindow window = new LCOpenSDK_PlayWindow();
        window.setPlayerListener(new Listener(), index);
        windows.add(window);
        return window;
    }

    private VideoPlayParameter param(String context, String url) {
        return new VideoPlayParameter().setCustomContext(context).setUrl(url).setDeviceId("dev1").setToken("tk")
                .setPlayMode(VideoPlayParameter.RTSP_REAL);
    }

    /**
     * Polls up to 250 × 20 ms (5 s). The event list is the failure message.
     */
    private void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(events.toString(), done.getAsBoolean());
    }

    private String rows() throws Exception {
        RunnableRestTest.drain();
        return DBHelper.getInstance().getLogData().toString();
    }

    @Test
    public void playDeliversEventsWithIndexAndRecordsRealPlay() throws Exception {
        LCOpenSDK_PlayWindow window = window(3);
        window.play(param("c", file));
        await(() -> events.contains("finished 3"));
        assertEquals("[began 3, data 3 1024, stream 3 \0\0\0, data 3 476, stream 3 \0\0\0, finished 3]", events.toString());
        String rows = rows();
        // The log row names event realPlay for dev1 on channel 0 with code 0.
        assertTrue(rows, rows.contains("\"event\":\"realPlay\", \"did\":\"dev1\", \"cid\":\"0\"")
                && rows.contains("\"code\":\"0\""));
    }

    @Test
    public void lateEventOfAnEarlierContextIsDropped() throws Exception {
        LCOpenSDK_PlayWindow window = window(1);
        // This socket accepts the connection but never answers, so the "old" play hangs. The 5000
        // ms timeout bounds only the accept.
        try (ServerSocket hanging = new ServerSocket(0)) {
            hanging.setSoTimeout(5000);
            window.play(param("old", "http://127.0.0.1:" + hanging.getLocalPort() + "/"));
            Socket accepted = hanging.accept();
            // Replaying on the same window with context "new" supersedes the hanging one. Closing
            // the socket afterwards ends the old stream late.
            window.play(param("new", file));
            await(() -> events.contains("finished 1"));
            accepted.close();
        }
        // Joining the StreamPlayer threads and idling the looper lets any late event of the old
        // context arrive before the checks. The checks require "finished 1" to stay last and no
        // result event to appear.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("StreamPlayer")) {
                thread.join(5000);
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals("finished 1", events.get(events.size() - 1));
        assertFalse(events.toString(), events.toString().contains("result"));
    }

    @Test
    public void p2pCodeCountsOnlyOnAhWindow() throws Exception {
        LCOpenSDK_PlayWindow plain = window(1);
        LCOpenSDK_PlayWindow ah = window(2);
        plain.play(param("p", file));
        ah.play(param("a", file).setAh(true).setDeviceId("devAh"));
        await(() -> events.contains("finished 1") && events.contains("finished 2"));
        events.clear();
        // Reflection reaches the private adapter so results can be injected directly.
        Field field = LCOpenSDK_PlayWindow.class.getDeclaredField("playerListenerAdapter");
        field.setAccessible(true);
        for (LCOpenSDK_PlayWindow window : new LCOpenSDK_PlayWindow[]{plain, ah}) {
            ((PlayerListenerAdapter) field.get(window)).onPlayerResult(window.getCustomContext(), "120000", 0);
        }
        // a result queued just before the app clears its listener is dropped
        ((PlayerListenerAdapter) field.get(plain)).onPlayerResult("p", "3", 0);
        // Clearing the listener before the looper runs means neither the queued "3" result nor the
        // 120000 results produce events.
        plain.setPlayerListener(null, 1);
        ShadowLooper.idleMainLooper();
        String rows = rows();
        assertTrue(rows, rows.contains("\"did\":\"devAh\"") && rows.contains("\"code\":\"120000\""));
        assertEquals(rows, rows.indexOf("120000"), rows.lastIndexOf("120000"));
        assertTrue(events.toString(), events.isEmpty());
    }

    @Test
    public void disguisedErrorOnP2pWindowReplaysThroughMediaServer() throws Exception {
        LCOpenSDK_Api.setHost(TestCloud.host(server));
        // Port 1 is unreachable. With the P2P tag, that error is not reported; the play instead
        // continues from the server's /stream/dev1, clears the tag and rewrites the url.
        VideoPlayParameter parameter = param("c", "http://127.0.0.1:1/").setP2pTag(true);
        window(4).play(parameter);
        await(() -> events.contains("finished 4"));
        assertEquals("began 4", events.get(0));
        assertTrue(events.contains("stream 4 abc"));
        assertFalse(events.toString(), events.toString().contains("result"));
        assertFalse(parameter.isP2pTag());
        assertEquals("http://" + TestCloud.host(server) + "/stream/dev1", parameter.getUrl());
        // The realPlay report must still reach the server.
        await(() -> server.reports.toString().contains("realPlay"));
    }

    @Test
    public void tcmErrorStopsPlayAndStillReachesListener() throws Exception {
        // The server refuses an unknown stream, so both windows report result code 7 with source
        // 0. Only the Tcm window writes a log row; the plain window's dev1 writes none.
        String refused = "http://" + TestCloud.host(server) + "/stream/unknown";
        window(5).play(param("t", refused).setTcm(true).setDeviceId("devTcm"));
        window(6).play(param("n", refused));
        await(() -> events.contains("result 5 7 0") && events.contains("result 6 7 0"));
        String rows = rows();
        assertTrue(rows, rows.contains("\"did\":\"devTcm\"") && rows.contains("\"code\":\"7\""));
        assertFalse(rows, rows.contains("\"did\":\"dev1\""));
    }
}
