// Stand-in for the native decrypter, with its own scheme: AES-128-GCM (128-bit tag); the data is
// a 12-byte nonce followed by the cipher text and tag.
// Picture key: the first 16 bytes of MD5(keyMd5 + deviceId + devPassword) (UTF-8 text).
// Play token: base64 of such data, key MD5(deviceId + password).
// Returns 0 with the plain bytes in out and their count in outSize[0]; 2 when the key does not
// fit; -1 for data that is not of this form or does not fit in out.
package com.lorreno.common.crypt;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Decrypter {
    /** @param type 解密类型；这里只有一种方案，0: 图片与播放令牌 */
    public void initDecrypter(int type) {
    }

    public int decryptDataWithoutHead(byte[] data, int dataLen, String keyMd5, String deviceId, String devPassword, byte[] out, int[] outSize) {
        return decrypt(Arrays.copyOf(data, dataLen), keyMd5 + deviceId + devPassword, out, outSize);
    }

    public int decryptDeviceInfoData(String playToken, int dataLen, String deviceId, int deviceIdLen, String password, int passwordLen, byte[] out, int[] outSize) {
        byte[] data;
        try {
            data = Base64.decode(playToken.substring(0, dataLen), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        return decrypt(data, deviceId.substring(0, deviceIdLen) + password.substring(0, passwordLen), out, outSize);
    }

    private int decrypt(byte[] data, String keyText, byte[] out, int[] outSize) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(keyText.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, data, 0, 12));
            byte[] plain = cipher.doFinal(data, 12, data.length - 12);
            if (plain.length > out.length) {
                return -1;
            }
            System.arraycopy(plain, 0, out, 0, plain.length);
            outSize[0] = plain.length;
            return 0;
        } catch (AEADBadTagException e) {
            return 2;
        } catch (Exception e) {
            return -1;
        }
    }
}
