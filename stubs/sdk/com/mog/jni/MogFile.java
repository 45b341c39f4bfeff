/*
 * Stand-in for the native audio library's stored track (a JNI .so that can't be had here): an audio file
 * already on the device. The key is not used, since nothing is encrypted.
 */
package com.mog.jni;

public class MogFile extends MogTrack {

    public MogFile(String path, String key) {
        super(path);
    }
}
