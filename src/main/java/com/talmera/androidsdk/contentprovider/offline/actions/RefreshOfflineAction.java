package com.talmera.androidsdk.contentprovider.offline.actions;

import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.callback.Callback;
import com.talmera.androidsdk.contentprovider.offline.spec.SizeSpec;
import com.talmera.androidsdk.contentprovider.offline.status.OfflineStatusManager;
import com.talmera.androidsdk.toolbox.core.eventbus.EventBusApi;

/**
 * Callback that re-reports the IS_OFFLINE value for one daisyId.
 */
public class RefreshOfflineAction implements Callback {

    private final String daisyId;

    public RefreshOfflineAction(String daisyId) {
        this.daisyId = daisyId;
    }

    /**
     * Reads the current IS_OFFLINE value and posts it; identical to the add and remove actions apart
     * from the class type.
     */
    @Override
    public void execute() {
        int isOffline = OfflineStatusManager.getIsOffline(ApplicationHolder.getApplication(), daisyId);
        SizeSpec info = new SizeSpec(daisyId, isOffline);
        ApiRegistryProvider.getRegistry().getApi(EventBusApi.class).getEventBus().post(info);
    }
}
