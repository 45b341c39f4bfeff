package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.model.EnumWithString;
import com.talmera.androidsdk.request.RequestParams;

/**
 * A type of {@link PagedRequestParam} that allows setting the 'order_by' value to some {@link EnumWithString}.
 * @param <T> the {@link EnumWithString} type.
 */
public class OrderedRequestParam<T extends EnumWithString> extends PagedRequestParam {

	protected T orderBy = null;

    public OrderedRequestParam() {

    }
    public OrderedRequestParam(String id) {
        super(id);
    }

    public void setOrderBy(T orderBy) {
		this.orderBy = orderBy;
	}

	@Override
	public RequestParams buildParams() {

		// Adds id, limit and offset before order_by.
		super.buildParams();

		// A null orderBy, the default, leaves order_by out.
		if (orderBy != null) {
			params.addParam("order_by", orderBy.toString());
		}

		return params;
	}
}
