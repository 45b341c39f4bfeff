package com.talmera.androidsdk.toolbox.core.request;

/**
 * This enum represents the different routes that a request may take. It is used
 * to categorize the types of requests that are sent to the Spice system.
 */

enum RequestType {
    /**
     * Each constant selects one overload of the spice manager call in SpiceRequest.postExecute.
     */
    SPICE_NO_CACHE, SPICE_WITH_CACHE, CACHED_SPICE_REQUEST
}
