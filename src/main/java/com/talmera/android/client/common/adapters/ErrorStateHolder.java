/*
 * Caches the title and description views of one error row so ErrorStateAdapter can rebind them
 * without repeated findViewById lookups.
 */
package com.talmera.android.client.common.adapters;

import com.talmera.android.client.common.views.CustomizableTextView;

/**
 * Holder class used by error adapter
 */
class ErrorStateHolder
{
    CustomizableTextView titleView;
    CustomizableTextView descriptionView;
    final ErrorStateAdapter outerAdapter;

    ErrorStateHolder(ErrorStateAdapter erroredAdapter)
    {
        outerAdapter = erroredAdapter;
    }
}
