/*
 * Tests the LCOpenSDK_DeviceInit singleton's search, initialization and password checks against
 * two StandInDevice objects on 127.0.0.1. SNA001 starts uninitialized with no password, and SNB002
 * is initialized with pw1 on port 37778. Search is tested in its blocking and callback forms.
 * Initialization is tested in four variants: by MAC, by IP, and the listener form of each.
 * Callbacks arrive on other threads, so the tests poll with quiet and until instead of asserting
 * at once.
 */
package com.lorreno.opensdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.company.NetSDK.StandInDevice;
import com.lorreno.opensdk.media.DeviceInitInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LCOpenSDK_DeviceInitTest {
    /**
     * A singleton shared by every test. setUp resets only the devices, not this object.
     */
    private final LCOpenSDK_DeviceInit init = LCOpenSDK_DeviceInit.getInstance();
    private StandInDevice a;
    private StandInDevice b;

    @Before
    public void setUp() {
        a = new StandInDevice("SNA001", "127.0.0.1", "aa:00:00:00:00:01", false, "");
        b = new StandInDevice("SNB002", "127.0.0.1", "aa:00:00:00:00:02", true, "pw1");
        b.port = 37778;
        StandInDevice.setDevices(a, b);
    }

    /**
     * Samples the list size every 300 ms, up to 40 times (about 12 s). It returns true once two
     * samples in a row are equal and non-zero; for example, sizes 0, 1, 1 return true at the third
     * sample. n starts at -1, so the first sample never matches.
     */
    private static boolean quiet(List<String> seen) throws InterruptedException {
        for (int i = 0, n = -1; i < 40; i++, Thread.sleep(300)) {
            if (seen.size() == n && n > 0) {
                return true;
            }
            n = seen.size();
        }
        return false;
    }

    /**
     * Polls up to 200 × 50 ms (10 s), then asserts that the condition holds.
     */
    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void blockingSearchFindsDeviceOrReportsUnknown() throws Exception {
        DeviceInitInfo info = init.searchDeviceInitInfo("SNB002", 4000);
        // The blocking search returns serial, IP, MAC, port 37778 and mStatus 2 for SNB002.
        assertEquals(Arrays.asList("SNB002", "127.0.0.1", "aa:00:00:00:00:02", 37778, 2),
                Arrays.<Object>asList(info.mSerialNo, info.mIp, info.mMac, info.mPort, info.mStatus));
        // Another thread calls stopSearchDevice after 500 ms. The 60 s search for a serial no
        // device has then returns early with mStatus -1, and it must do so in under 8 s.
        new Thread(() -> {
            sleep(500);
            init.stopSearchDevice();
        }).start();
        long start = System.nanoTime();
        assertEquals(-1, init.searchDeviceInitInfo("NOBODY", 60000).mStatus);
        assertTrue(System.nanoTime() - start < 8_000_000_000L);
        // In the blocking form an empty serial gives null, while the callback form treats an empty
        // serial as "report every device".
        assertNull(init.searchDeviceInitInfo("", 4000));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void asyncSearchReportsNamedDeviceOnceAndStops() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        // The search may run for 60 s, but quiet must see the list settle at a single SNB002
        // report.
        init.searchDeviceInitInfoExs("SNB002", 60000, (sn, i) -> seen.add(sn + " " + i.mIp + " " + i.mMac + " " + i.mPort + " " + i.mStatus));
        assertTrue(quiet(seen));
        assertEquals(Arrays.asList("SNB002 127.0.0.1 aa:00:00:00:00:02 37778 2"), seen);
    }

    @Test
    public void asyncSearchWithEmptySnReportsAllUntilTimeoutOrStop() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        init.searchDeviceInitInfoExs("", 3000, (sn, i) -> seen.add(sn));
        until(() -> seen.containsAll(Arrays.asList("SNA001", "SNB002")));
        // Advances Robolectric's clock past the 3000 ms timeout instead of waiting. quiet then
        // requires the callbacks to stop.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3000));
        assertTrue(quiet(seen));
        seen.clear();
        init.searchDeviceInitInfoExs("", 60000, (sn, i) -> seen.add(sn));
        // A size above 2 means a device was reported again, so the empty-serial search repeats its
        // reports until stopSearchDeviceExs ends them.
        until(() -> seen.size() > 2);
        init.stopSearchDeviceExs();
        assertTrue(quiet(seen));
    }

    /**
     * way 0 to 3 selects initDevice, initDeviceByIP, initDeviceEx or initDeviceByIpEx. The
     * listener forms are turned into 0 for true and 1 for false, so callers compare all four the
     * same way.
     */
    private int run(int way, String mac, String pwd) throws Exception {
        if (way == 0) {
            return init.initDevice(mac, pwd);
        } else if (way == 1) {
            return init.initDeviceByIP(mac, "127.0.0.1", pwd);
        }
        DeviceInitInfo info = new DeviceInitInfo();
        info.mMac = mac;
        info.mIp = "127.0.0.1";
        boolean[] result = new boolean[1];
        CountDownLatch done = new CountDownLatch(1);
        LCOpenSDK_DeviceInit.IInitDeviceListener listener = r -> {
            result[0] = r;
            done.countDown();
        };
        if (way == 2) {
            init.initDeviceEx(info, pwd, listener);
        } else {
            init.initDeviceByIpEx(info, pwd, listener);
        }
        // Waits up to 10 s for the listener, and fails the test if it never answers.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0] ? 0 : 1;
    }

    @Test
    public void initsSetPasswordAndTakeAlreadyInitializedAsDone() throws Exception {
        for (int way = 0; way < 4; way++) {
            // setUp is rerun for each variant so SNA001 is uninitialized again.
            setUp();
            assertEquals(0, run(way, a.mac, "new1"));
            assertTrue(a.initialized);
            assertEquals("new1", a.password);
            // For the already initialized SNB002, the int forms return 0x3F9 and the listener
            // forms report true. Either way its password stays pw1. An unknown MAC gives a
            // non-zero result.
            assertEquals(way < 2 ? 0x3F9 : 0, run(way, b.mac, "x"));
            assertEquals("pw1", b.password);
            assertNotEquals(0, run(way, "ff:00:00:00:00:09", "x"));
        }
    }

    @Test
    public void deviceIPLoginChecksPassword() throws Exception {
        // Sets SNA001 to initialized with pw0, so login should report error 0 only for the
        // matching password.
        a.initialized = true;
        a.password = "pw0";
        for (String pwd : new String[]{"pw0", "bad"}) {
            int[] error = new int[1];
            CountDownLatch done = new CountDownLatch(1);
            init.deviceIPLogin("127.0.0.1", pwd, e -> {
                error[0] = e;
                done.countDown();
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(pwd.equals("pw0"), error[0] == 0);
        }
    }

    @Test
    public void checkPwdValidityCodes() throws Exception {
        // A correct password returns 0. The private static logins map, read by reflection, must
        // then be empty, so the check leaves no session behind.
        assertEquals(0, init.checkPwdValidity("SNB002", "127.0.0.1", 37778, "pw1"));
        Field logins = StandInDevice.class.getDeclaredField("logins");
        logins.setAccessible(true);
        assertTrue("no session left open", ((Map<?, ?>) logins.get(null)).isEmpty());
        // An empty serial or port 0 gives -1, and a wrong password gives -2.
        assertEquals(-1, init.checkPwdValidity("", "127.0.0.1", 37778, "pw1"));
        assertEquals(-1, init.checkPwdValidity("SNB002", "127.0.0.1", 0, "pw1"));
        assertEquals(-2, init.checkPwdValidity("SNB002", "127.0.0.1", 37778, "bad"));
    }
}
