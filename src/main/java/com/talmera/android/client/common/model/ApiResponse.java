package com.talmera.android.client.common.model;

/*
 * Wraps a validation status; also holds HTTP status code constants.
 */
public class ApiResponse {
	
	
	public ApiResponse(ValidationError status) {
		super();
		this.status = status;
	}
	/**
	 * Not final, so any code can change these values.
	 */
	public static int HTTP_OK = 200;
	public static int HTTP_BAD_REQUEST = 400;
	public boolean isSuccess() {
		// Only SUCCESS counts as success; a null status is not a success.
		return (status == ValidationError.SUCCESS);
	}
	public ValidationError getStatus() {
		return status;
	}
	private ValidationError status;
}
