package com.talmera.androidsdk.model;

/**
 * 
 * class representing the AT&T user subscription status. 
 *
 */
public class AttSubscriberInfoResponse extends SingleResponse<AttSubscriberInfo> {

}
