/*
 * Validates a text field, first reformatting it as a NANP phone number when the fancy-text
 * resource flag is on. If formatting changes non-empty text, the view gets the new text, the
 * cursor moves to the end, and this run stops. Otherwise FormValidator checks the text against the
 * field type and mode. The valid flag is then set, the matching runnable is queued on the UI
 * thread, and any loading listener gets the result at once.
 */
package com.talmera.android.client.login.watchers;

import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.EditText;

import com.talmera.android.client.common.model.ApiResponse;
import com.talmera.android.client.login.validation.FormValidator;
import com.talmera.android.client.login.validation.ValidateRunnable;

public class FancyTextCheckTask extends ValidateRunnable implements Runnable {

  final FancyTextValidator validator;

  protected FancyTextCheckTask(FancyTextValidator validator) {
    super(validator);
    this.validator = validator;
  }

  @Override
  protected void validate() {
    final String currentText = this.validator.inputView.getText().toString();

    if (this.validator.useFancyText) {
      // Reformat the text if it is not already properly formatted
      final SpannableStringBuilder formattedValue = new SpannableStringBuilder(currentText);
      PhoneNumberUtils.formatNanpNumber(formattedValue);
      final String formattedText = formattedValue.toString();
      // Example: if formatting turns "2125551234" into "212-555-1234", the text is replaced and
      // this run ends without validating. Text that is empty or already formatted goes straight to
      // validation.
      if (!TextUtils.isEmpty(currentText) && !currentText.equals(formattedText)) {
        this.validator.inputView.setText(formattedText);
        ((EditText) this.validator.inputView).setSelection(this.validator.inputView.getText().length());

        return;
      }
    }

    // Start validating the form
    ApiResponse response = new FormValidator(this.validator.useFancyText).validate(this.validator.fieldType, currentText, this.validator.isModeTwo);
    if (response.isSuccess()) {
      this.validator.valid = true;
      this.validator.activity.runOnUiThread(new FancyTextSuccessRunnable(this));
    } else {
      this.validator.valid = false;
      this.validator.activity.runOnUiThread(new FancyTextFailureRunnable(this, response));
    }

    if (validator.validator != null) {
      // Reports the validation result; on failure the failure runnable also reports false
      // on the UI thread.
      validator.validator.onLoadingChanged(this.validator.valid);
    }
  }
}
