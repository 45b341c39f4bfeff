/*
 * Broadcast receiver that the album detail fragment registers for the data-changed list event
 * while its view exists. Each event reloads the album and its tracks at once through refreshData.
 */
package com.talmera.android.client.mymusic.albums;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.android.client.common.util.AppLog;

class DataChangedReceiver extends BroadcastReceiver {
    final MyMusicAlbumDetailFragment fragment;

    DataChangedReceiver(MyMusicAlbumDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.d(false, MyMusicAlbumDetailFragment.TAG, "dataChangedReceiver onReceive");
        fragment.refreshData();
    }
}
