/*
 * Abstract base for list pages that load items one response at a time and show them in an
 * empty-state layout wrapping a footer list view. Subclasses start requests and call
 * onDataReceived. That method appends the data to the adapter, or handles an empty or null
 * response, and finishRequest then clears the request and marks the view reusable. Counts, items
 * and whether a request was pending are saved in onSaveInstanceState, read back in onCreate, and
 * acted on by checkState when the view is built. Small listener classes keep the fragment and call
 * back into its package-visible members.
 */
package com.talmera.android.client.common.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.AppendListener;
import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.EmptyStateWithListViewLayout;
import com.talmera.android.client.common.views.FooterListView;
import com.talmera.android.client.common.views.NoContentView;
import com.talmera.androidsdk.model.DaisyCollectionResponse;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;

import java.util.ArrayList;
import java.util.List;

/**
 * This is an abstract super class for a paginated list of items. This
 * provides the shared handling of loaded data and pagination.
 *
 */
public abstract class PaginatedListFragment<T extends DaisyObjectWithId> extends
        BaseListFragment {

    /**
     * The root returned by onCreateView. It also carries the loading, error and retry states and
     * the list itself.
     */
    public EmptyStateWithListViewLayout emptyState;

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public TrackGroup getTrackGroup() {
        return null;
    }

    @Override
    public BaseAlbumAdapter<? extends DaisyObjectWithId> getListAdapter() {
        return adapter;
    }

    protected NoContentView noContentView;
    public FooterListView listView;
    protected List<T> items;
    protected RequestExecutable request;
    protected AppendListener adapterListener;
    protected AdapterView.OnItemClickListener itemClickListener;

    public BaseAlbumAdapter<T> adapter;
    private final boolean paginationEnabled = false;

    private boolean viewReusable;
    private boolean pendingRestore;
    /**
     * The number of items appended so far. Zero selects the full error view in handleError, and it
     * is also the condition for handleNoData to reload.
     */
    public int totalItems;
    /**
     * Set when an empty response arrives with nothing loaded; on recreation checkState then
     * reloads instead of restoring.
     */
    protected boolean hasFragmentInfo;
    /**
     * The total reported by the last response's info, passed to the adapter on every append.
     */
    protected int totalCount;

    /**
     * Only read from the bundle, by restoreFromBundle; the request field tracks live requests.
     */
    protected boolean requestOngoing;

    public PaginatedListFragment() {
        viewReusable = false;
        pendingRestore = false;
        totalItems = 0;
        hasFragmentInfo = false;
        totalCount = 0;
        requestOngoing = false;
        // Created once per fragment and reused across view recreations.
        errorRetryListener = new EmptyStateRetryListener(this);
        listRetryListener = new ListRetryListener(this);
        itemClickListener = new ItemClickListener(this);
        adapterListener = new PaginationAdapterListener(this);
    }

    protected abstract void onItemSelected(final int position);

    protected abstract void setupViews();

    protected abstract View createHeaderView();

    protected abstract void retryLoad();

    protected abstract void retryPagination();

    protected abstract void requestNextPage();

    protected abstract void reloadData();

    protected abstract String getErrorText();

    private View.OnClickListener errorRetryListener;
    private View.OnClickListener listRetryListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreFromBundle(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        // With a reusable view, the old layout is detached and returned as is, keeping the loaded
        // items and starting no request.
        if (emptyState != null && listView != null && viewReusable) {
            ViewParent parentView = emptyState.getParent();
            Utils.removeFromParent(emptyState);
            return emptyState;
        } else if (emptyState != null && listView!= null && !viewReusable) {
            AppLog.a(false, getClassName(), "onCreateView - RELOADING.");
            emptyState.removeAllViews();
        }
        // Order matters: setupListView needs emptyState, and setupViews runs before checkState so
        // the subclass's views exist before a request or restore starts.
        emptyState = (EmptyStateWithListViewLayout) inflater.inflate(getLayoutResId(), parent, false);
        setupListView();
        emptyState.showLoadingState();
        setupViews();
        checkState(savedInstanceState);
        return emptyState;
    }

    protected int getLayoutResId() {
        return R.layout.fragment_viewpager_listview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Clears the adapter's appending flag when the fragment resumes.
            adapter.setAppending(false);
        }
    }

    @Override
    public void onDestroy() {
        AppLog.a(false, getClassName(), getClassName() + " - onDestroy");
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in restoreFromBundle.
        outState.putBoolean("DOES_FRAGMENT_HAVE_ANY_INFO", hasFragmentInfo);
        outState.putInt("TOTAL_ITEMS_KEY", totalItems);
        saveItems(outState);
        outState.putInt("API_RESULT_TOTAL_COUNT_KEY", totalCount);
        // Saves whether a request was in flight, taken from a non-null request; restoreViewState
        // requests the page again instead of restoring the saved items when it is true.
        outState.putBoolean("IS_REQUEST_ONGOING_KEY", request != null);
        super.onSaveInstanceState(outState);
    }

    protected void saveItems(Bundle outState) {
        List<T> items;
        if (adapter != null) {
            // The adapter's current items take precedence over the restored list. With neither, no
            // list is stored, and restoreViewState treats it as empty.
            items = new ArrayList<T>(adapter.getItems());
            outState.putParcelableArrayList("DATA_BUNDLE_LIST_KEY", new ArrayList<Parcelable>(items));
        } else if (this.items != null) {
            items = this.items;
            outState.putParcelableArrayList("DATA_BUNDLE_LIST_KEY", new ArrayList<Parcelable>(items));
        }
    }

    protected void setupListView() {
        listView = emptyState.getListView();
        View headerView = createHeaderView();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        listView.setFooterBackgroundColor(getResources().getColor(R.color.background_fragment));
        listView.setOnItemClickListener(itemClickListener);
        setupEmptyState();
    }

    protected void setupEmptyState() {
        emptyState.setErrorStateRetryOnClickListener(errorRetryListener);
        emptyState.setErrorText(getErrorText());
        emptyState.setListViewRetryOnClickListener(listRetryListener);

    }

    protected void removeNoContentView() {
        AppLog.a(false, getClassName(), "\t removeNoContentView");
        if (noContentView != null) {
            if (emptyState != null) {
                emptyState.removeView(noContentView);
            }
            noContentView = null;
            listView.setVisibility(View.VISIBLE);
        }
        // Cleared on every call, so once items arrive, checkState no longer forces a reload on
        // recreation.
        hasFragmentInfo = false;
    }

    public boolean getViewReusable() {
        return viewReusable;
    }

    /**
     * Sets whether onCreateView may reuse the existing layout; finishRequest sets it to true
     * after every response.
     */
    public void setViewReusable(boolean viewReusable) {
        this.viewReusable = viewReusable;
    }

    public boolean getPendingRestore() {
        return pendingRestore;
    }

    public void setPendingRestore(boolean pendingRestore) {
        this.pendingRestore = pendingRestore;

    }

    public void showLoadingState() {
        emptyState.hideErrorState();
        emptyState.showLoadingState();
        listView.setTranslationY(0);
        if (noContentView != null) {
            noContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list view and, when a no-content view has been added, makes it visible.
     * prepareForResponse calls this before each response is handled.
     */
    public void showNoContent() {
        emptyState.showListView();
        emptyState.hideErrorState();
        if (noContentView != null) {
            noContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On recreation, a fragment marked as having no data reloads; otherwise saved items are
     * restored. On first creation the first page is requested.
     */
    protected void checkState(Bundle savedInstanceState) {
        AppLog.a(false, getClassName(), "checkState");
        if (savedInstanceState != null) {
            // For example, a fragment saved after an empty first response reloads, while one saved
            // with 25 items restores them without a request.
            if (hasFragmentInfo) {
                reloadData();
            } else {
                restoreViewState();
            }
        } else {
            requestNextPage();
        }
    }

    protected void restoreFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Missing keys fall back to 0 or false, and items to null.
            totalItems = savedInstanceState.getInt("TOTAL_ITEMS_KEY", 0);
            hasFragmentInfo = savedInstanceState.getBoolean("DOES_FRAGMENT_HAVE_ANY_INFO", false);
            items = savedInstanceState.getParcelableArrayList("DATA_BUNDLE_LIST_KEY");
            totalCount = savedInstanceState.getInt("API_RESULT_TOTAL_COUNT_KEY");
            requestOngoing = savedInstanceState.getBoolean("IS_REQUEST_ONGOING_KEY");
        }
    }

    protected void restoreViewState() {
        AppLog.a(false, getClassName(), "restoreViewState - isApiCallOngoing: " + (requestOngoing));

        // With a request outstanding at save time, nothing is restored and the page is requested
        // again.
        if (requestOngoing) {
            requestNextPage();
        } else {
            // No saved items counts as a failure, and handleError picks the full error view when
            // the restored totalItems is 0.
            if (items == null || items.isEmpty()) {
                handleError();
            } else {
                // Restored items take the same path as a response, so the adapter receives them
                // through appendItems.
                prepareForResponse();
                appendItems(items);
            }
            // Runs for both restore outcomes and marks the view reusable.
            finishRequest();
        }
    }

    public void onDataReceived(DaisyCollectionResponse response) {
        prepareForResponse();
        List<T> data;
        if (response != null) {
            // Any non-null response must also carry non-null info.
            totalCount = response.getInfo().getTotal();
            // Unchecked cast: the data list is taken to hold elements of type T, and a wrong
            // element type only fails later where the items are used.
            data = (List<T>) response.getData();
            // A null or empty page goes to handleNoData.
            if (data != null && data.size() > 0) {
                appendItems(data);
            } else {
                handleNoData();
            }
        } else {
            handleError();
        }
        // Runs on every outcome, so the request field is cleared even after an error.
        finishRequest();
    }

    protected void handleNoData() {
        // An empty page ends appending. Only when nothing has loaded yet does it also reload and
        // set hasFragmentInfo.
        adapter.setKeepOnAppending(false);
        if (totalItems == 0) {
            reloadData();
            hasFragmentInfo = true;
        }
    }

    public void handleError() {
        adapter.setAppending(false);
        adapter.setKeepOnAppending(false);
        // For example, a failure on the first page shows the full error view, while a failure
        // after 20 items keeps the list and shows its retry control.
        if (totalItems == 0) {
            emptyState.showErrorState();
        } else {
            emptyState.showListView();
            emptyState.showListRetry();
        }
    }

    protected void appendItems(List<T> data) {
        removeNoContentView();
        // totalItems grows with each batch, for example 20 then 20 gives 40. The response total is
        // handed to the adapter before the items.
        totalItems += data.size();
        adapter.setTotalCount(totalCount);
        adapter.onItemsLoaded(data);
    }

    public void finishRequest() {
        // Marks the view reusable, so the next onCreateView keeps the loaded layout.
        setViewReusable(true);
        request = null;
    }

    protected void prepareForResponse() {
        // Shows the list and clears the adapter's appending flag before the response is applied.
        showNoContent();
        adapter.setAppending(false);
    }
}
