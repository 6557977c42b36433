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
    private final DBHelper db = DBHelper.getInstance();

    @Before
    @After
    public void clean() {
        LCOpenSDK_Api.setHost(null);
        db.setIsUpLoad();
        db.cleanLogData();
    }

    private void save(String event) throws Exception {
        RunnableRest.ReportDataList.getInstance().saveData(new JSONObject().put("event", event));
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("openSDK_report")) {
                t.join(10000);
            }
        }
    }

    @Test
    public void savedRecordsAreUploadedThenRemoved() throws Exception {
        InterfaceStatisticsData.getInstance().setCalls(new Call("x"));
        OpenApiServer server = TestCloud.start("[]");
        LCOpenSDK_Api.setHost(TestCloud.host(server));
        server.stop();
        save("a");
        assertEquals(1, db.getDBCount());
        server = TestCloud.start("[]");
        try {
            LCOpenSDK_Api.setHost(TestCloud.host(server));
            save("b");
            assertEquals(0, db.getDBCount());
            JSONArray events = server.reports.get(0).getJSONArray("events");
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < events.length(); i++) {
                names.append(events.getJSONObject(i).getString("event")).append(' ');
            }
            assertEquals("a b userEnvironment interfaceStatistics ", names.toString());
            JSONObject stats = events.getJSONObject(3);
            assertEquals(1, stats.getJSONArray("calls").toString().split("\"x\"").length - 1);
            save("c");
            JSONArray next = server.reports.get(1).getJSONArray("events");
            assertEquals("c", next.getJSONObject(0).getString("event"));
            assertEquals(stats.getString("endTime"), next.getJSONObject(2).getString("beginTime"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void getLogDataReadsAtMostSixRows() throws Exception {
        for (int i = 0; i < 7; i++) {
            db.saveDataToDB("[\"r\",\"r\"]");
        }
        assertEquals(12, db.getLogData().size());
    }
}
