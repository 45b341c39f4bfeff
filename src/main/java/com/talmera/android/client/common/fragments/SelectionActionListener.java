/*
 * Answers the delete warning dialog for a selectable list fragment. Confirming deletes the current
 * selection, while cancelling only dismisses the dialog and leaves the selection and edit mode as
 * they were.
 */
package com.talmera.android.client.common.fragments;

import com.talmera.android.client.mymusic.views.DeleteListener;

class SelectionActionListener implements DeleteListener {
    final SelectableListFragment owner;

    SelectionActionListener(SelectableListFragment selectableListFragment) {
        owner = selectableListFragment;
    }

    @Override
    public void onDeleteConfirmed() {
        owner.deleteSelected();
    }

    @Override
    public void onDeleteCancelled() {
        // just dismiss warning
        owner.selectionPopup.dismiss();
    }
}
