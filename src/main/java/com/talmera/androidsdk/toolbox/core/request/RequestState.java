/*
 * States chosen by currentState; executeOrQueueRequest runs, queues or renews per state.
 */
package com.talmera.androidsdk.toolbox.core.request;

public enum RequestState {
    READY,
    TOKEN_EXPIRED,
    NETWORK_NOT_CONNECTED,
    IS_RENEWING
}
