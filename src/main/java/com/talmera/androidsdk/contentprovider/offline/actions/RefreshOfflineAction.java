package com.talmera.androidsdk.contentprovider.offline.actions;

import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.callback.Callback;
import com.talmera.androidsdk.contentprovider.offline.spec.SizeSpec;
import com.talmera.androidsdk.contentprovider.offline.status.OfflineStatusManager;
import com.talmera.androidsdk.toolbox.core.eventbus.EventBusApi;

/**
 * Callback that re-reports the offline track count for one daisyId.
 */
public class RefreshOfflineAction implements Callback {

    private final String daisyId;

    public RefreshOfflineAction(String daisyId) {
        this.daisyId = daisyId;
    }

    /**
     * Reads the current track count and posts it; identical to the add and remove actions apart
     * from the class type.
     */
    @Override
    public void execute() {
        int tracksOffline = OfflineStatusManager.getTracksOffline(ApplicationHolder.getApplication(), daisyId);
        SizeSpec info = new SizeSpec(daisyId, tracksOffline);
        ApiRegistryProvider.getRegistry().getApi(EventBusApi.class).getEventBus().post(info);
    }
}
