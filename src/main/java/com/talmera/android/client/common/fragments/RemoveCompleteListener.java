/*
 * Handles the result of removing one item from offline storage within a batch. On success, the
 * returned ids are added to the event shared by the whole batch. Both success and failure report
 * one finished removal to the fragment, which acts once the batch size is reached.
 */
package com.talmera.android.client.common.fragments;

import android.util.Log;

import com.talmera.android.client.common.model.StringPair;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.player.events.IdListEvent;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.List;

class RemoveCompleteListener extends RetryingRequestListener<List<String>> {
    final SelectableListFragment owner;
    final List items;
    final IdListEvent selection;
    final StringPair item;

    RemoveCompleteListener(SelectableListFragment selectableListFragment, List list, IdListEvent selection, StringPair item) {
        owner = selectableListFragment;
        items = list;
        this.selection = selection;
        this.item = item;
    }

    @Override
    public void onRequestSuccess(List list) {
        handleRemoved(list);
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        super.onRequestFailure(spiceException);
        Log.e(owner.getClassName(), spiceException.getMessage(), spiceException);
        // A failure still counts toward the batch size, so one failed item does not hold back the
        // completion step for the rest.
        owner.checkRemovalCompletion(items.size(), selection);
    }

    public void handleRemoved(List removedIds) {
        AppLog.log(false, owner.getClassName(), "\t\t Removed: " + item.getFirst());
        selection.addItems(removedIds);
        owner.checkRemovalCompletion(items.size(), selection);
    }
}
