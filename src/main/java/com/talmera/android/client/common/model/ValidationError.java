/*
 * Enumerates outcomes of input checks. SUCCESS is the only non-error value, and
 * ApiResponse.isSuccess tests for it by identity.
 */
package com.talmera.android.client.common.model;

import com.talmera.android.client.R;

/*
 * Each error is assigned to a string resource to show in the UI.
 */

public enum ValidationError {
	SUCCESS(R.string.validationerr_success), 
	USERNAME_TOOSHORT(R.string.validationerr_username_tooshort), 
	USERNAME_NON_ALPHANUMERIC(R.string.validationerr_username_nonalphanumeric), 
	USERNAME_TAKEN(R.string.validationerr_username_taken),
	USERNAME_TOOLONG(R.string.validationerr_username_toolong),
	
	PASSWORD_TOO_SHORT(R.string.validationerr_password_tooshort),
	PASSWORD_INVALID_CHARACTERS(R.string.validationerr_password_invalidchars),
	
	EMAIL_INVALID_FORMAT(R.string.validationerr_email_invalidformat),
	
	FULLNAME_TOO_SHORT(R.string.validationerr_fullname_tooshort),
	
	AGE_LESSTHAN_CUTOFF(R.string.validationerr_dob_ageCheckFail), 
	
	GENDER_NOT_SELECTED(R.string.validationerr_gender_notselected),
	INVALID_MOBILE_NUMBER(R.string.validationerr_invalid_mobile);
	
	ValidationError(int messageResId) {
		this.messageResId = messageResId;
	}
	
	public int getMessageResId() {
		return messageResId;
	}
	
	/**
	 * Holds an R.string resource id, not the text itself. Callers must resolve it through a
	 * Context's resources to get the message. The field is package-private and is set only by the
	 * constructor.
	 */
	int messageResId;
	
	
}
