/*
 * Receives the list-update local broadcast that selectable lists send after removals. It only
 * flags this list for restore and leaves the actual reload to whatever refresh runs next.
 */
package com.talmera.android.client.common.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.android.client.common.util.AppLog;

class UpdateReceiver extends BroadcastReceiver {
    final SelectableListFragment owner;

    UpdateReceiver(SelectableListFragment selectableListFragment) {
        owner = selectableListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log(false, owner.getClassName(), "updateReceiver onReceive");
        owner.setPendingRestore(true);
    }
}
