/*
 * Base class for connectivity callbacks that carries a short and a long time. The setters are
 * package-private, so DaisyCoreApiImpl fills them in from resources, and both read 0 until then.
 */
package com.talmera.androidsdk.toolbox.core.spice;

public abstract class NetworkConnectivityCallbacks {
    private int shortTime;
    private int longTime;

    public NetworkConnectivityCallbacks() {

    }

    public int getShortTime() {
        return shortTime;
    }

    void setShortTime(int shortTime) {
        this.shortTime = shortTime;
    }

    public int getLongTime() {
        return longTime;
    }

    void setLongTime(int longTime) {
        this.longTime = longTime;
    }
}
