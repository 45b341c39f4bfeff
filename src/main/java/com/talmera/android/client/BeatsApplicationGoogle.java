/*
 * Google-flavour application: after the base start-up it reads the first-load flag, clears it on
 * the first run, and starts AdXEnabler on its own thread with the value it read. It then creates
 * and registers the push registrar that getPushNotificationManager returns, which is null before
 * onCreate.
 */
package com.talmera.android.client;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.notifications.push.ua.PushRegistrar;

public class BeatsApplicationGoogle extends BeatsApplication {
    static final String TAG = BeatsApplicationGoogle.class.getSimpleName();
    private volatile FeatureToggle component;
    
    private PushRegistrar pushRegistrar;

    @Override
    public void onCreate() {
        super.onCreate();

        boolean firstLoad = AppPreferences.isFirstAppLoad();
        if(firstLoad){
        	AppPreferences.setFirstAppLoad(false);
        }
        new Thread(new AdXEnabler(this,firstLoad)).start();
		
        pushRegistrar = new PushRegistrar(this);
        pushRegistrar.register();
    }

    @Override
    public FeatureToggle createComponent() {
        // lazily created once, guarded by double-checked locking
        if (component == null) {
            synchronized (this) {
                // volatile on component makes the instance written inside the lock visible to
                // threads that take the unlocked first check.
                if (component == null)
                    component = new DefaultFeatureToggle();
            }
        }
        return component;
    }

    @Override
    public PushRegistrar getPushNotificationManager() {
        return pushRegistrar;
    }

}
