/*
 * Adds a target type and target id to an ordered request keyed by an id, writing them into the
 * inherited params before the parent's buildParams runs.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import android.text.TextUtils;

import com.talmera.androidsdk.request.RequestParams;

public class TargetRequestParams extends OrderedRequestParam {

    private TargetType type = null;
    private String targetId;

    public TargetRequestParams(String id) {
        super(id);
    }

    public void setType(TargetType type) {
        this.type = type;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * The form some callers use for setId: the user whose follows are looked up.
     */
    public void setUserId(String userId) {
        setId(userId);
    }

    @Override
    public RequestParams buildParams() {
        // The type is skipped when null, and the target id when null or empty, so neither is sent
        // then.
        if (this.type != null) {
            this.params.addParam(":type", this.type.toString());
        }
        if (!TextUtils.isEmpty(targetId)) {
            this.params.addParam(":target_id", this.targetId);
        }

        return super.buildParams();
    }
}
