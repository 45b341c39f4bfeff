package com.talmera.androidsdk.model;

/**
 * Federated search result single response
 *
 */
public class FederatedSearchResultSingleResponse extends SingleResponse<FederatedSearchResult> {}
