// Stand-in for the native P2P login layer: logs into devices by serial over the NetSDK stand-in
// and tells its ILoginListener of each login result and each disconnect.
package com.lorreno.common.login;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.StandInDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private final Map<String, Long> logins = new ConcurrentHashMap<String, Long>();
    private volatile boolean started;
    private volatile ILoginListener listener;

    public static LoginManager a() {
        return instance;
    }

    /** Starts the login layer. */
    public void g() {
        started = true;
    }

    public void setListener(ILoginListener listener) {
        this.listener = listener;
    }

    /**
     * Logs into the device with that serial (or reuses its live login); returns the login handle,
     * 0 on failure.
     */
    public long login(String serial, String userName, String password) {
        Long handle = logins.get(serial);
        if (handle != null && StandInDevice.byLogin(handle) != null) {
            return handle;
        }
        StandInDevice device = StandInDevice.bySerial(serial);
        long loginHandle = 0;
        int error = -1;
        if (started && device != null) {
            loginHandle = INetSDK.LoginEx2(device.ip, device.port, userName, password, 0, null, null, null);
            error = loginHandle == 0 ? INetSDK.GetLastError() : 0;
        }
        if (loginHandle != 0) {
            logins.put(serial, loginHandle);
        }
        if (listener != null) {
            listener.onLoginResult(error, serial, device == null ? 0 : device.channels);
        }
        return loginHandle;
    }

    public void logout(String serial) {
        Long handle = logins.remove(serial);
        if (handle != null) {
            INetSDK.Logout(handle);
            if (listener != null) {
                listener.onNetSDKDisconnect(serial);
            }
        }
    }
}
