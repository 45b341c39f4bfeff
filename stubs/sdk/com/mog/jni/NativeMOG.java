/*
 * Stand-in for the native audio library's key call (a JNI .so that can't be had here). a() makes the
 * per-install key the app stores and hands to MogFile and MogDownloader; nothing is encrypted with it.
 */
package com.mog.jni;

import java.util.UUID;

public final class NativeMOG {

    private NativeMOG() {
    }

    public static String a() {
        return UUID.randomUUID().toString();
    }
}
