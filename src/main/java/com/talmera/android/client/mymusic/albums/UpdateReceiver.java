/*
 * Receiver for the list update broadcast, registered for the detail fragment's whole life. It only
 * sets updatePending, which defers the reload to the fragment's next onResume.
 */
package com.talmera.android.client.mymusic.albums;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.android.client.common.util.AppLog;

class UpdateReceiver extends BroadcastReceiver {
    final MyMusicAlbumDetailFragment fragment;

    UpdateReceiver(MyMusicAlbumDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.d(false, MyMusicAlbumDetailFragment.TAG, "updateReceiver onReceive");
        fragment.updatePending = true;
    }
}
