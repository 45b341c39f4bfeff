/*
 * Turns a tap on a list row into a CTAMenuFragment added as a child of the list fragment, inside
 * its root view. The position overloads look the item up in the fragment's list adapter, while the
 * item overload takes it as given; all of them end in showMenu. showMenu finds the row that holds
 * the tapped view, measures its height and its top relative to the root view, unwraps a MultiType,
 * and packs these with the two flags, the item and the fragment's track group into the menu's
 * arguments before committing the transaction.
 */
package com.talmera.android.client.common.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.talmera.android.client.common.listener.OnItemClickListener;
import com.talmera.android.client.detail.fragments.CTAMenuFragment;
import com.talmera.android.client.detail.fragments.MenuPosition;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.MultiType;

/**
 * Opens the call-to-action menu (love, hate, add, share and more options) over the tapped row of
 * a list fragment, for the row's item, inside the fragment's view.
 */
class CtaMenuClickListener implements OnItemClickListener {

    final BaseListFragment fragment;

    CtaMenuClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap without flags counts as neither in the library nor filtered to offline items.
        onItemClick(view, position, false, false);
    }

    @Override
    public void onItemClick(View view, int position, boolean isInLibrary, boolean isFilterOffline) {
        // The position indexes the fragment's list adapter, whose items must be DaisyObjectWithId
        // or the cast throws ClassCastException.
        DaisyObjectWithId item = (DaisyObjectWithId) fragment.getListAdapter().getItem(position);
        showMenu(view, item, isInLibrary, isFilterOffline);
    }

    @Override
    public void onItemClick(View view, DaisyObjectWithId item) {
        showMenu(view, item, false, false);
    }

    private void showMenu(View view, DaisyObjectWithId item, boolean isInLibrary, boolean isFilterOffline) {
        ViewGroup container = (ViewGroup) fragment.getView();
        // The transaction adds the menu by container id, so a root view without an id is given a
        // generated one first.
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        View row = findRow(view);
        int[] rowLocation = new int[2];
        int[] containerLocation = new int[2];
        row.getLocationInWindow(rowLocation);
        // Both positions are in window coordinates, so their difference is the row's offset within
        // the container: a row at y 640 in a container at y 200 gives vertical_pos 440.
        container.getLocationInWindow(containerLocation);

        // A MultiType wraps the real item, so the menu gets the music object inside it.
        if (item instanceof MultiType) {
            item = ((MultiType) item).getMusicObject();
        }
        Bundle bundle = new Bundle();
        // The row's height travels under the key "string_key".
        bundle.putInt("string_key", row.getHeight());
        bundle.putInt("vertical_pos", rowLocation[1] - containerLocation[1]);
        bundle.putString("menu_position", MenuPosition.BOTTOM.name());
        bundle.putBoolean("is_object_my_library", isInLibrary);
        bundle.putBoolean("is_filter_offline", isFilterOffline);
        // Read after the MultiType unwrap, so the id matches the object stored under music_object.
        bundle.putString("music_object_id", item.getId());
        bundle.putParcelable("music_object", item);
        // The fragment's own group, which may be null when the list has no container.
        bundle.putParcelable("music_object_container", fragment.getTrackGroup());

        CTAMenuFragment menu = new CTAMenuFragment();
        menu.setArguments(bundle);
        // Enter animation 0 makes the menu appear at once.
        fragment.getChildFragmentManager().beginTransaction()
                .setCustomAnimations(0, android.R.anim.fade_out)
                .add(container.getId(), menu)
                .commit();
    }

    /**
     * The list row holding the tapped view (the view itself when it is not inside a list).
     */
    private View findRow(View view) {
        // Climbs from the tapped view until a parent is an AdapterView; the view just below it is
        // the row. For a button inside a LinearLayout inside a ListView, the LinearLayout is
        // returned.
        View row = view;
        ViewParent parent = row.getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = row.getParent();
        }
        // If the climb ends at a parent that is not a View, such as the window root, no
        // AdapterView was found and the tapped view itself is used.
        return parent instanceof AdapterView ? row : view;
    }
}
