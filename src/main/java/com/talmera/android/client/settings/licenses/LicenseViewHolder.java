/*
 * Holds the license text view of one recycled row, together with its adapter; LicenseListAdapter
 * stores it as the row's tag.
 */
package com.talmera.android.client.settings.licenses;

import com.talmera.android.client.common.views.CustomizableTextView;

class LicenseViewHolder {

    final LicenseListAdapter adapter;
    CustomizableTextView licenseText;
    
    LicenseViewHolder(LicenseListAdapter licenseListAdapter) {
        adapter = licenseListAdapter;
    }
}
