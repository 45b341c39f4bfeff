/*
 * Stand-in for the native audio library's download states (a JNI .so that can't be had here).
 */
package com.mog.jni;

public enum DownloadState {
    CONNECTING,
    DOWNLOADING,
    PAUSED,
    DONE,
    ERROR
}
