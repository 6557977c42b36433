/*
 * Routes device login outcomes and disconnects from the common login layer to observers registered
 * per device serial. One lazily created instance holds a weak-keyed map from observer to serial.
 * Each callback walks that map under its lock and notifies every observer whose serial equals the
 * incoming login ID. The two P2P log callbacks are accepted and do nothing.
 */
package com.lorreno.opensdk.media;

import com.lorreno.common.login.ILoginListener;

import java.util.Map;
import java.util.WeakHashMap;

public class LoginListener implements ILoginListener{

    /**
     * Weak keys let an observer that nothing else references drop out without a removeObserver
     * call. Every method here locks on this map before touching it.
     */
    private final Map<ILoginObserver, String> observers = new WeakHashMap<ILoginObserver, String>();

    private LoginListener() {

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final LoginListener instance = new LoginListener();
    }

    public static LoginListener getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Calling this again with the same observer replaces its serial, so one observer follows one
     * device, while several observers may share a serial.
     */
    public void addObserver(ILoginObserver observer,  String deviceSerial){
        synchronized (observers) {
            observers.put(observer, deviceSerial);
        }
    }

    public void removeObserver(ILoginObserver observer){
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    @Override
    public void onLoginResult(int error, String loginID, int channelNum) {
        synchronized (observers) {
            if (observers.size() == 0) {
                return;
            }

            for (Map.Entry<ILoginObserver, String> entry : observers.entrySet()) {
                String deviceSerial = entry.getValue();
                // Exact string equality: an observer stored with serial "A1" is called only when
                // loginID is "A1".
                if (deviceSerial.equals(loginID)) {
                    ILoginObserver iLoginObserver = entry.getKey();
                    iLoginObserver.onLoginResult2(error, loginID, channelNum);
                }
            }

        }
    }

    @Override
    public void onNetSDKDisconnect(String loginID) {
        synchronized (observers) {
            if (observers.size() == 0) {
                return;
            }

            for (Map.Entry<ILoginObserver, String> entry: observers.entrySet()) {
                String deviceSerial = entry.getValue();
                if (deviceSerial.equals(loginID)) {
                    ILoginObserver iLoginObserver = entry.getKey();
                    iLoginObserver.onDisconnected(loginID);
                }
            }

        }
    }

    @Override
    public void onP2PLogInfo(String logInfo, int errorCode) {

    }

    @Override
    public void onP2PICELogInfo(String logInfo, int errorCode) {

    }

    public interface ILoginObserver {
        void onLoginResult2(int error, String loginID, int channelNum);

        void onDisconnected(String loginID);
    }
}
