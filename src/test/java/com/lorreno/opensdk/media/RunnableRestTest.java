/*
 * Exercises RunnableRest.ReportDataList and DBHelper together under Robolectric. Saved events go
 * through the list's executor into the local log table. They are uploaded to a TestCloud server
 * once the host answers and are then deleted. The DBHelper singleton, the host and the executor
 * are shared by every test, so clean runs reset on both sides of each test. drain is the only sync
 * point with the executor, and every check in the upload test follows one.
 */
package com.lorreno.opensdk.media;

import static org.junit.Assert.*;

import com.lorreno.TestCloud;
import com.lorreno.openapi.OpenApiServer;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.data.Call;
import com.lorreno.opensdk.data.DBHelper;
import com.lorreno.opensdk.data.InterfaceStatisticsData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunnableRestTest {
    /**
     * The singleton outlives each test, so rows left by one test would show up in the counts of
     * the next unless reset empties the table.
     */
    private final DBHelper db = DBHelper.getInstance();

    /**
     * Runs both before and after each test, so even a failed test leaves the table and the host
     * cleared for the next one.
     */
    @Before
    @After
    public void clean() throws Exception {
        reset();
    }

    /** Waits for the report thread, clears the host and empties the log cache, 6 rows a pass. */
    public static void reset() throws Exception {
        drain();
        LCOpenSDK_Api.setHost(null);
        // The loop ends only once setIsUpLoad returns 0, so a table longer than one pass is
        // emptied over several mark-and-clean rounds.
        while (DBHelper.getInstance().setIsUpLoad() > 0) {
            DBHelper.getInstance().cleanLogData();
        }
    }

    /** Waits until the report thread has done every save and upload handed to it so far. */
    public static void drain() throws Exception {
        // Queues an empty task behind all earlier ones and blocks until it has run. This covers
        // the earlier work only while the executor runs its tasks one at a time and in order.
        RunnableRest.ReportDataList.getInstance().executor.submit(() -> { }).get();
    }

    private void save(String event) throws Exception {
        RunnableRest.ReportDataList.getInstance().saveData(new JSONObject().put("event", event));
    }

    @Test
    public void savedRecordsAreUploadedThenRemoved() throws Exception {
        InterfaceStatisticsData.getInstance().setCalls(new Call("x"));
        // Starting a server and stopping it at once leaves a host that no longer answers. The
        // upload for "a" then fails, its row stays, and the count below is 1.
        OpenApiServer server = TestCloud.start("[]");
        LCOpenSDK_Api.setHost(TestCloud.host(server));
        server.stop();
        save("a");
        drain();
        assertEquals(1, db.getDBCount());
        server = TestCloud.start("[]");
        try {
            LCOpenSDK_Api.setHost(TestCloud.host(server));
            save("b");
            save("c");
            JSONObject d = new JSONObject().put("event", "d");
            // Saves "d" from a second thread while the test thread saves "e", so the checks below
            // also cover concurrent saveData calls.
            Thread other = new Thread(() -> RunnableRest.ReportDataList.getInstance().saveData(d));
            other.start();
            save("e");
            other.join();
            drain();
            assertEquals(0, db.getDBCount());
            String all = server.reports.toString();
            for (String event : new String[]{"a", "b", "c", "d", "e"}) {
                String quoted = "\"event\":\"" + event + "\"";
                // indexOf equals lastIndexOf when the text occurs at most once, but both are -1
                // when it is absent. The contains check on the next line is therefore needed to
                // rule out zero.
                assertEquals(event + " in " + all, all.indexOf(quoted), all.lastIndexOf(quoted));
                assertTrue(event + " in " + all, all.contains(quoted));
            }
            JSONArray events = server.reports.get(0).getJSONArray("events");
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < events.length(); i++) {
                names.append(events.getJSONObject(i).getString("event")).append(' ');
            }
            // The first upload is expected to carry the stored "a" and "b", followed by a
            // userEnvironment and an interfaceStatistics event. "c" opens the next report.
            assertEquals("a b userEnvironment interfaceStatistics ", names.toString());
            JSONObject stats = events.getJSONObject(3);
            // Counts the occurrences of "x" as split parts minus one: text with one "x" splits
            // into 2 parts, and 2 - 1 = 1. The array text ends in ']', so split drops no trailing
            // empty part.
            assertEquals(1, stats.getJSONArray("calls").toString().split("\"x\"").length - 1);
            JSONArray next = server.reports.get(1).getJSONArray("events");
            assertEquals("c", next.getJSONObject(0).getString("event"));
            // The statistics event of the next report begins at the endTime of the one before, so
            // consecutive statistics windows are expected to join without a gap.
            assertEquals(stats.getString("endTime"), next.getJSONObject(2).getString("beginTime"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void getLogDataReadsAtMostSixRowsAndOnlyThoseAreRemoved() throws Exception {
        // Seven rows, each a two-element JSON array text: one row more than a single read covers.
        for (int i = 0; i < 7; i++) {
            db.saveDataToDB("[\"r" + i + "\",\"r\"]");
        }
        // 12 elements = 6 rows of 2 each, so the seventh row is not read.
        assertEquals(12, db.getLogData().size());
        db.setIsUpLoad();
        // Only the rows marked by setIsUpLoad are deleted, which leaves just the elements of row
        // r6.
        db.cleanLogData();
        assertEquals("[r6, r]", db.getLogData().toString());
    }
}
