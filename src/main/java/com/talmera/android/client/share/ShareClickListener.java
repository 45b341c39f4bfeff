/*
 * Turns a click on the share view into a share post. It builds the request parameters from the
 * fragment's state, then picks the sentence endpoint when all four sentence refs are present and
 * the plain share endpoint when a share object exists. If neither holds, it goes back with a
 * failure toast. After a post it marks the fragment inactive until ShareRequestCallback re-enables
 * it, and records analytics events for the general share and the Facebook channel.
 */
package com.talmera.android.client.share;

import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.navigation.toast.CustomToast;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.SentenceRef;
import com.talmera.androidsdk.toolbox.core.models.event.ShareEvent;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.EntityType;
import com.talmera.androidsdk.toolbox.core.requestparams.SentenceShareRequestParam;

class ShareClickListener implements View.OnClickListener {
    RetryingRequestListener<BaseData> callback;
    final ShareContentFragment fragment;
    private final View view;
    /**
     * Set by buildShareRequest on each click and read right after it in onClick, so
     * buildShareRequest must run first.
     */
    private boolean sentenceMode;

    public ShareClickListener(ShareContentFragment parentFragment, View v) {
        fragment = parentFragment;
        callback = new ShareRequestCallback(this);
        view = v;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // active guards against posting twice while a request is in flight; ShareRequestCallback
        // sets it back to true on success or failure.
        if (fragment.active) {
            fragment.loader.show();
            SentenceShareRequestParam postData = buildShareRequest();

            if (sentenceMode) {
                fragment.sharingService.postSentenceShare(callback, postData).execute(fragment.lifecycleHelper);
                fragment.shareTitle = fragment.getString(R.string.sentence_actionbar);
                // An empty subtitle makes ShareRequestCallback use the success toast format that
                // has no author.
                fragment.shareSubtitle = "";

            } else {
                // Reached when buildShareRequest found neither a share object nor all four
                // sentence refs; with a share object the plain endpoint is used.
                if (fragment.shareObject != null) {
                    fragment.sharingService.postShare(callback, postData).execute(fragment.lifecycleHelper);
                } else {
                    ((BaseActivity) fragment.getActivity()).goBack();
                    CustomToast.makeToast(fragment.getShareContext(), fragment.getString(R.string.share_fail)).show();
                    // Returning here skips clearing active, so the fragment still accepts clicks.
                    return;
                }
            }
            fragment.active = false;
            ShareEvent sharingEvent = fragment.createShareEvent(postData);
            if (sharingEvent != null) {
                // log the app sharing event
                EventTracker.getInstance().recordEvent(sharingEvent);
                if (isFacebookShareEnabled()) {
                    trackFacebookShare(sharingEvent);
                }
                if (isTwitterShareEnabled()) {
                    trackSocialShare(sharingEvent);
                }
            } 
        }
    }

    /**
     * Builds a new event from the type, target type and target id of the recorded one and tags it
     * with the Facebook channel, so the channel share is logged as its own event.
     */
    private void trackFacebookShare(ShareEvent sharingEvent) {
        ShareEvent shareEvent = new ShareEvent(sharingEvent.getEventType(), sharingEvent.getTargetType(), sharingEvent.getTargetId(), null);
        shareEvent.setShareType(ShareEvent.ChannelType.FACEBOOK);
        EventTracker.getInstance().recordEvent(shareEvent);
    }

    private void trackSocialShare(ShareEvent sharingEvent) {
        ShareEvent shareEvent = new ShareEvent(sharingEvent.getEventType(), sharingEvent.getTargetType(), sharingEvent.getTargetId(), null);
        shareEvent.setShareType(ShareEvent.ChannelType.FACEBOOK);
        EventTracker.getInstance().recordEvent(shareEvent);
    }
    
    /**
     * Both checks need the button to be activated and the request type to be USER. For example, an
     * activated Facebook button on a non-user request gives false, so neither the request flag nor
     * the channel event is set.
     */
    private boolean isFacebookShareEnabled() {
        return fragment.facebookButton.isActivated() && fragment.requestType == EntityType.USER;
    }

    private boolean isTwitterShareEnabled() {
        return fragment.twitterButton.isActivated() && fragment.requestType == EntityType.USER;
    }

    private final SentenceShareRequestParam buildShareRequest() {
        SentenceShareRequestParam postData = new SentenceShareRequestParam(fragment.userId);
        postData.setPathSegment(fragment.requestType.getPathSegment());
        postData.setFacebookShare(isFacebookShareEnabled(), fragment.linkOnly);
        postData.setTwitterShare(isTwitterShareEnabled());

        // Reset on every call so a sentence click is not carried over into a later click that has
        // a share object.
        sentenceMode = false;
        // A share object takes priority; the sentence refs are only looked up when there is none.
        if (fragment.shareObject != null) {
            postData.setTargetId(fragment.shareObject.getId());
        } else {
            SentenceRef activityRef = findSentenceRef(SentenceRef.SentenceRefTypes.sentence_activity);
            SentenceRef placeRef = findSentenceRef(SentenceRef.SentenceRefTypes.sentence_place);
            SentenceRef groupRef = findSentenceRef(SentenceRef.SentenceRefTypes.sentence_people);
            SentenceRef moodRef = findSentenceRef(SentenceRef.SentenceRefTypes.sentence_genre);
            // All four refs are required. If any one is missing, sentenceMode stays false and the
            // request carries no refs.
            if (activityRef != null && placeRef != null && groupRef != null && moodRef != null) {
               sentenceMode = true;
               // The setter takes activity, group, place, mood, which differs from the lookup
               // order above.
               postData.setSentenceRefs(activityRef, groupRef, placeRef, moodRef);
            }
        }

        final String message = fragment.messageEdit.getText().toString();
        // An empty message is left off the request instead of being sent as an empty string.
        if (message != null && !message.equals("")) {
            postData.setMessage(message);
        }
        return postData;
    }

    /**
     * Returns the first ref in the fragment's list whose type matches, or null when the list is
     * null or has no match.
     */
    private SentenceRef findSentenceRef(SentenceRef.SentenceRefTypes type) {
        if (fragment.sentenceRefs == null)
            return null;

        for (SentenceRef ref : fragment.sentenceRefs) {
            if (ref.getRefType().equals(type))
                return ref;
        }
        return null;
    }
}
