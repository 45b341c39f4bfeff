/*
 * Tracks whether the app as a whole is in the foreground by counting activity starts and stops on
 * the owning BeatsApplication, whose fields hold all the shared state. A stop that brings the two
 * counts level marks the app as backgrounded; a later start that puts starts ahead while that flag
 * is set runs the return-to-foreground steps, once per return. For example, A starts (1,0), B
 * starts (2,0), A stops (2,1) and B stops (2,2): only the last stop sends the app to the
 * background.
 */
package com.talmera.android.client;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.androidsdk.toolbox.core.request.RequestManager;

class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

    final BeatsApplication owner;

    ActivityLifecycleWatcher(BeatsApplication owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        owner.startedCount++;
        if (owner.startedCount > owner.stoppedCount) {
            if (owner.inBackground) {
                owner.inBackground = false;
                if (null != owner.player) {
                    owner.player.setActive(false);
                }

                if (!AppPreferences.isOfflineMode()) {
                    RequestManager.getInstance().postSessionEvent();
                }

                // hasStartedOnce is passed before it is set, so the owner learns whether this
                // foreground path has run before.
                owner.notifyAppForeground(owner.hasStartedOnce);
                owner.hasStartedOnce = true;
                if (owner.needsRefresh) {
                    owner.refreshSession();
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        owner.stoppedCount++;
        if (owner.startedCount == owner.stoppedCount) {
            owner.inBackground = true;
            if (null != owner.player) {
                // A playing player is kept and marked active; an idle one is stopped.
                if (owner.player.isPlaying()) {
                    owner.player.setActive(true);
                } else {
                    owner.player.stop();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
