package com.talmera.androidsdk.contentprovider.offline.actions;

import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.callback.Callback;
import com.talmera.androidsdk.contentprovider.offline.spec.SizeSpec;
import com.talmera.androidsdk.contentprovider.offline.status.OfflineStatusManager;
import com.talmera.androidsdk.toolbox.core.eventbus.EventBusApi;

/**
 * Callback that reports the IS_OFFLINE value for one daisyId after a removal.
 */
public class RemoveOfflineAction implements Callback {

    private final String daisyId;

    public RemoveOfflineAction(String daisyId) {
        this.daisyId = daisyId;
    }

    /**
     * Same steps as the add action: the value is read at execute time, not when the action is
     * built.
     */
    @Override
    public void execute() {
        int isOffline = OfflineStatusManager.getIsOffline(ApplicationHolder.getApplication(), daisyId);
        SizeSpec info = new SizeSpec(daisyId, isOffline);
        ApiRegistryProvider.getRegistry().getApi(EventBusApi.class).getEventBus().post(info);
    }
}
