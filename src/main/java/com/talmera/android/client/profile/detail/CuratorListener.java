/*
 * Stores a fetched curator on CuratorFragment and pushes its share object, names and follow counts
 * to the page. It then reports through checkIfDataIsComplete: (true, false) on success, and
 * (false, true) for a failed request, a null response or null data. A silent instance does the
 * updates without reporting.
 */
package com.talmera.android.client.profile.detail;

import android.util.Log;

import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.model.SingleCuratorResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class CuratorListener extends RetryingRequestListener<SingleCuratorResponse> {
    final CuratorFragment fragment;
    /**
     * Set only by the two-argument constructor. setupAdapter uses a silent instance so its refetch
     * can refresh the header without affecting the completion check driven by startRequests.
     */
    private boolean silent;


    @Override
    public void onRequestSuccess(SingleCuratorResponse result) {
        handleCurator(result);
    }

    public CuratorListener(CuratorFragment fragment) {
        this.fragment = fragment;
    }

    public CuratorListener(CuratorFragment fragment, boolean silent) {
        this.fragment = fragment;
        this.silent = silent;
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        Log.e(CuratorFragment.tag, "Unable to fetch curator: ", requestError);

        if (!silent) {
            fragment.checkIfDataIsComplete(false, true);
        }
    }

    public void handleCurator(SingleCuratorResponse result)
    {
        // A null response and null data are both treated like a failed request, and neither
        // changes fragment.curator.
        if (result == null) {
            if (!silent) {
                fragment.checkIfDataIsComplete(false, true);
            }
            return;
        }

        final Curator curator = result.getData();
        if (curator == null) {
            if (!silent) {
                fragment.checkIfDataIsComplete(false, true);
            }
            return;
        }
        // The curator is assigned before the completion call, so getters such as getProfileUserId
        // and anything the call triggers see the new value.
        fragment.curator = curator;
        fragment.setShareObject(curator);
        fragment.setNames(curator.getName(), curator.getUsername());
        fragment.setFollowCounts(curator.getFollowingCount(), curator.getFollowersCount());
        if (!silent) {
            fragment.checkIfDataIsComplete(true, false);
        }
    }

}
