package com.talmera.androidsdk.contentprovider.offline.callback;

/**
 * Action run by the provider after a table write; the update and delete paths hold at most one and
 * run it after the database call.
 */
public interface Callback {

    /**
     * Runs the action.
     */
    void execute();

}
