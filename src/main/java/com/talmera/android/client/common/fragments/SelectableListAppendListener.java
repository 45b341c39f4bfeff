/*
 * Names the adapter append listener for selectable list fragments; it adds no methods.
 */
package com.talmera.android.client.common.fragments;

import com.talmera.android.client.common.adapters.AppendListener;

public interface SelectableListAppendListener extends AppendListener {

}
