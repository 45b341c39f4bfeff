/*
 * Adds paging to the base request builder. Limit and offset are checked to be non-negative when
 * set. buildParams first lets the parent add the id, then adds each paging value only when it is
 * above zero.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.request.RequestParams;

/**
 * A type of {@link RequestParam} that allows for paged responses by setting the limit and offset params.
 */
public class PagedRequestParam extends RequestParam {

	public int getLimit() {
		return limit;
	}

	protected int limit;

	public int getOffset() {
		return offset;
	}

	protected int offset;


	public PagedRequestParam() {
	}
	public PagedRequestParam(String id) {
		setId(id);
	}

	public void setOffset(int offset) {

		// Zero is accepted, and buildParams then sends no offset at all.
		if (offset < 0) {
			throw new RuntimeException(
					"The amount offset must be zero or greater for an HttpRequest parameter. The current value is: "
							+ Integer.toString(offset));
		}

		this.offset = offset;
	}

	public void setLimit(int limit) {

		if (limit < 0) {
			throw new RuntimeException("The limit must be zero or greater for an HttpRequest parameter. The current value is: " + Integer.toString(limit));
		}
		this.limit = limit;
	}

	@Override
	public RequestParams buildParams() {

		super.buildParams();

		// A limit of 0, the default for an unset int field, leaves the parameter out; a limit of
		// 20 gives limit=20.
		if (getLimit() > 0) {
			params.addParam("limit", Integer.toString(getLimit()));
		}

		if (getOffset() > 0) {
			params.addParam("offset",Integer.toString(getOffset()));
		}

		return params;
	}
}
