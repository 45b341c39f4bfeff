/*
 * Declares an empty public class with no fields or methods.
 */
package com.talmera.android.client.analytics;

public class AnalyticsSentinel {
}
