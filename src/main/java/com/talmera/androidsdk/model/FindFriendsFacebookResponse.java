package com.talmera.androidsdk.model;

/**
 * The find fb friends response data model
 *
 */
public class FindFriendsFacebookResponse extends SingleResponse<FindFriendsFacebookData> {
}
