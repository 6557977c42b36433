// Stand-in for the vendor device SDK (a device): LAN search, account init, login and the few
// device operations the SDK sends, answered by the StandInDevice list. Error codes are this
// stand-in's own, but for ERROR_ALREADY_INIT which the SDK's code names.
package com.company.NetSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class INetSDK {
    static final int ERROR_NOT_FOUND = 0x80000001;
    static final int ERROR_PASSWORD = 0x80000064;
    static final int ERROR_NOT_INIT = 0x80000065;
    static final int ERROR_HANDLE = 0x80000004;
    static final int ERROR_ALREADY_INIT = 0x800003F9;
    static final int ERROR_CHANNEL = 0x80000005;
    private static final long SEARCH_INTERVAL_MS = 200;

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Thread> searches = new ConcurrentHashMap<Long, Thread>();
    private static final ThreadLocal<Integer> lastError = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return 0;
        }
    };

    public static int GetLastError() {
        return lastError.get();
    }

    private static boolean fail(int error) {
        lastError.set(error);
        return false;
    }

    private static String text(byte[] field) {
        return new String(field).trim();
    }

    /** Reports every device to the callback, again and again, from its own thread. */
    public static long StartSearchDevices(final CB_fSearchDevicesCB callback) {
        final long handle = nextHandle.getAndIncrement();
        Thread thread = new Thread("NetSDK-search-" + handle) {
            @Override
            public void run() {
                // replies come back after the probe goes out, so none before StartSearchDevices returns
                while (searches.containsKey(handle)) {
                    try {
                        Thread.sleep(SEARCH_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    for (StandInDevice device : StandInDevice.all()) {
                        if (!searches.containsKey(handle)) {
                            return;
                        }
                        callback.invoke(reply(device));
                    }
                }
            }
        };
        searches.put(handle, thread);
        thread.start();
        return handle;
    }

    private static DEVICE_NET_INFO_EX reply(StandInDevice device) {
        DEVICE_NET_INFO_EX info = new DEVICE_NET_INFO_EX();
        System.arraycopy(device.serial.getBytes(), 0, info.szSerialNo, 0, device.serial.length());
        System.arraycopy(device.ip.getBytes(), 0, info.szIP, 0, device.ip.length());
        System.arraycopy(device.mac.getBytes(), 0, info.szMac, 0, device.mac.length());
        info.nPort = device.port;
        info.byInitStatus = (byte) (device.initialized ? 2 : 1);
        info.byPwdResetWay = device.pwdResetWay;
        return info;
    }

    public static boolean StopSearchDevices(long handle) {
        Thread thread = searches.remove(handle);
        return thread != null || fail(ERROR_HANDLE);
    }

    public static boolean InitDevAccount(NET_IN_INIT_DEVICE_ACCOUNT in, NET_OUT_INIT_DEVICE_ACCOUNT out, int waitTime, Object reserved) {
        return InitDevAccountByIP(in, out, waitTime, reserved, null);
    }

    /** Sets the account of the uninitialized device with that MAC (and, when given, that IP). */
    public static boolean InitDevAccountByIP(NET_IN_INIT_DEVICE_ACCOUNT in, NET_OUT_INIT_DEVICE_ACCOUNT out, int waitTime, Object reserved, String ip) {
        for (StandInDevice device : StandInDevice.all()) {
            if (device.mac.equalsIgnoreCase(text(in.szMac)) && (ip == null || device.ip.equals(ip))) {
                if (device.initialized) {
                    return fail(ERROR_ALREADY_INIT);
                }
                device.userName = text(in.szUserName);
                device.password = text(in.szPwd);
                device.initialized = true;
                return true;
            }
        }
        return fail(ERROR_NOT_FOUND);
    }

    public static long LoginWithHighLevelSecurity(NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in, NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY out) {
        return LoginEx2(text(in.szIP), in.nPort, text(in.szUserName), text(in.szPassword), in.emSpecCap, null, null, null);
    }

    public static long LoginEx2(String ip, int port, String user, String pwd, int specCap, Object capParam, Object deviceInfo, Integer error) {
        for (StandInDevice device : StandInDevice.all()) {
            if (device.ip.equals(ip) && device.port == port) {
                if (!device.initialized) {
                    fail(ERROR_NOT_INIT);
                } else if (!device.userName.equals(user) || !device.password.equals(pwd)) {
                    fail(ERROR_PASSWORD);
                } else {
                    long handle = nextHandle.getAndIncrement();
                    StandInDevice.logins.put(handle, device);
                    return handle;
                }
                return 0;
            }
        }
        fail(ERROR_NOT_FOUND);
        return 0;
    }

    public static boolean Logout(long loginHandle) {
        return StandInDevice.logins.remove(loginHandle) != null || fail(ERROR_HANDLE);
    }

    private static StandInDevice login(long loginHandle) {
        StandInDevice device = StandInDevice.byLogin(loginHandle);
        if (device == null) {
            fail(ERROR_HANDLE);
        }
        return device;
    }

    /** The device of that login when it has that channel, else null with the error set. */
    private static StandInDevice login(long loginHandle, int channel) {
        StandInDevice device = login(loginHandle);
        if (device != null && (channel < 0 || channel >= device.channels)) {
            fail(ERROR_CHANNEL);
            return null;
        }
        return device;
    }

    public static boolean PTZControl(long loginHandle, int channel, int command, int param1, int param2, int param3, boolean stop) {
        StandInDevice device = login(loginHandle, channel);
        if (device == null) {
            return false;
        }
        device.ptz.add(command + " " + param1 + " " + param2 + " " + param3 + " " + stop);
        return true;
    }

    /** Record files of that channel overlapping [startTime, endTime]; null on failure. */
    public static NET_RECORDFILE_INFO[] QueryRecordFile(long loginHandle, int channel, String startTime, String endTime) {
        StandInDevice device = login(loginHandle, channel);
        if (device == null) {
            return null;
        }
        List<NET_RECORDFILE_INFO> found = new ArrayList<NET_RECORDFILE_INFO>();
        for (NET_RECORDFILE_INFO record : device.records) {
            if (record.ch == channel && record.endTime.compareTo(startTime) >= 0 && record.startTime.compareTo(endTime) <= 0) {
                found.add(record);
            }
        }
        return found.toArray(new NET_RECORDFILE_INFO[0]);
    }

    public static boolean SetAlarmEnable(long loginHandle, int channel, boolean enable) {
        StandInDevice device = login(loginHandle, channel);
        if (device == null) {
            return false;
        }
        device.alarm = enable;
        return true;
    }

    public static boolean ModifyPassword(long loginHandle, String oldPassword, String newPassword) {
        StandInDevice device = login(loginHandle);
        if (device == null) {
            return false;
        }
        if (!device.password.equals(oldPassword)) {
            return fail(ERROR_PASSWORD);
        }
        device.password = newPassword;
        return true;
    }

    /** Installs newFirmware; returns the version installed, "" when there is nothing newer. */
    public static String UpgradeDevice(long loginHandle) {
        StandInDevice device = login(loginHandle);
        if (device == null || device.newFirmware.isEmpty()) {
            return "";
        }
        device.firmware = device.newFirmware;
        device.newFirmware = "";
        return device.firmware;
    }
}
