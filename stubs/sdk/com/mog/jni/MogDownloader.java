/*
 * Stand-in for the native audio library's downloader (a JNI .so that can't be had here). start() fetches
 * the audio location the server gave (setSource) on a thread of its own into the path it was handed,
 * and the file at that path is what MediaPlayer plays. The key is not used: nothing is encrypted.
 */
package com.mog.jni;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MogDownloader extends MogTrack {

    /** Error codes, as the app reads them from getLastError. */
    static final int ERROR_INVALID_URL = -90001;
    static final int ERROR_NETWORK = -90002;
    static final int ERROR_PROTOCOL = -90003;

    private String location;

    private volatile DownloadState state = DownloadState.CONNECTING;
    private volatile float progress;
    private volatile int lastError;
    private volatile boolean paused;

    public MogDownloader(String path, String key, boolean encrypted) {
        super(path);
    }

    public void setSource(String location, int bitrate) {
        this.location = location;
    }

    public String getDownloadPath() {
        return path;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void start() {
        paused = false;
        state = DownloadState.CONNECTING;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch();
            }
        }, "MogDownloader");
        thread.start();
    }

    public void pause() {
        paused = true;
    }

    public DownloadState getState() {
        return state;
    }

    public float getProgress() {
        return progress;
    }

    public int getLastError() {
        return lastError;
    }

    private void fetch() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(location).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                fail(ERROR_PROTOCOL);
                return;
            }
            long total = connection.getContentLength();
            long done = 0;
            state = DownloadState.DOWNLOADING;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (paused) {
                        state = DownloadState.PAUSED;
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        progress = (float) done / total;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            progress = 1.0f;
            state = DownloadState.DONE;
        } catch (MalformedURLException e) {
            fail(ERROR_INVALID_URL);
        } catch (IOException e) {
            fail(ERROR_NETWORK);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(int error) {
        lastError = error;
        state = DownloadState.ERROR;
    }
}
