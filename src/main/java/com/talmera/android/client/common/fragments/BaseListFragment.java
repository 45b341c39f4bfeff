/*
 * Gives list fragments the same lifecycle as BaseFragment: a DaisySpiceManager started in onStart
 * and stopped in onDestroyView. The call-to-action listener is built at construction with this
 * fragment, but only reads the fragment's adapter, view and track group when a row is tapped, so a
 * subclass must have them ready by then. Action-bar calls go through BaseFragment's static
 * helpers.
 */
package com.talmera.android.client.common.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;

import com.talmera.android.client.common.listener.OnItemClickListener;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

/**
 * Base of the app's list fragments. Each subclass builds its own view and keeps its own list view
 * and adapter (getListView, getListAdapter); this base runs the fragment's requests on its own
 * spice manager and opens the call-to-action menu for a row (ctaListener).
 */
public abstract class BaseListFragment extends ListFragment {

    /**
     * Runs this fragment's requests; their results only arrive while the fragment has its view.
     */
    public DaisySpiceManager lifecycleHelper = new DaisySpiceManager();

    /**
     * Given to the adapters as their action overlay listener: opens the menu for the row's item.
     */
    protected OnItemClickListener ctaListener = new CtaMenuClickListener(this);

    /**
     * The container whose items the list shows, if any; handed to the call-to-action menu.
     */
    public abstract TrackGroup getTrackGroup();

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is attached by onStart, so the manager gets a non-null activity.
        lifecycleHelper.start(getActivity());
    }

    /**
     * The subclasses keep their own list views, so ListFragment's lookup of the android.R.id.list
     * view is not done.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // Stopped before super so no request result is delivered while the list's view is being
        // destroyed.
        lifecycleHelper.stopIfRunning();
        super.onDestroyView();
    }

    public String getClassName() {
        // The simple name of the runtime subclass.
        return getClass().getSimpleName();
    }

    /**
     * For a screen below the top level: the action bar shows the up arrow instead of the drawer
     * indicator.
     */
    public void hideChrome() {
        // Delegates to BaseFragment's helper; nothing happens unless the host is a BaseActivity.
        BaseFragment.setDrawerIndicator(getActivity(), false);
    }

    public void setActivityTitle(String title) {
        // Same helper as BaseFragment; other hosts keep their title.
        BaseFragment.setActivityTitle(getActivity(), title);
    }
}
