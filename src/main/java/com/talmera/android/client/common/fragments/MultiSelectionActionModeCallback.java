/*
 * Drives the contextual action bar shown while a selectable list fragment is in edit mode.
 * Creating the mode inflates the multi-selection menu and stores its delete item on the fragment.
 * Each invalidate re-runs the prepare step, which switches the trash icon by selection count.
 * Tapping delete either opens a warning dialog or deletes at once, and ending the mode cancels the
 * fragment's multi-selection.
 */
package com.talmera.android.client.common.fragments;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.mymusic.views.DeleteWarningDialog;

public final class MultiSelectionActionModeCallback implements ActionMode.Callback {
    final SelectableListFragment owner;

    protected MultiSelectionActionModeCallback(SelectableListFragment selectableListFragment) {
        owner = selectableListFragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater menuInflater = new MenuInflater(owner.getActivity());
        menuInflater.inflate(R.menu.multi_selection_menu, menu);

        // This must be set before the prepare or click steps run, because both use it, and the
        // fragment's icon updates do too.
        owner.deleteMenuItem = menu.findItem(R.id.menu_delete_item);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        AppLog.log(false, owner.getClassName(), "MultiSelectionActionMode - onPrepareActionMode");
        owner.updateTrashCanIcon();

        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {

        boolean check = false;
        AppLog.log(false, owner.getClassName(), "MultiSelectionActionMode - onActionItemClicked");
        AppLog.log(false, owner.getClassName(), "MultiSelectionActionMode - \t item.getItemId(): " + menuItem.getItemId());
        AppLog.log(false, owner.getClassName(), "MultiSelectionActionMode - \t deleteMenuItem.getItemId(): " + owner.deleteMenuItem.getItemId());

        // Only the delete item with at least one selected row is handled. Any other item, or an
        // empty selection, returns false, so the click is not consumed.
        if (menuItem.getItemId() == owner.deleteMenuItem.getItemId() && owner.selectedCount > 0) {

            // The dialog's confirm and cancel go to the fragment's selection listener, which
            // deletes or dismisses.
            if (owner.usesTrashPopup()) {
                owner.selectionPopup = new DeleteWarningDialog(owner.getActivity());
                owner.selectionPopup.setListener(owner.selectionListener);
                owner.selectionPopup.showWarning(owner.buildDeletePrompt(owner.selectedCount > 1));
                owner.deleteMenuItem.setIcon(R.drawable.u_trash_btn);
            } else {
                owner.deleteSelected();
            }

            check = true;
        }
        return check;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        AppLog.log(false, owner.getClassName(), "MultiSelectionActionMode - onDestroyActionMode");
        // This runs however the mode ends, including a finish call made by the fragment itself.
        owner.cancelMultiSelection();
    }
}
