/*
 * Checks LCOpenSDK_Utils.decryptPic and LCOpenSDK_DeviceInfo_Util.PlayTokenToObject against data
 * that enc builds in the format Decrypter reads: a 12-byte nonce, then AES-GCM cipher text and
 * tag, keyed by the MD5 of a key text. Picture key texts are the lowercase MD5 of the password, or
 * of the device id when there is none, then the device id and, for the token overload, the cloud
 * password. Play tokens are base64 of such data, keyed by device id plus password. Results land in
 * the shared out and size buffers.
 */
package com.lorreno.opensdk.utils;

import static org.junit.Assert.*;

import com.lorreno.TestCloud;
import com.lorreno.openapi.OpenApiServer;
import com.lorreno.opensdk.api.LCOpenSDK_Api;
import com.lorreno.opensdk.media.Device;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class LCOpenSDK_DecryptTest {
    private static final byte[] PIC = "jpeg-bytes".getBytes();
    /**
     * Receives the plain bytes; 64 bytes are enough for PIC, and Decrypter returns -1 for plain
     * text longer than out.
     */
    private final byte[] out = new byte[64];
    private final int[] size = new int[1];

    /**
     * The 16-byte MD5 of the UTF-8 key text is the AES-128 key. The nonce is 12 zero bytes written
     * at the front, so the output is 12 + plain length + 16 tag bytes.
     */
    private static byte[] enc(String keyText, byte[] plain) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(keyText.getBytes("UTF-8"));
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, new byte[12]));
        byte[] ct = c.doFinal(plain);
        // copyOf grows the zero nonce to the full length, and the cipher text with its tag is
        // copied in after it.
        byte[] data = Arrays.copyOf(new byte[12], 12 + ct.length);
        System.arraycopy(ct, 0, data, 12, ct.length);
        return data;
    }

    private static String md5(String s) throws Exception {
        // getMD5 gives uppercase hex, as the MD5 test in LCOpenSDK_UtilsTest shows, while the key
        // texts here need lowercase.
        return MD5Utils.getMD5(s).toLowerCase();
    }

    private void assertPic(int ret) {
        assertEquals(0, ret);
        assertArrayEquals(PIC, Arrays.copyOf(out, size[0]));
    }

    @Test
    public void decryptPicKeysOnPasswordOrDeviceId() throws Exception {
        // enc gives 38 bytes. Padding them to 40 with zeros checks that decryptPic decrypts only
        // len bytes and not the whole array.
        byte[] data = Arrays.copyOf(enc(md5("pwd") + "DEV1", PIC), 40);
        // 12 nonce bytes + 10 picture bytes + 16 tag bytes = 38.
        int len = 12 + PIC.length + 16;
        assertPic(LCOpenSDK_Utils.decryptPic(data, len, "DEV1", "pwd", out, size));
        byte[] noPwd = enc(md5("DEV1") + "DEV1", PIC);
        // With an empty or a null password, the key text starts with the MD5 of the device id
        // instead.
        assertPic(LCOpenSDK_Utils.decryptPic(noPwd, len, "DEV1", "", out, size));
        assertPic(LCOpenSDK_Utils.decryptPic(noPwd, len, "DEV1", null, out, size));
        // A wrong password gives a key whose tag check fails, which Decrypter reports as 2.
        assertEquals(2, LCOpenSDK_Utils.decryptPic(data, len, "DEV1", "bad", out, size));
    }

    @Test
    public void decryptPicWithTokenUsesCloudPassword() throws Exception {
        OpenApiServer server = TestCloud.start("[{\"deviceId\":\"DEV2\",\"token\":\"tk\",\"ability\":\"HSEncrypt\",\"devLoginPassword\":\"cloud\"}]");
        try {
            LCOpenSDK_Api.setHost(TestCloud.host(server));
            // The devLoginPassword from the cloud record is appended after the device id.
            byte[] data = enc(md5("pwd") + "DEV2cloud", PIC);
            assertPic(LCOpenSDK_Utils.decryptPic("tk", data, data.length, "DEV2", "pwd", out, size));
            assertEquals(2, LCOpenSDK_Utils.decryptPic("tk", data, data.length, "DEV2", "bad", out, size));
            // Unlike the overload without a token, a null password is not expected to fall back to
            // the device id here: it gives 2.
            assertEquals(2, LCOpenSDK_Utils.decryptPic("tk", data, data.length, "DEV2", null, out, size));
        } finally {
            LCOpenSDK_Api.setHost(null);
            server.stop();
        }
    }

    @Test
    public void playTokenBecomesDevice() throws Exception {
        JSONObject si = new JSONObject().put("videoLimit", 2).put("timeLimit", true).put("channelId", 3);
        for (String k : "deviceType skipAuth rtspToken requestType encrypt type endTime owner duration windowNum recordId startTime ownerType streamId streamEntryAddr project".split(" ")) {
            si.put(k, k + "V");
        }
        JSONObject dev = new JSONObject().put("platForm", 1).put("devLoginName", "admin")
                .put("devLoginPassword", "dp").put("ability", "HSEncrypt").put("encryptMode", 1);
        // Without streamInfo in the decrypted JSON, no Device is expected.
        assertNull(LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(token(dev), "DEV3", "pw"));
        String token = token(dev.put("streamInfo", si));
        Device d = LCOpenSDK_DeviceInfo_Util.PlayTokenToObject(token, "DEV3", "pw");
        assertEquals("admin dp HSEncrypt 1 1", d.getDevLoginName() + " " + d.getDevLoginPassword() + " "
                + d.getAbility() + " " + d.getPlatForm() + " " + d.getEncryptMode());
        assertEquals("3 2 true rtspTokenV streamEntryAddrV projectV", d.getStreamInfo().channelId + " " + d.getStreamInfo().videoLimit
                + " " + d.getStreamInfo().timeLimit + " " + d.getStreamInfo().rtspToken + " "
                + d.getStreamInfo().streamEntryAddr + " " + d.getStreamInfo().project);
    }

    /**
     * Base64 text of the encrypted JSON, keyed by "DEV3pw": the device id followed by the password
     * that the test passes to PlayTokenToObject.
     */
    private static String token(JSONObject dev) throws Exception {
        return Base64.getEncoder().encodeToString(enc("DEV3pw", dev.toString().getBytes("UTF-8")));
    }
}
