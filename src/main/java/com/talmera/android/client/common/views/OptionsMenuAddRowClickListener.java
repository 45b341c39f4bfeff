/*
 * Calls refresh on the OptionsMenuAddRow it was built with, whichever view was clicked.
 */
package com.talmera.android.client.common.views;

import android.view.View;

class OptionsMenuAddRowClickListener implements View.OnClickListener {
    final OptionsMenuAddRow optionsRow;

    OptionsMenuAddRowClickListener(OptionsMenuAddRow optionsRow) {
        this.optionsRow = optionsRow;
    }

    @Override
    public void onClick(View v) {
        optionsRow.refresh();
    }
}
