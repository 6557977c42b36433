// Stand-in for the native audio talker and the device's talk channel: logs in as the config
// says (talkerType 0: the NetSDK stand-in device at url "ip[:port]" with userName/psw; 1: a live
// NetSDK stand-in login handle; 2: a non-empty handleKey), samples a 1 kHz tone as PCM at the
// config's rate and depth in 20 ms frames, and the device echoes each frame back. With a
// streamSaveDirectory the received PCM is written there.
package com.lorreno.common.talk;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.StandInDevice;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NativeAudioTalker {
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Talker> talkers = new ConcurrentHashMap<Long, Talker>();

    private static class Talker {
        JSONObject config;
        TalkListener listener;
        long loginHandle;
        volatile boolean talking;
        volatile Thread sampler;
    }

    public static long createAudioTalker(String json) {
        try {
            Talker talker = new Talker();
            talker.config = new JSONObject(json);
            long handle = nextHandle.getAndIncrement();
            talkers.put(handle, talker);
            return handle;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int setListener(long handle, Object listener) {
        Talker talker = talkers.get(handle);
        if (talker == null) {
            return -1;
        }
        talker.listener = (TalkListener) listener;
        return 0;
    }

    public static int startTalk(long handle) {
        Talker talker = talkers.get(handle);
        if (talker == null) {
            return -1;
        }
        JSONObject config = talker.config;
        int error = 0;
        switch (config.optInt("talkerType", -1)) {
            case 0:
                String[] url = config.optString("url").split(":");
                talker.loginHandle = INetSDK.LoginEx2(url[0], url.length > 1 ? Integer.parseInt(url[1]) : 37777,
                        config.optString("userName"), config.optString("psw"), 0, null, null, null);
                error = talker.loginHandle == 0 ? INetSDK.GetLastError() : 0;
                break;
            case 1:
                error = StandInDevice.byLogin(Long.parseLong(config.optString("loginHandle", "0"))) == null ? -1 : 0;
                break;
            case 2:
                error = config.optString("handleKey").isEmpty() ? -1 : 0;
                break;
            default:
                error = -1;
        }
        talker.talking = error == 0;
        if (talker.listener != null) {
            talker.listener.onTalkResult(talker.talking ? "0" : "-1", error);
            if (talker.talking) {
                talker.listener.onTalkBegan();
            }
        }
        return talker.talking ? 0 : -1;
    }

    public static void stopTalk(long handle) {
        Talker talker = talkers.get(handle);
        if (talker == null) {
            return;
        }
        talker.talking = false;
        talker.sampler = null;
        if (talker.loginHandle != 0) {
            INetSDK.Logout(talker.loginHandle);
            talker.loginHandle = 0;
        }
    }

    public static int startSampleAudio(long handle) {
        final Talker talker = talkers.get(handle);
        if (talker == null || !talker.talking) {
            return -1;
        }
        final int rate = talker.config.optInt("sampleRate", 8000);
        final int depth = talker.config.optInt("sampleDepth", 16);
        final String directory = talker.config.optString("streamSaveDirectory");
        talker.sampler = new Thread("NativeAudioTalker") {
            @Override
            public void run() {
                int samples = rate / 50;
                int total = 0;
                FileOutputStream save = null;
                try {
                    if (!directory.isEmpty()) {
                        new File(directory).mkdirs();
                        save = new FileOutputStream(new File(directory, "talk_" + System.currentTimeMillis() + ".pcm"));
                    }
                    for (long n = 0; this == talker.sampler; n += samples) {
                        byte[] frame = new byte[samples * depth / 8];
                        for (int i = 0; i < samples; i++) {
                            double value = Math.sin(2 * Math.PI * 1000 * (n + i) / rate);
                            if (depth == 8) {
                                frame[i] = (byte) (128 + 127 * value);
                            } else {
                                short sample = (short) (Short.MAX_VALUE * value);
                                frame[2 * i] = (byte) sample;
                                frame[2 * i + 1] = (byte) (sample >> 8);
                            }
                        }
                        TalkListener listener = talker.listener;
                        if (listener != null) {
                            listener.onAudioRecord(frame, frame.length, 0, rate, depth);
                            // the device echoes the frame back
                            total += frame.length;
                            listener.onAudioReceive(frame, frame.length, 0, rate, depth);
                            listener.onDataLength(total);
                        }
                        if (save != null) {
                            save.write(frame);
                        }
                        Thread.sleep(20);
                    }
                } catch (Exception e) {
                    if (talker.listener != null) {
                        talker.listener.onTalkLogMessage("sampling stopped: " + e);
                    }
                } finally {
                    try {
                        if (save != null) {
                            save.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        };
        talker.sampler.start();
        return 0;
    }

    public static void stopSampleAudio(long handle) {
        Talker talker = talkers.get(handle);
        if (talker != null) {
            talker.sampler = null;
        }
    }

    public static int playSound(long handle) {
        Talker talker = talkers.get(handle);
        if (talker == null || !talker.talking) {
            return -1;
        }
        if (talker.listener != null) {
            talker.listener.onTalkPlayReady();
        }
        return 0;
    }

    public static int stopSound(long handle) {
        return talkers.containsKey(handle) ? 0 : -1;
    }

    public static void destroyAudioTalker(long handle) {
        stopTalk(handle);
        talkers.remove(handle);
    }
}
