/*
 * Saves a fetched OfflineResponse to the offline store once its request succeeds. It inserts the
 * response when isUpdate is false and calls update2 when it is true. If the DAO reports that
 * nothing was stored, it logs a warning naming the related id.
 */
package com.talmera.android.client.downloadmanager.service;

import android.util.Log;

import com.talmera.androidsdk.contentprovider.offline.queue.OfflineResponseDao;
import com.talmera.androidsdk.model.OfflineResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

/**
 * Stores the fetched album, playlist or artist of a downloaded track in the offline database:
 * a new item is inserted, an item already stored gets its JSON, date and popularity refreshed.
 * The request has already run on the given spice manager when the result arrives here.
 */
class RelationRequestListener extends RetryingRequestListener<OfflineResponse> {
    private static final String TAG = RelationRequestListener.class.getSimpleName();

    RelationRequestListener(final String relatedId, final DaisySpiceManager spiceManager, final boolean isUpdate) {
        this.relatedId = relatedId;
        this.isUpdate = isUpdate;
    }

    @Override
    public void onRequestSuccess(final OfflineResponse offlineResponse) {
        final boolean stored = isUpdate ? OfflineResponseDao.update2(offlineResponse, true)
                : OfflineResponseDao.insert2(offlineResponse);
        if (!stored) {
            Log.w(TAG, "Could not store the offline data of " + relatedId);
        }
    }

    /**
     * Used only in the warning message, to name the item that could not be stored.
     */
    final String relatedId;
    /**
     * Set at construction: true sends each result to update2, false sends it to insert2.
     */
    final boolean isUpdate;
}
