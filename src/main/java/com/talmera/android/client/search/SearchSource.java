/*
 * Says where a search started, for restoreSearch, which reports each source as its event's target
 * type.
 */
package com.talmera.android.client.search;

import com.talmera.androidsdk.toolbox.core.models.event.Event;

/**
 * Where a search was started from, reported as the target of its search event: a previous search
 * tapped in the no-results view of the federated results, the explicit search for the typed text
 * when the predictive results were not enough, or a tapped previous search.
 */
public enum SearchSource {
    FEDERATED(Event.TargetType.NO_RESULTS),
    PREDICTIVE(Event.TargetType.INSUFFICIENT_PREDICTIVE),
    PREVIOUS(Event.TargetType.PREVIOUS_QUERY);

    /**
     * Read by restoreSearch as the target type of the SEARCH_EXECUTE event it records.
     */
    final Event.TargetType targetType;

    SearchSource(Event.TargetType targetType) {
        this.targetType = targetType;
    }
}
