/*
 * Wraps ActivityManager.getLargeMemoryClass, available from API 11, in a class of its own.
 */
package com.talmera.android.client.cache;

import android.annotation.TargetApi;
import android.app.ActivityManager;

@TargetApi(11)
class LargeHeapHelper {

    static int getLargeMemoryClass(ActivityManager am) {
        return am.getLargeMemoryClass();
    }

}
