// Stand-in for the native player and renderer: reads the stream at an http:// URL or a file path
// on its own thread and reports to its IPlayListener as the player would. Nothing is decoded or
// drawn. Result codes, by source (0 RTSP modes, 1 DHHTTP, 5 the others): the stream can't be
// reached "3" / "11" / "503007", the server refuses it "7" / "14" / "401000".
package com.lorreno.common.play;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StreamPlayer {
    private static final String[][] CODES = {{"3", "7"}, {"11", "14"}, {"503007", "401000"}};
    private final IPlayListener listener;
    private volatile Thread thread;

    public StreamPlayer(IPlayListener listener) {
        this.listener = listener;
    }

    /**
     * @param playMode VideoPlayParameter's play mode: 1-3 RTSP, 4 DHHTTP, others source 5
     */
    public synchronized void play(final String customContext, final String url, int playMode) {
        stop();
        final int source = playMode >= 1 && playMode <= 3 ? 0 : playMode == 4 ? 1 : 5;
        final String[] codes = CODES[source == 5 ? 2 : source];
        thread = new Thread("StreamPlayer") {
            @Override
            public void run() {
                InputStream in;
                try {
                    if (url.startsWith("http://")) {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            listener.onPlayerResult(customContext, codes[1], source);
                            return;
                        }
                        in = conn.getInputStream();
                    } else {
                        in = new FileInputStream(url);
                    }
                } catch (Exception e) {
                    listener.onPlayerResult(customContext, codes[0], source);
                    return;
                }
                try {
                    OutputStream save = null;
                    String directory = PlayerParam.getStreamSaveDirectory();
                    if (!directory.isEmpty()) {
                        new File(directory).mkdirs();
                        save = new FileOutputStream(new File(directory, "stream_" + System.currentTimeMillis() + ".dav"));
                    }
                    byte[] chunk = new byte[1024];
                    boolean began = false;
                    for (int len; this == thread && (len = in.read(chunk)) != -1; ) {
                        if (!began) {
                            began = true;
                            listener.onPlayBegan(customContext);
                        }
                        listener.onReceiveData(customContext, len);
                        listener.onStreamCallback(customContext, chunk, len);
                        if (save != null) {
                            save.write(chunk, 0, len);
                        }
                    }
                    in.close();
                    if (save != null) {
                        save.close();
                    }
                    if (this == thread) {
                        listener.onPlayFinished(customContext);
                    }
                } catch (Exception e) {
                    listener.onNetworkDisconnected(customContext);
                }
            }
        };
        thread.start();
    }

    public synchronized void stop() {
        thread = null;
    }
}
