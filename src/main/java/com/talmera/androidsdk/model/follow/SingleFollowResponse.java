/*
 * A single-item response holding one Relationship, with all behavior inherited from
 * SingleResponse.
 */
package com.talmera.androidsdk.model.follow;

import com.talmera.androidsdk.model.Relationship;
import com.talmera.androidsdk.model.SingleResponse;

public class SingleFollowResponse extends SingleResponse<Relationship> { }
