/*
 * Wraps Bitmap.getByteCount, which needs API 12, in a class of its own.
 */
package com.talmera.android.client.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;

@TargetApi(12)
class ByteCountHelper {

    static int getByteCount(Bitmap bitmap) {
    	return bitmap.getByteCount();
    }
}
