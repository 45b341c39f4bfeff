/*
 * Binds a user's onboarding progress and picked genres from JSON; the nested Onboarding holds the
 * genre map, and both classes are read-only.
 */
package com.talmera.androidsdk.model;

import com.google.api.client.util.Key;

import java.util.Map;

/**
 * How far a user got through onboarding (state 2 means done) and what was picked on the way:
 * {"state":2,"onboarding":{"genres":{"<genre id>":size}}}.
 */
public class UserOnboarding extends DaisyBase {

    @Key
    private int state;

    @Key
    private Onboarding onboarding;

    public int getState() {
        return state;
    }

    public Onboarding getOnboarding() {
        return onboarding;
    }

    /**
     * The genres picked, each with the size of its bubble (-1 removed, 0 normal, 1 medium, 2
     * large).
     */
    public static class Onboarding extends DaisyBase {

        /**
         * Keys are genre ids as strings; the field stays null when the JSON has no genres object.
         */
        @Key
        private Map<String, Integer> genres;

        public Map<String, Integer> getGenres() {
            return genres;
        }
    }
}
