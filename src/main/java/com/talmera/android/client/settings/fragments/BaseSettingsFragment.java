package com.talmera.android.client.settings.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.activities.BaseActivity;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

/**
 * Base class for the settings list fragments.
 */
public class BaseSettingsFragment extends com.github.machinarius.preferencefragment.PreferenceFragment {
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Declared and initialised but never read or written here.
     */
    private SparseArray<String> itemStates = new SparseArray<>();

    /**
     * To handle loading and caching
     */
    protected DaisySpiceManager loadingHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each attach creates a new manager, which is started at once and again in onStart.
        loadingHelper = new DaisySpiceManager();
        loadingHelper.start(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // getListView() returns the list view inherited from the base list class.
        ListView l = getListView();

        // The root view and the list get the same gray, so no gap between them shows another
        // colour.
        int gray = getResources().getColor(R.color.profile_gray_background);
        view.setBackgroundColor(gray);
        l.setBackgroundColor(gray);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadingHelper.start(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, while the view hierarchy still exists.
        loadingHelper.stopIfRunning();
        super.onDestroyView();
    }

    /**
     * Clears the loading state, which re-enables navigation and the drawer indicator.
     */
    public void hideLoading() {
        setLoadingState(false);
    }

    /**
     * Sets the Action Bar title when hosted in a BaseActivity.
     *
     * @param title
     */
    public void setActionBarTitle(String title) {
        if (getActivity() instanceof BaseActivity){
            ((BaseActivity) getActivity()).setActivityTitle(title);
        }
    }

    /**
     * Sets the loading state of the UI, disabling as appropriate
     *
     * @param loading - Whether to show set the UI to loading state
     */
    private void setLoadingState(boolean loading) {
        // An activity may be both a BaseActivity and a MainBeatsActivity, in which case both
        // checks apply. Any other host is left unchanged.
        FragmentActivity activity = getActivity();
        if(activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.setNavigationVisible(!loading);
        }

        if(activity instanceof MainBeatsActivity) {
            MainBeatsActivity mainBeatsActivity = (MainBeatsActivity) activity;
            mainBeatsActivity.setDrawerIndicator(!loading);
        }
    }
}
