/*
 * Static helpers built on the Decrypter: picture decryption with an MD5-derived key, play-token
 * decryption, stream save-directory selection and log switching. The static initializer calls
 * NativeLibLoader.load() when the class is first initialized, before any method here runs. Each
 * decryption creates its own Decrypter and initializes it with 0.
 */
package com.lorreno.opensdk.utils;

import com.lorreno.common.crypt.Decrypter;
import com.lorreno.common.log.Logger;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.common.talk.TalkConfig;
import com.lorreno.opensdk.NativeLibLoader;
import com.lorreno.opensdk.media.Device;

import java.security.NoSuchAlgorithmException;

public class LCOpenSDK_Utils {
    private static final String logTag = "LCopen_" + LCOpenSDK_Utils.class.getSimpleName();
    static{
        NativeLibLoader.load();
    }

    public static enum StreamType {
        TYPE_REAL(0), TYPE_PLAYBACK_LOCAL(1),
        TYPE_TALK(2), TYPE_DOWNLOAD(3);
        private int value = 0;

        private StreamType(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Returns the numeric value rather than the constant name, so TYPE_DOWNLOAD prints
            // "3".
            return String.valueOf(value);
        }
    }

    //要下载的是stream，设置路径

    /**
     * @describe:设置文件下载路径
     * @param: [saveFlag, streamType]
     * @return: void
     */
    public static void setSaveStreamFlag(boolean saveFlag, StreamType streamType) {
        // With saveFlag false nothing is changed, so any directory set earlier stays in effect.
        // TYPE_TALK sets the talk save directory, and every other type sets the player stream
        // directory.
        if (saveFlag) {
            if (StreamType.TYPE_TALK == streamType) {
                TalkConfig.setDefaultSaveDirectory("/sdcard/data/");
            } else {
                PlayerParam.setStreamSaveDirectory("/sdcard/data/");
            }
        }
    }

    public static int decryptPic(byte[] data, int dataLen, String deviceId, String password, byte[] picData, int[] picSize) {
        String keyMd5 = "";
        // The key source is the password when it is non-empty, otherwise the device id, hashed to
        // lowercase MD5 hex. If MD5 is unavailable, the exception is only printed and the unhashed
        // string is used as the key.
        if (null == password || password.equals("")) {
            keyMd5 = deviceId;
        } else {
            keyMd5 = password;
        }
        try {
            keyMd5 = MD5Utils.getMD5(keyMd5).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        Decrypter decrypter = new Decrypter();
        decrypter.initDecrypter(0);
        // The empty string fills the argument that the accToken overload below fills with the
        // device login password.
        return decrypter.decryptDataWithoutHead(data, dataLen, keyMd5, deviceId, "", picData, picSize);
    }

    public static int decryptPic(String accToken, byte[] data, int dataLen, String deviceId, String password, byte[] picData, int[] picSize) {
        // Looks up the device so that its login password can be passed to the decrypter.
        // getDeviceStatus returns a Device even on failure, so that password may be null, and it
        // is then replaced by "".
        Device device = LCOpenSDK_DeviceInfo_Util.getDeviceStatus(accToken,deviceId);

        String keyMd5 = "";
        if (null == password || password.equals("")) {
            keyMd5 = deviceId;
        } else {
            keyMd5 = password;
        }

        try {
            keyMd5 = MD5Utils.getMD5(keyMd5).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        Decrypter decrypter = new Decrypter();
        decrypter.initDecrypter(0);
        int iRet = decrypter.decryptDataWithoutHead(data, dataLen, keyMd5, deviceId, null != device.getDevLoginPassword() ? device.getDevLoginPassword() : "", picData, picSize);

        // Return code 2 triggers one more attempt, but only when password is non-empty and equals
        // the device login password. Any other result is returned unchanged.
        if (2 == iRet && null != password && password.equals(device.getDevLoginPassword()) && !password.equals("")) {
            Logger.d(logTag, "decryptDataWithoutHead failed, reDecypt");
            iRet = decrypter.decryptDataWithoutHead(data, dataLen, keyMd5, deviceId, password, picData, picSize);
        }
        return iRet;
    }

    public static int decryptPlayToken(String playToken, int dataLen, String deviceId, int deviceIdLen, String password,
                                       int passwordLen, byte[] result, int[] resultSize) {
        Decrypter decrypter = new Decrypter();
        decrypter.initDecrypter(0);
        return decrypter.decryptDeviceInfoData(playToken, dataLen, deviceId, deviceIdLen, password, passwordLen, result, resultSize);
    }

    public static void enableLogPrint(boolean flag) {
        if (flag) {
            LogUtils.OpenLog();
        } else {
            LogUtils.CloseLog();
        }
    }
}
