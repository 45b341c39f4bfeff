/*
 * Ties a DaisySpiceManager to the fragment's lifecycle: it is started in onStart with the host
 * activity and stopped in onDestroyView before the superclass destroys the view. Action-bar
 * changes go to the host only when it is a BaseActivity, through package-private static helpers
 * that BaseListFragment also calls, so both base classes treat the host the same way.
 */
package com.talmera.android.client.common.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

/**
 * Base of the app's fragments: runs the fragment's requests on its own spice manager, started
 * with the fragment and stopped with its view, and sets up the host activity's action bar.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Runs this fragment's requests; their results only arrive while the fragment has its view.
     */
    public DaisySpiceManager lifecycleHelper = new DaisySpiceManager();

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is attached by onStart, so getActivity() is non-null here.
        lifecycleHelper.start(getActivity());
    }

    @Override
    public void onDestroyView() {
        // The stop comes before super.onDestroyView, so the manager is no longer running while the
        // view is being torn down.
        lifecycleHelper.stopIfRunning();
        super.onDestroyView();
    }

    public String getClassName() {
        // The simple name of the runtime subclass, not of BaseFragment.
        return getClass().getSimpleName();
    }

    /**
     * For a top-level screen: the action bar shows the navigation drawer's indicator.
     */
    public void showChrome() {
        setDrawerIndicator(getActivity(), true);
    }

    /**
     * For a screen below the top level: the action bar shows the up arrow instead of the drawer
     * indicator.
     */
    public void hideChrome() {
        setDrawerIndicator(getActivity(), false);
    }

    public void setActivityTitle(String title) {
        setActivityTitle(getActivity(), title);
    }

    /**
     * Leaves this screen, as the back key does.
     */
    public void navigateUp() {
        // Needs an attached fragment; getActivity() is null once detached.
        getActivity().onBackPressed();
    }

    static void setDrawerIndicator(FragmentActivity activity, boolean visible) {
        // A host that is not a BaseActivity, or a null activity when detached, fails instanceof,
        // so the call does nothing.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setDrawerIndicator(visible);
        }
    }

    static void setActivityTitle(FragmentActivity activity, String title) {
        // Same instanceof rule as the drawer indicator: other hosts keep their title.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setActivityTitle(title);
        }
    }
}
