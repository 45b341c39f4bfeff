/*
 * Opens the profile page of a playlist's user, passing the page id and letting
 * HomeModuleAdapter.classForType choose the fragment from the reference type.
 */
package com.talmera.android.client.home.adapters;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.androidsdk.model.DaisyBase.DaisyBaseType;

class TypedPageClickListener implements View.OnClickListener {

    final HomeModuleAdapter owner;
    final String pageId;
    final DaisyBaseType type;
    TypedPageClickListener(HomeModuleAdapter owner, String pageId, DaisyBaseType type) {
        this.owner = owner;
        this.pageId = pageId;
        this.type = type;
    }

    @Override
    public void onClick(View clickedView) {
        Bundle args = new Bundle();
        args.putString(ExtraKey.PAGE_ID.toString(), pageId);
        // GENRE opens a genre page, CURATOR a curator page, any other type a profile.
        owner.activity.showDetailFragment(owner.classForType(type), args);
    }
}
