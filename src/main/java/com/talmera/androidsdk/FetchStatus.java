package com.talmera.androidsdk;

/**
 * indicates the result of a fetch
 */
public enum FetchStatus {
    /**
     * Only FETCH_END means no further pages should be requested.
     */
    FETCH_SUCCESS, // fetch was successful
    FETCH_FAIL, // fetch failed
    FETCH_END; // there is nothing more to be fetched

}
