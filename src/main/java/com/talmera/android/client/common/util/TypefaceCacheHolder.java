/*
 * Holds the TypefaceCache instance that the static getTypeface uses.
 */
package com.talmera.android.client.common.util;

 class TypefaceCacheHolder {
    public static final TypefaceCache INSTANCE = new TypefaceCache();
}
