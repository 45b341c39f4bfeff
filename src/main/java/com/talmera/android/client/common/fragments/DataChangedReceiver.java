/*
 * Receives the data-changed local broadcast for a selectable list fragment. The update receiver
 * only sets the pending-restore flag, but this one sets the flag and then asks the list to refresh
 * right away.
 */
package com.talmera.android.client.common.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.android.client.common.util.AppLog;

class DataChangedReceiver extends BroadcastReceiver {
    final SelectableListFragment owner;

    DataChangedReceiver(SelectableListFragment selectableListFragment) {
        owner = selectableListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log(false, owner.getClassName(), "dataChangedReceiver onReceive");
        owner.setPendingRestore(true);
        owner.refreshDataIfNeeded();
    }
}
