/*
 * Stand-in for the loader of the native audio library (a JNI .so that can't be had here). There is no
 * native code to load: the classes of this package do their work in Java.
 */
package com.mog.jni;

import android.content.Context;

public final class JniLoader {

    private JniLoader() {
    }

    public static void load() {
    }

    public static void load(Context context) {
    }
}
