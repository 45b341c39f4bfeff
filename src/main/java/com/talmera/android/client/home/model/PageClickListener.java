/*
 * Opens the page of a home module's type and id by handing a Bundle of ExtraKey entries to the
 * owner's activity.
 */
package com.talmera.android.client.home.model;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.androidsdk.model.DaisyBase.DaisyBaseType;

/**
 * Opens the page of a home module's object, or of its author, through the main screen.
 */
class PageClickListener implements View.OnClickListener {
    final HomeImageLoader owner;
    final DaisyBaseType type;
    final String id;

    PageClickListener(HomeImageLoader owner, DaisyBaseType type, String id) {
        this.owner = owner;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // The page type is stored by its enum name.
        bundle.putString(ExtraKey.PAGE_TYPE.toString(), type.name());
        if (type == DaisyBaseType.TRACK) {
            // A track opens its album's page with the track marked.
            bundle.putString(ExtraKey.PAGE_ID.toString(), (String) view.getTag());
            bundle.putString(ExtraKey.TRACK_ID.toString(), id);
        } else {
            bundle.putString(ExtraKey.PAGE_ID.toString(), id);
        }
        // Navigation goes through the activity of the HomeImageLoader that made this listener.
        owner.activity.loadPageInActivity(bundle);
    }
}
