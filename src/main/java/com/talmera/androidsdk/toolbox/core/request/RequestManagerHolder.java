/*
 * Holds the shared RequestManager, built once when this class first loads.
 */
package com.talmera.androidsdk.toolbox.core.request;

class RequestManagerHolder {
    public static final RequestManager instance = new RequestManager();
}
