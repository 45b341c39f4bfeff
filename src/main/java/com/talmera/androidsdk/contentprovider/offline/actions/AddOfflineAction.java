package com.talmera.androidsdk.contentprovider.offline.actions;

import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.callback.Callback;
import com.talmera.androidsdk.contentprovider.offline.spec.SizeSpec;
import com.talmera.androidsdk.contentprovider.offline.status.OfflineStatusManager;
import com.talmera.androidsdk.toolbox.core.eventbus.EventBusApi;

/**
 * Callback that reports the IS_OFFLINE value for one daisyId once an add completes.
 */
public class AddOfflineAction implements Callback {

    private final String daisyId;

    public AddOfflineAction(String daisyId) {
        this.daisyId = daisyId;
    }

    /**
     * Posts the item's current IS_OFFLINE value as a SizeSpec on the shared event bus, so
     * listeners can update sizes after an add.
     */
    @Override
    public void execute() {
        int isOffline = OfflineStatusManager.getIsOffline(ApplicationHolder.getApplication(), daisyId);
        SizeSpec info = new SizeSpec(daisyId, isOffline);
        ApiRegistryProvider.getRegistry().getApi(EventBusApi.class).getEventBus().post(info);
    }
}
