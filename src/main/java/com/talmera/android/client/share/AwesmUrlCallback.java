package com.talmera.android.client.share;

import com.talmera.androidsdk.toolbox.core.models.notifications.NotificationGetLinkResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.SentenceShareRequestParam;

/**
 * A {@link RetryingRequestListener} which assigns a loaded awesm url
 * to its parent {@link ShareContentFragment}.
 */
class AwesmUrlCallback extends RetryingRequestListener {

    final ShareContentFragment fragment;
    final SentenceShareRequestParam linkType;

    AwesmUrlCallback(final ShareContentFragment fragment,
                     final SentenceShareRequestParam linkType) {
        this.fragment = fragment;
        this.linkType = linkType;
    }

    @Override
    public void onRequestSuccess(final Object response) {
        onAwesmLinkLoaded((NotificationGetLinkResponse) response);
    }

    public void onAwesmLinkLoaded(
            final NotificationGetLinkResponse response) {
        // The link must be set before shareDirect, which hands it to the share sheet.
        fragment.shareLink = response.getData().getAwesmUrl();
        fragment.shareDirect(linkType);
        // The progress loader is dismissed on both success and failure, so it never stays open.
        fragment.loader.hide();
    }

    @Override
    public void onRequestFailure(final com.octo.android.robospice.persistence.exception.SpiceException error) {
        // Keeps the base retry handling before closing the loader.
        super.onRequestFailure(error);
        fragment.loader.hide();
    }
}
