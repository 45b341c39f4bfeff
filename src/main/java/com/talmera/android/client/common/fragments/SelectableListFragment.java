/*
 * Base for list fragments whose rows can be multi-selected and removed. Entering edit mode opens a
 * contextual action mode and informs the adapter, and the adapter's toggle callback moves the
 * selection count and title. Deleting sends one offline-removal request per selected pair, and a
 * shared counter completes the batch. Two local broadcast receivers and the application's home
 * listener set pending-restore flags and trigger refreshes.
 */
package com.talmera.android.client.common.fragments;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.model.StringPair;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.home.callback.LoadStateListener;
import com.talmera.android.client.mymusic.views.DeleteListener;
import com.talmera.android.client.mymusic.views.DeleteWarningDialog;
import com.talmera.android.client.mymusic.views.FilterMode;
import com.talmera.android.client.player.events.IdListEvent;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.CodeMessageResponse;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableListFragment<T extends DaisyObjectWithId> extends SortableListFragment<T> implements LoadStateListener {

    private final boolean multiSelectEnabled = false;

    private boolean editMode = false;

    protected String contextId;

    protected ActionMode actionMode;

    protected MenuItem deleteMenuItem;

    protected DeleteWarningDialog selectionPopup;

    protected DeleteListener selectionListener;

    /**
     * Holds the rows currently selected. It is zeroed on cancel and after a remove response, and
     * it is never decremented below zero.
     */
    public int selectedCount;

    /**
     * Counts finished offline removals in the running batch and is reset when a batch starts and
     * when it reaches its target.
     */
    private int removedCount = 0;

    protected RetryingRequestListener<CodeMessageResponse> removeRequestListener;

    protected BroadcastReceiver updateReceiver;

    private BroadcastReceiver dataChangedReceiver = new DataChangedReceiver(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

    protected SelectableListAppendListener adapterCallbacks = new PaginationAdapterCallbacks(this);

    public SelectableListFragment() {
        super();
        updateReceiver = new UpdateReceiver(this);
        selectionListener = new SelectionActionListener(this);
        removeRequestListener = new RemoveRequestListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.log(false, getClassName(), "onCreate");

        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(getActivity());
        // The update receiver lives from onCreate to onDestroy, so the list is flagged for restore
        // even while its view is gone.
        IntentFilter intentFilter = new IntentFilter(ListEvent.UPDATE.toString());
        mgr.registerReceiver(updateReceiver, intentFilter);

        contextId = PreferencesStore.getContextId();

        // Defaults are applied only where nothing is set yet, so an earlier choice is kept.
        if(getSortOption() == null) {
            setSortOption(SortOrder.DATE_ADDED);
        }
        if(getFilterOption() == null) {
            setFilterOption(FilterMode.SHOW_ALL);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLog.log(false, getClassName(), "onCreateView");

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        // The data-changed receiver is tied to the view's lifetime, so only a list with a view
        // reacts to that broadcast.
        IntentFilter intentFilter = new IntentFilter(ListEvent.DATA_CHANGED.toString());
        lbm.registerReceiver(dataChangedReceiver, intentFilter);

        AppLog.log(false, getClassName(), "\t " + getClassName() +" - DataChangedReceiver registered.");

        ((BeatsApplication) getActivity().getApplication()).addHomeListener(this);

        // Call super method to continue view creation
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        AppLog.log(false, getClassName(), "onDestroyView");

        ((BeatsApplication)getActivity().getApplication()).removeHomeListener(this);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        lbm.unregisterReceiver(dataChangedReceiver);

        AppLog.log(false, getClassName(), "\t " + getClassName() +" - DataChangedReceiver unregistered.");

        // If we are in Edit Mode
        if (isEditMode()) {
            cancelMultiSelection();
        }

        // Finishing the action mode also runs the callback's destroy step, which cancels the
        // selection once more.
        if (actionMode != null) {
            actionMode.finish();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        AppLog.log(false, getClassName() , "onDestroy - " + getClassName());

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        lbm.unregisterReceiver(updateReceiver);

        super.onDestroy();
    }

    @Override
    protected void setupListView() {

        listView = emptyState.getListView();

        View headerView = createHeaderView();
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }

        float padding = getResources().getDimension(R.dimen.content_list_padding);
        // Only the top padding is set, and the dimension is truncated to whole pixels, so 8.75
        // becomes 8.
        listView.setPadding(0, (int)padding, 0, 0);

        listView.setFooterBackgroundColor(getResources().getColor(R.color.background_fragment));
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        setupEmptyState();
    }

    /**
     * A true return consumes the long click, so no normal item click follows it.
     */
    protected abstract boolean onItemLongClicked(int position);

    public abstract String getListTitle();

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {

        AppLog.log(false, getClassName(), "setEditMode: " + editMode);

        // Only a real change does anything, so repeated calls never start a second action mode.
        // Leaving edit mode does not finish the mode here.
        if (this.editMode != editMode) {
            this.editMode = editMode;

            reflectEditingOnAdapter();

            if (editMode) {
                // Starting the mode runs the callback's create step, which stores the delete menu
                // item that the selection code relies on.
                actionMode = ((ActionBarActivity) getActivity()).startActionMode(new MultiSelectionActionModeCallback(this));
            }
        }
    }

    protected void reflectEditingOnAdapter() {
        AppLog.log(false, getClassName(), "reflectEditingOnAdapter");
        if (getListAdapter() != null) {
            getListAdapter().setEditMode(editMode);
        }
    }

    /**
     * Every registered selectable list, this one included, receives this through its update
     * receiver and marks itself for restore.
     */
    public void broadcastTabsUpdate() {
        AppLog.log(false, getClassName(), "updateAllTabs");
        Intent intent = new Intent(ListEvent.UPDATE.toString());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Subclasses override these two to put a confirmation dialog with their own wording before
     * deletion; the defaults delete at once.
     */
    protected boolean usesTrashPopup() {
        return false;
    }

    protected String buildDeletePrompt(boolean multi) {
        return "";
    }

    protected abstract void onItemsRemoved();

    @Override
    protected boolean isFilterEnabled() {
        return true;
    }

    /**
     * Sends one removal request per pair, with all listeners sharing one id-collecting event. The
     * batch target is the full list size, and null entries count as finished immediately. Null or
     * empty input sends nothing.
     */
    protected void removeOfflineItems(List<StringPair> ids) {
        MediaApi mediaApi = ApiRegistryProvider.getRegistry().get(MediaApi.class);
        final IdListEvent selection = new IdListEvent();
        removedCount = 0;
        if (ids != null && ids.size() > 0) {
            for (final StringPair id : ids) {
                if (id != null) {
                    AppLog.log(false, getClassName(), "\t Removing offline: " + id);

                    mediaApi.removeFromOffline(id.getFirst(), id.getSecond(), false,
                            new RemoveCompleteListener(this, ids, selection, id))
                    .execute(lifecycleHelper);
                } else {
                    AppLog.log(false, getClassName(), "\t Id is NULL!");
                    checkRemovalCompletion(ids.size(), selection);
                }
            }
        }
    }

    /**
     * Keeps the first value of each pair in order, including duplicates; null or empty input gives
     * an empty list.
     */
    protected List<String> extractIds(List<StringPair> ids) {
        List<String> removeme = new ArrayList<String>();
        if (ids != null && !ids.isEmpty()) {
            for (StringPair pair : ids) {
                removeme.add(pair.getFirst());
            }
        }
        return removeme;
    }

    /**
     * Called once per finished item, but it counts only in offline mode. For a three-item batch,
     * the third report resets the counter, notifies the subclass and other lists, refreshes, and
     * posts the collected ids on the event bus.
     */
    void checkRemovalCompletion(int targetCount, IdListEvent selectedIds) {

        AppLog.log(false, getClassName(), "checkForRemovealCompletion: " + targetCount);
        if (AppPreferences.isOfflineMode()) {

            ++removedCount;
            if (removedCount == targetCount) {
                removedCount = 0;
                onItemsRemoved();
                broadcastTabsUpdate();
                refreshDataIfNeeded();

                BeatsApplication.getInstance().getEventBus().post(selectedIds);
            }
        }
    }

    protected void updateTrashCanIcon() {

        AppLog.log(false, getClassName(), "updateTrashCanUI");

        if (selectedCount > 0) {
            deleteMenuItem.setIcon(R.drawable.u_trash_btn);
        } else {
            deleteMenuItem.setIcon(R.drawable.u_trash_btn_disabled);
        }
    }

    /**
     * Needs an active action mode. With a count of 2, false gives 1, while 0 stays 0. The title is
     * empty at zero, and invalidate re-runs prepare, which updates the trash icon.
     */
    protected void updateSelectionCount(boolean increment) {
        AppLog.log(false, getClassName(), "updateSelectionCount: " + increment);

        if(increment) {
            ++selectedCount;
        } else if(selectedCount > 0) {
            --selectedCount;
        }

        if (selectedCount == 0) {
            actionMode.setTitle("");
        } else {
            actionMode.setTitle(getResources().getString(R.string.edit_list_selected, selectedCount));
        }

        AppLog.log(false, getClassName(), "\t selectedCount: " + selectedCount);

        actionMode.invalidate();
    }

    /**
     * Zeroes the count before leaving edit mode, then asks a pager parent, if there is one, to
     * restore its header controls.
     */
    protected void cancelMultiSelection() {
        AppLog.log(false, getClassName(), "cancelMultiSelection");
        selectedCount = 0;
        setEditMode(false);

        Fragment f = getParentFragment();
        if (f != null && f instanceof MyMusicPagerFragment) {
            ((MyMusicPagerFragment) getParentFragment()).restoreHeaderControls();
        }
    }

    /**
     * Shows loading, sends removals for the adapter's selected pairs, clears the selection, then
     * closes the action mode. Removal results arrive later through the per-item listeners.
     */
    protected void deleteSelected() {

        AppLog.log(false, getClassName(), "delete");

        emptyState.showLoadingState();

        removeOfflineItems(getListAdapter().getSelectedItems());

        cancelMultiSelection();

        // Finishing triggers cancelMultiSelection again through the callback, while setEditMode
        // ignores the unchanged flag.
        actionMode.finish();
    }

    /*
     * Offline network state has changed.
     */
    @Override
    public void onStateChanged(boolean state) {
        AppLog.log(false, getClassName(),"offlineStateChanged: " + state);

        // Handles this the same way as a data-changed broadcast: it flags the list for restore and
        // refreshes now.
        setPendingRestore(true);
        refreshDataIfNeeded();
    }


}
