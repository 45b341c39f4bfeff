/*
 * Receives the admin list from AdminCache, whether newly fetched or cached.
 */
package com.talmera.android.client.cache;

import com.talmera.androidsdk.model.Admin;

import java.util.List;

public interface AdminsCallback {

    public abstract void onAdminsLoaded(List<Admin> admins);

}
