// Stand-in for the vendor device SDK (a device): the devices that the stand-in SDK, login layer,
// SoftAP sender and talker reach. Tests and the example give them with setDevices.
package com.company.NetSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInDevice {
    private static final List<StandInDevice> devices = new CopyOnWriteArrayList<StandInDevice>();
    static final Map<Long, StandInDevice> logins = new ConcurrentHashMap<Long, StandInDevice>();

    public String serial;
    public String ip;
    public String mac;
    public int port = 37777;
    public boolean initialized;
    public byte pwdResetWay;
    public String userName = "admin";
    public String password = "";
    public int channels = 1;
    public boolean alarm;
    public List<NET_RECORDFILE_INFO> records = new ArrayList<NET_RECORDFILE_INFO>();
    public String firmware = "";
    /** the firmware an upgrade installs; "" when there is none newer */
    public String newFirmware = "";
    public String wifiSsid;
    public String wifiPwd;
    /** PTZ commands received, "cmd param1 param2 param3 stop" each */
    public List<String> ptz = new CopyOnWriteArrayList<String>();

    public StandInDevice(String serial, String ip, String mac, boolean initialized, String password) {
        this.serial = serial;
        this.ip = ip;
        this.mac = mac;
        this.initialized = initialized;
        this.password = password;
    }

    /** Replaces the devices on the stand-in network and drops every login. */
    public static void setDevices(StandInDevice... list) {
        devices.clear();
        devices.addAll(Arrays.asList(list));
        logins.clear();
    }

    static List<StandInDevice> all() {
        return devices;
    }

    public static StandInDevice bySerial(String serial) {
        for (StandInDevice device : devices) {
            if (device.serial.equals(serial)) {
                return device;
            }
        }
        return null;
    }

    /** The device a live login handle belongs to, or null. */
    public static StandInDevice byLogin(long loginHandle) {
        return logins.get(loginHandle);
    }
}
