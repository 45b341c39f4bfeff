/*
 * Base for the paged browse lists. It hides chrome and sets the subclass title on resume and
 * supplies no header view. It owns the BrowseListCallback that adapters use to ask for more pages.
 * Both retry paths reset lifecycleHelper and then call requestNextPage. Subclasses supply the
 * title, the adapter and the page request.
 */
package com.talmera.android.client.browse;

import android.view.View;

import com.talmera.android.client.common.adapters.AppendListener;
import com.talmera.android.client.common.fragments.PaginatedListFragment;
import com.talmera.androidsdk.model.DaisyObjectWithId;

public abstract class BrowseListFragment<T extends DaisyObjectWithId> extends PaginatedListFragment<T> {

    final String TAG = BrowseListFragment.class.getCanonicalName();
    
    private final boolean USE_SCALER = false;
    /**
     * Each fragment instance gets its own callback holding this fragment. Subclasses pass it to
     * their adapters in setupViews.
     */
    protected AppendListener callback = new BrowseListCallback(this);

    protected abstract String getTitle();

    /**
     * Declared again here so that BrowseListCallback, in this package, can ask for the next page.
     */
    @Override
    protected abstract void requestNextPage();

    @Override
    public void onResume() {
        super.onResume();
        hideChrome();
        setActivityTitle(getTitle());
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    protected void retryLoad() {
        // lifecycleHelper is reset before the new request is attached to it. Load and pagination
        // retries follow the same path.
        lifecycleHelper.reset();
        requestNextPage();
    }

    @Override
    protected void retryPagination() {
        lifecycleHelper.reset();
        requestNextPage();
    }

}
