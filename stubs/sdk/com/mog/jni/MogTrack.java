/*
 * Stand-in for the native audio library's track (a JNI .so that can't be had here): an audio file that
 * MediaPlayer is given through getDataSourcePath(). The files are not encrypted here, so the path is the
 * file's own.
 */
package com.mog.jni;

public abstract class MogTrack {

    final String path;

    String trackId;

    MogTrack(String path) {
        this.path = path;
    }

    public String getDataSourcePath() {
        return path;
    }

    /** A track equals the track id it holds, the form the player compares its sources in. */
    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            return o.equals(trackId);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
