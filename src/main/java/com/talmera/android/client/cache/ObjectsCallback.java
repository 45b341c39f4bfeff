/*
 * Callback interface that receives a loaded list of DaisyObjectWithId objects.
 */
package com.talmera.android.client.cache;

import com.talmera.androidsdk.model.DaisyObjectWithId;

import java.util.List;

public interface ObjectsCallback {

	public abstract void onObjectsLoaded(List<DaisyObjectWithId> objects);

}
