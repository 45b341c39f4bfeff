/*
 * Opens a CTA menu fragment for a tapped row in the profile list. The position and flag overloads
 * record selectedPosition and the library and offline flags, then funnel into the object overload.
 * That overload builds a new CTAMenuFragment wired to CtaCallbacks and fills its arguments with
 * the row height, vertical offset, flags, a bottom menu position and the tapped object. It then
 * adds the menu through the child fragment manager and schedules the fragment's refreshTask after
 * 8 seconds.
 */
package com.talmera.android.client.profile.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.common.listener.OnItemClickListener;
import com.talmera.android.client.detail.fragments.CTAMenuFragment;
import com.talmera.android.client.detail.fragments.MenuPosition;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.MultiType;

public final class CtaMenuListener implements OnItemClickListener {
    /**
     * Adapter position of the last tapped row. CtaCallbacks compares it with the item count to
     * choose between sliding and scrolling. It stays at its previous value when only the object
     * overload is called.
     */
    int selectedPosition;
    boolean isObjectInMyLibrary;
    /**
     * Not set in the constructor, so it is false until the four-argument overload runs.
     */
    boolean isFilterOffline;
    final BaseUserProfileFragment fragment;
    
    public CtaMenuListener(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
        selectedPosition = 0;
        isObjectInMyLibrary = false;
    }

    @Override
    public void onItemClick(View item, int position) {
        // The object is looked up before the position is recorded; the object overload then reuses
        // whatever flags were stored last.
        DaisyObjectWithId daisyObject = fragment.adapter.getItemObject(position);
        selectedPosition = position;
        onItemClick(item, daisyObject);
    }

    @Override
    public void onItemClick(View item, int position, boolean isInLibrary, boolean isOffline) {
        // Flags must be stored before onItemClick, because onItemClick(View, DaisyObjectWithId) reads them into the menu
        // arguments.
        isObjectInMyLibrary = isInLibrary;
        isFilterOffline = isOffline;
        onItemClick(item, position);
    }

    @Override
    public void onItemClick(View item, DaisyObjectWithId daisyObject) {
        // The offset comes from the fragment's header computation and reaches the menu as
        // vertical_pos.
        int verticalPos = fragment.computeHeaderOffset(item);
        int itemHeight = item.getHeight();
        // Each tap replaces fragment.playerController with a new instance, which CtaCallbacks
        // removes again on dismiss.
        fragment.playerController = new CTAMenuFragment();
        fragment.playerController.setCallback(new CtaCallbacks(this, itemHeight));
        Bundle bundle = new Bundle();
        bundle.putInt("string_key", itemHeight);
        bundle.putBoolean("is_object_my_library", isObjectInMyLibrary);
        bundle.putBoolean("is_filter_offline", isFilterOffline);
        bundle.putInt("vertical_pos", verticalPos);
        bundle.putString("menu_position", MenuPosition.BOTTOM.name());
        // A MultiType is replaced by its music object, so the id and parcelable below describe
        // that inner object.
        if (daisyObject instanceof MultiType) {
            daisyObject = ((MultiType) daisyObject).getMusicObject();
        }
        bundle.putString("music_object_id", daisyObject.getId());
        bundle.putParcelable("music_object", daisyObject);
        fragment.playerController.setArguments(bundle);
        FragmentTransaction trans = fragment.getChildFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.stay, android.R.anim.fade_out);
        // container id of the menu inside the profile layout
        trans.add(10101010, fragment.playerController).commit();
        // Same restart as CtaCallbacks.onShown: any pending refreshTask is dropped and a new one
        // is posted 8000 ms from now.
        fragment.handler.removeCallbacks(fragment.refreshTask);
        fragment.handler.postDelayed(fragment.refreshTask, 8000);
    }
}
