/*
 * Checks form values by field type and wraps each outcome in an ApiResponse that carries a
 * ValidationError status. validate dispatches to a private check per type. Date of birth goes
 * through validateDateOfBirth, and password strength through getPasswordStrength. mobileRequired,
 * fixed at construction, picks which phone-number format is accepted. Each call builds a new
 * response and keeps no other state.
 */
package com.talmera.android.client.login.validation;

import android.text.TextUtils;
import android.util.Patterns;

import com.talmera.android.client.common.model.ApiResponse;
import com.talmera.android.client.common.model.ValidationError;

import java.util.Calendar;

/**
 * Form validation class.
 *
 */
public class FormValidator {
    /**
     * False with the no-argument constructor, which the watchers use. That means a 10-character
     * undashed number is expected.
     */
    private boolean mobileRequired;

    public FormValidator() {
    }

    public FormValidator(boolean mobileRequired) {
        this.mobileRequired = mobileRequired;
    }

    private ApiResponse checkUsername(String username) {
        // trim the username
        username = username.trim();
        // invalid if empty
        if ((username == null) || (username.length() == 0)) {
            return new ApiResponse(ValidationError.USERNAME_TOOSHORT);
        }
        //check for invalid chars
        boolean valid = !(username.matches("^.*[^a-zA-Z0-9_].*$"));
        // validate length
        if (username.length() > 30) {
            return new ApiResponse(ValidationError.USERNAME_TOOLONG);
        } else if (!valid) {
            return new ApiResponse(ValidationError.USERNAME_NON_ALPHANUMERIC);
        } else {
            return new ApiResponse(ValidationError.SUCCESS);
        }
    }

    private ApiResponse checkPassword(String password) {
        // check other password rules
        return checkPasswordRules(password);
    }

    private ApiResponse checkPasswordRules(String password) {
        // Six characters is the minimum. "abc12" (5) is too short, and "abc123" passes this step.
        if (password.length() < 6) {
            return new ApiResponse(ValidationError.PASSWORD_TOO_SHORT);
        } else if (password.matches("^.*[^a-zA-Z0-9!@#()_<>% ].*$")) {
            return new ApiResponse(ValidationError.PASSWORD_INVALID_CHARACTERS);
        }
        return new ApiResponse(ValidationError.SUCCESS);
    }

    public PasswordStrength getPasswordStrength(String password) {
        // Based on length alone: lengths 0 to 9 are WEAK, 10 to 14 OKAY, and 15 or more STRONG.
        return password.length() < 10 ? PasswordStrength.WEAK : password.length() < 15 ? PasswordStrength.OKAY : PasswordStrength.STRONG;
    }

    private ApiResponse checkEmail(String email) {
        // Uses Android's built-in email address pattern. The whole string must match.
        return (Patterns.EMAIL_ADDRESS.matcher(email).matches()) ? new ApiResponse(
                ValidationError.SUCCESS) : new ApiResponse(
                ValidationError.EMAIL_INVALID_FORMAT);
    }

    private ApiResponse checkFullName(String fullname) {
        // Any non-empty text passes, including a single space.
        return (fullname.length() > 0) ? new ApiResponse(ValidationError.SUCCESS)
                : new ApiResponse(ValidationError.FULLNAME_TOO_SHORT);
    }

    /**
     * When empty, the field passes unless a country code is asked for. Through validate(type,
     * value), useCountryCode is a null Boolean, which validate passes here as false.
     */
    private ApiResponse checkMobileNumber(String number, boolean useCountryCode) {
        // An empty or null number passes unless a country code is required, which lets an empty
        // optional field through.
        if (TextUtils.isEmpty(number)) return (useCountryCode) ?
                                                  new ApiResponse(ValidationError.INVALID_MOBILE_NUMBER) :
                                                  new ApiResponse(ValidationError.SUCCESS);

            // With mobileRequired, two shapes pass: 12 characters with dashes only at indexes 3
            // and 7 (e.g. "555-123-4567"), or 14 characters starting "1-" with dashes at 1, 5 and
            // 9 (e.g. "1-555-123-4567").
            if (mobileRequired) {
                return (number.length() == 12 && number.charAt(3) == '-' && number.charAt(7) == '-' &&
                        countDashes(number) == 2) ? new ApiResponse(ValidationError.SUCCESS) :
                               ((number.length() == 14 && number.charAt(0) == '1' && number.charAt(1) == '-' && number.charAt(5) == '-' && number.charAt(9) == '-' && countDashes(number) == 3) ?
                                        new ApiResponse(ValidationError.SUCCESS) :
                                        new ApiResponse(ValidationError.INVALID_MOBILE_NUMBER));
            } else {
                // Otherwise exactly 10 characters with no dash passes, e.g. "5551234567".
                // "555-1234567" fails.
                return (number.length() == 10 && countDashes(number) == 0) ?
                               new ApiResponse(ValidationError.SUCCESS)
                               : new ApiResponse(ValidationError.INVALID_MOBILE_NUMBER);
            }
    }

    private int countDashes(String number) {
        int count = 0;
        for (int i = 0; i < number.length(); i++) {
            if (number.charAt(i) == '-') {
                count++;
            }
        }
        return count;
    }

    /**
     * Checks if the user is older than 13 years old.
     */
    private ApiResponse checkAgeCutoff(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // A year difference above 13 passes at once. Only a difference of exactly 13 needs the
        // month and day checks.
        boolean atLeast13 = calendar.get(Calendar.YEAR) - year > 13;
        if (atLeast13) {
            return new ApiResponse(ValidationError.SUCCESS);
        } else if (calendar.get(Calendar.YEAR) - year == 13 ){
            // Calendar.MONTH counts from 0, hence the +1 to compare with the 1-based month
            // argument. With a 13-year difference, birth month 3 passes when the current month is
            // 4.
            if (calendar.get(Calendar.MONTH) + 1 > month) {
                return new ApiResponse(ValidationError.SUCCESS);
            } else if (calendar.get(Calendar.MONTH) + 1 == month) {
                // In the birth month, day 10 passes from the 10th onward, so the 13th birthday
                // itself counts.
                if (calendar.get(Calendar.DAY_OF_MONTH) >= day) {
                    return new ApiResponse(ValidationError.SUCCESS);
                } else {
                    return new ApiResponse(ValidationError.AGE_LESSTHAN_CUTOFF);
                }
            } else {
                return new ApiResponse(ValidationError.AGE_LESSTHAN_CUTOFF);
            }
        } else {
            return new ApiResponse(ValidationError.AGE_LESSTHAN_CUTOFF);
        }
    }

    private ApiResponse checkGender(String gender) {
        // An empty string means no gender was picked.
        return (gender.length() > 0) ? new ApiResponse(ValidationError.SUCCESS)
                : new ApiResponse(ValidationError.GENDER_NOT_SELECTED);
    }


    /**
     * Leaves useCountryCode null, which is treated as false.
     */
    public ApiResponse validate(FieldType type, String value) {
        // With a null flag, an empty mobile number is accepted.
        return validate(type, value, null);
    }

    /**
     * Only Boolean.TRUE enables the country-code requirement. Null and false behave alike.
     */
    public ApiResponse validate(FieldType type, String value, Boolean useCountryCode) {
        if (type.equals(FieldType.EMAIL)) {
            return checkEmail(value);
        } else if (type.equals(FieldType.USERNAME)) {
            return checkUsername(value);
        } else if (type.equals(FieldType.FULLNAME)) {
            return checkFullName(value);
        } else if (type.equals(FieldType.MOBILE_NUMBER)) {
            return checkMobileNumber(value, Boolean.TRUE.equals(useCountryCode));
        } else if (type.equals(FieldType.PASSWORD)) {
            return checkPassword(value);
        } else if (type.equals(FieldType.GENDER)) {
            return checkGender(value);
        } else {
            // RETYPE_PASSWORD and DOB have no check here and yield null.
            return null;
        }
    }

    public ApiResponse validateDateOfBirth(int year, int month, int day) {
        // -1 in any part means unset and fails with the age error rather than being checked.
        return (year != -1 && month != -1 && day != -1) ? checkAgeCutoff(year, month, day) :  new ApiResponse(ValidationError.AGE_LESSTHAN_CUTOFF);
    }

}
