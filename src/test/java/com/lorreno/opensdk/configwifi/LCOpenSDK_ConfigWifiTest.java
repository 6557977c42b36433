/*
 * Checks Wi-Fi configuration by audio: configWifiStart writes a WAV file at WAV and plays it, and
 * configWifiStop ends the player and fills ConfigData, which is then logged to DBHelper.
 * Robolectric's ShadowMediaPlayer needs media info registered for the path before the player can
 * prepare. Its create listener captures the player the SDK builds, so the tests can inspect it.
 */
package com.lorreno.opensdk.configwifi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.lorreno.common.configwifi.LCSmartConfig;
import com.lorreno.opensdk.data.ConfigData;
import com.lorreno.opensdk.data.DBHelper;
import com.lorreno.opensdk.data.InterfaceStatisticsData;
import com.lorreno.opensdk.media.RunnableRestTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LCOpenSDK_ConfigWifiTest {
    private static final String WAV = "/mnt/sdcard/smartConfig.wav";
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        RunnableRestTest.reset();
        // Deleting any old WAV means the RIFF header check proves the current start wrote the
        // file.
        new File(WAV).delete();
        // Registers a 1000 ms clip with no preparation delay for the WAV path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(WAV), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> player = p);
    }

    private void assertPlaysWav() throws Exception {
        assertEquals("RIFF", new String(Files.readAllBytes(new File(WAV).toPath()), 0, 4));
        assertTrue(player.isPlaying());
    }

    @Test
    public void startPlaysWavAndStopRecordsConfigData() throws Exception {
        LCOpenSDK_ConfigWifi.configWifiStart("DEV", "home", "pw", "WPA2",
                LCSmartConfig.ConfigType.LCConfigWifi_Type_ALL, false, 11000, 1);
        assertPlaysWav();
        LCOpenSDK_ConfigWifi.configWifiStop();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        ConfigData c = ConfigData.getInstance();
        // After stop, ConfigData holds the device id, the mode SmartConfig and the code Success.
        assertEquals("DEV SmartConfig Success", c.getDid() + " " + c.getConfigMode() + " " + c.getCode());
        // The times are stored as strings of longs, and consume is exactly end minus begin.
        assertEquals(Long.parseLong(c.getEndTime()) - Long.parseLong(c.getBeginTime()), Long.parseLong(c.getConsume()));
        // The log write is queued, so it is drained before the stored rows are read. The single
        // row must equal ConfigData's text form.
        RunnableRestTest.drain();
        assertEquals(Collections.singletonList(c.toString()), DBHelper.getInstance().getLogData());
    }

    @Test
    public void shortFormTimesItsOwnConfigButCountsNoCall() throws Exception {
        // The begin time is preset to "5". If the short form kept it, consume would be enormous,
        // so the under-60000 check shows the short form sets its own begin time.
        ConfigData.getInstance().resetConfigData().setBeginTime("5");
        // The count is read before the call and may be null, which assertEquals still compares
        // correctly. The short form must leave it unchanged.
        Integer calls = InterfaceStatisticsData.getInstance().getMap().get("configWifi");
        LCOpenSDK_ConfigWifi.configWifiStart("DEV2", "home", "pw", "WPA2");
        assertPlaysWav();
        assertEquals(calls, InterfaceStatisticsData.getInstance().getMap().get("configWifi"));
        LCOpenSDK_ConfigWifi.configWifiStop();
        ConfigData c = ConfigData.getInstance();
        assertEquals("DEV2 SmartConfig Success", c.getDid() + " " + c.getConfigMode() + " " + c.getCode());
        assertTrue(c.getConsume(), Long.parseLong(c.getConsume()) < 60000);
    }
}
