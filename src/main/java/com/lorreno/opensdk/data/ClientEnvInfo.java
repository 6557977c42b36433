/*
 * Reports facts about the running app and phone: network type, Android release, device ID, app
 * name, version and package name. A lazily created single instance finds the current Application
 * by reflection on each call. Every getter that needs it catches any failure, including a null
 * Application, and returns "".
 */
package com.lorreno.opensdk.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about the running app and phone, read from the current Application; a value Android
 * does not give is "".
 */
public class ClientEnvInfo {

    /**
     * The holder is loaded only on the first getInstance call, and JVM class initialization makes
     * sure only one instance is created even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final ClientEnvInfo instance = new ClientEnvInfo();
    }

    public static ClientEnvInfo getInstance() {
        return InstanceHolder.instance;
    }

    private Context app() {
        try {
            // Reads the Application through ActivityThread.currentApplication by reflection; on
            // failure it returns null, and the callers' calls on it throw into their catch.
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null, (Object[]) null);
        } catch (Exception e) {
            return null;
        }
    }

    /** 网络类型，如 WIFI / MOBILE */
    public String getClientNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // With no active network the result is an empty string rather than a type name.
            return info == null ? "" : info.getTypeName();
        } catch (Exception e) {
            return "";
        }
    }

    public String getMobileVersion() {
        // Needs no context, so unlike the other getters it has no fallback to "".
        return "Android " + Build.VERSION.RELEASE;
    }

    /** 客户端推送令牌：本 SDK 不注册推送，没有令牌 */
    public String getToken() {
        return "";
    }

    public String getDeviceId() {
        try {
            String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
            // ANDROID_ID may be null, which becomes an empty string.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public String getAppName() {
        try {
            Context app = app();
            return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getAppVersion() {
        try {
            Context app = app();
            // Flag 0 asks for no extra package details; a null versionName becomes "" and a
            // missing package throws into the catch.
            String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    /** 应用唯一标识：包名 */
    public String getAppSoloId() {
        try {
            return app().getPackageName();
        } catch (Exception e) {
            return "";
        }
    }
}
