package com.talmera.android.client.events;

import com.talmera.androidsdk.toolbox.core.models.event.OnboardingEvent;
import com.google.gson.reflect.TypeToken;

/**
 * gson type token for OnboardingEvent, holding the EventStore that created it
 */
class OnboardingEventTypeToken extends TypeToken<OnboardingEvent> {
    /**
     * This is the gson token for OnboardingEvent, which user-onboard events use when saved and
     * read back.
     */
    final EventStore owner;

    OnboardingEventTypeToken(EventStore owner) {
        this.owner = owner;
    }
}
