/*
 * The two kinds of follow list, in an order that matters because pager positions index values().
 */
package com.talmera.android.client.follow2;

import java.io.Serializable;

public enum  FollowType implements Serializable{
    FOLLOWERS,
    FOLLOWING
}
