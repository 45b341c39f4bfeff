/*
 * Single-method callback that receives an asynchronously produced result.
 */
package com.talmera.androidsdk.contentprovider.spicecache;

public interface ResultCallback<T> {
    public void onResult(T result);
}
