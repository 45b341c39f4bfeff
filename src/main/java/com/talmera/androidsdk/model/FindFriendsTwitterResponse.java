package com.talmera.androidsdk.model;

/**
 * The find twitter friends response data model
 *
 */
public class FindFriendsTwitterResponse extends SingleResponse<FindFriendsTwitterData> {
}
