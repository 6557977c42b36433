// Stand-in for the native sound-wave encoder. Its own plain encoding: the text
// "devId\nssid\npassword\nsecurity" (UTF-8) is sent as 4-bit symbols, high nibble first, each a
// 50 ms sine tone of freq + 100 * symbol Hz, after a 200 ms start tone of freq - 200 Hz; 16-bit
// mono PCM at 44100 Hz in a RIFF/WAVE file. Background music and the tx mode are not modelled.
package com.lorreno.common.configwifi;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LCSmartConfig {
    private static final int SAMPLE_RATE = 44100;
    private static volatile boolean configuring;

    public enum ConfigType {
        LCConfigWifi_Type_ALL
    }

    public static void startConfig(String devId, String ssid, String psd, String security, ConfigType configType,
                                   String wavPath, boolean enableBgMusic, int freq, int txMode) {
        byte[] text = (devId + "\n" + ssid + "\n" + psd + "\n" + security).getBytes();
        int toneSamples = SAMPLE_RATE / 20;
        short[] pcm = new short[SAMPLE_RATE / 5 + text.length * 2 * toneSamples];
        tone(pcm, 0, SAMPLE_RATE / 5, freq - 200);
        for (int i = 0; i < text.length; i++) {
            tone(pcm, SAMPLE_RATE / 5 + 2 * i * toneSamples, toneSamples, freq + 100 * ((text[i] >> 4) & 0x0f));
            tone(pcm, SAMPLE_RATE / 5 + (2 * i + 1) * toneSamples, toneSamples, freq + 100 * (text[i] & 0x0f));
        }
        File file = new File(wavPath);
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + pcm.length * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(pcm.length * 2));
            for (short sample : pcm) {
                out.writeShort(Short.reverseBytes(sample));
            }
            configuring = true;
        } catch (IOException e) {
            configuring = false;
        }
    }

    private static void tone(short[] pcm, int from, int count, int frequency) {
        for (int i = 0; i < count; i++) {
            pcm[from + i] = (short) (Short.MAX_VALUE / 2 * Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE));
        }
    }

    public static void stopConfig() {
        configuring = false;
    }
}
