package com.talmera.androidsdk.toolbox.core.request;

import android.os.Message;
import android.util.Log;

import com.talmera.androidsdk.toolbox.core.spice.NetworkConnectivityCallbacks;

import java.util.TimerTask;

/**
 * Timer task that uses the app configuration to determine when to send a message that the
 * Internet connection has timed out.
 */
class ConnectivityTimerTask extends TimerTask {
    /**
     * One instance covers one offline period; ticks counts only the checks that found no network.
     */
    final RequestManager manager;
    final NetworkConnectivityCallbacks config;

    final int intervalMs;
    final int shortTimeoutMs;
    final int longTimeoutMs;
    int ticks = 0;

    boolean shortTimeoutFired = false;
    boolean longTimeoutFired = false;

    /**
     * Builds the task that counts ticks while the network is unavailable.
     *
     * @param config     the connectivity configuration providing the short and long timeouts.
     * @param intervalMs milliseconds between executions of this task.
     */
    public ConnectivityTimerTask(RequestManager manager, NetworkConnectivityCallbacks config, int intervalMs) {
        super();

        this.manager = manager;
        this.config = config;

        this.shortTimeoutMs = config.getShortTime();
        this.longTimeoutMs = config.getLongTime();
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        if (RequestManager.isNetworkConnected()) {
            sendConnectedMessage();
        } else {
            this.ticks++;

            checkTimeouts();
        }
    }

    private void sendConnectedMessage() {
        Message msg = RequestManager.handler.obtainMessage(1);
        RequestManager.handler.sendMessage(msg);
    }

    /**
     * Sends an Android message with the given elapsed time.
     *
     * @param what the Android message identifier that the handler should use
     * @param time the time elapsed since the timer started.
     */
    private void sendMessage(int what, int time) {
        Message msg = RequestManager.handler.obtainMessage(what);
        msg.obj = Integer.valueOf(time);

        RequestManager.handler.sendMessage(msg);
    }

    /**
     * Determines if either the short or long timeout has been reached and sends the matching message;
     * after the long timeout the monitoring is stopped.
     */
    private void checkTimeouts() {
        // Elapsed offline time: 5 ticks at 1000 ms gives 5000 ms.
        int time = this.ticks * this.intervalMs;

        // The short timeout is checked first, so the long one can fire only on a later tick.
        if (isTimedOut(time, this.shortTimeoutMs, this.shortTimeoutFired)) {
            Log.d(RequestManager.logTag, "Callback to short connectivity timeout made.");
            sendMessage(2, time);

            this.shortTimeoutFired = true;
        } else if (isTimedOut(time, this.longTimeoutMs, this.longTimeoutFired)) {
            Log.d(RequestManager.logTag, "Callback to long connectivity timeout made.");
            sendMessage(3, time);

            this.longTimeoutFired = true;

            // After the long timeout the timer is stopped even though there is still no network.
            sendConnectedMessage();
        }
    }

    /**
     * Determines if the given timeout has been reached and has not fired yet.
     */
    private boolean isTimedOut(int time, int timeout, boolean alreadyFired) {
        boolean timedout = false;

        if (time >= timeout && !alreadyFired) {
            timedout = true;
        }

        return timedout;
    }
}
