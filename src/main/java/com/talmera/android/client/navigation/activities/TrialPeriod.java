/*
 * Carries no data; PromotionCallback passes the chosen constant straight on to showTrialDialog.
 */
package com.talmera.android.client.navigation.activities;

/**
 * The trial reminders: one shown when less than two days are left, one when less than a day is.
 */
public enum TrialPeriod {
    ONE_DAY,
    TWO_DAYS
}
