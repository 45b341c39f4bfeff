/*
 * Receives the result of a share post started by ShareClickListener. On failure it re-enables the
 * fragment and hides the loader. On success it does the same, shows a toast built from the share
 * title and subtitle, and navigates back.
 */
package com.talmera.android.client.share;

import android.util.Log;

import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.navigation.toast.CustomToast;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class ShareRequestCallback extends RetryingRequestListener {
    final ShareClickListener listener;

    ShareRequestCallback(ShareClickListener parentListener) {
        listener = parentListener;
    }

    @Override
    public void onRequestSuccess(Object o) {
        // The listener is raw-typed, so the result arrives as Object and is cast to the BaseData
        // the share services return.
        onShareSuccess((BaseData) o);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException exception) {
        super.onRequestFailure(exception);
        Log.e(ShareContentFragment.TAG, "failed to post share data", exception);
        // Setting active back to true lets the user retry after a failed post.
        listener.fragment.active = true;
        listener.fragment.loader.hide();
    }

    public void onShareSuccess(BaseData result) {
        listener.fragment.active = true;
        listener.fragment.loader.hide();
        listener.fragment.facebookButton.setEnabled(true);
        String toastMsg;
        // A null or empty subtitle, as set for sentence shares, selects the format that takes only
        // the title.
        if (listener.fragment.shareSubtitle != null && !listener.fragment.shareSubtitle.isEmpty()) {
            toastMsg = listener.fragment.getString(R.string.share_post_success_toast, listener.fragment.shareTitle, listener.fragment.shareSubtitle);
        } else {
            toastMsg = listener.fragment.getString(R.string.share_post_success_toast_noauthor, listener.fragment.shareTitle);
        }
        CustomToast.makeToast(listener.fragment.getShareContext(), toastMsg).show();
        ((BaseActivity) listener.fragment.getActivity()).goBack();
    }
}
