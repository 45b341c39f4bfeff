/*
 * Abstract Runnable carrying a package-visible enabled flag set at construction.
 */
package com.talmera.androidsdk.toolbox.core.request;

public abstract class RunnableTask implements Runnable {

    boolean enabled = false;

    public RunnableTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public abstract void run();

}
