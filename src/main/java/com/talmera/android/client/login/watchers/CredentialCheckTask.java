/*
 * Checks a three-part date of birth held by a CredentialValidator and posts the outcome to the UI
 * thread.
 */
package com.talmera.android.client.login.watchers;

import com.talmera.android.client.common.model.ApiResponse;
import com.talmera.android.client.login.validation.FormValidator;
import com.talmera.android.client.login.validation.ValidateRunnable;

public class CredentialCheckTask extends ValidateRunnable implements Runnable {

  final CredentialValidator validator;

  protected CredentialCheckTask(CredentialValidator validator) {
    super(validator);
    this.validator = validator;
  }

  @Override
  protected void validate() {
    // The three parts start at -1 in the validator, so a part that was never set reaches the check
    // as -1.
    ApiResponse response = new FormValidator().validateDateOfBirth(validator.firstValue, validator.secondValue, validator.thirdValue);
    if (response.isSuccess()) {
      // The valid flag is written on the calling thread before the UI update is queued.
      validator.valid = true;
      validator.activity.runOnUiThread(new CredentialSuccessRunnable(this));
    } else {
      validator.valid = false;
      validator.activity.runOnUiThread(new CredentialFailureRunnable(this, response));
    }
  }
}
