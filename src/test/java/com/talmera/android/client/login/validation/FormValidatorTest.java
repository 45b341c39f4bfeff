/*
 * Calls FormValidator directly, one field type at a time, and checks the ValidationError each
 * input yields. No views or server are involved, so the plain Application is enough. Mobile
 * numbers use two validators: the default one takes plain digits and one built with true takes
 * dashed numbers. Dates of birth go through their own method, taking the year, a 1-based month and
 * the day.
 */
package com.talmera.android.client.login.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.talmera.android.client.common.model.ValidationError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The sign-up form's rules, branch by branch: user name, password and its strength, e-mail, full
 * name, mobile number (optional and required forms), age cutoff and gender.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormValidatorTest {

    @Test
    public void rulesOfTheSignupFields() {
        FormValidator form = new FormValidator();

        // Spaces alone count as too short, while the padded " jordan_lee2 " passes, so the name is
        // trimmed before its length and characters are checked.
        assertEquals(ValidationError.USERNAME_TOOSHORT, form.validate(FieldType.USERNAME, "   ").getStatus());
        // 31 characters is too long.
        assertEquals(ValidationError.USERNAME_TOOLONG, form.validate(FieldType.USERNAME, "a234567890b234567890c234567890d").getStatus());
        // The dot is refused, whereas the underscore in the passing name is allowed.
        assertEquals(ValidationError.USERNAME_NON_ALPHANUMERIC, form.validate(FieldType.USERNAME, "jordan.lee").getStatus());
        assertEquals(ValidationError.SUCCESS, form.validate(FieldType.USERNAME, " jordan_lee2 ").getStatus());

        // "ab#12" has 5 characters, which is too few.
        assertEquals(ValidationError.PASSWORD_TOO_SHORT, form.validate(FieldType.PASSWORD, "ab#12").getStatus());
        // The semicolon is refused, whereas spaces, parentheses and "!" pass.
        assertEquals(ValidationError.PASSWORD_INVALID_CHARACTERS, form.validate(FieldType.PASSWORD, "secret;123").getStatus());
        assertEquals(ValidationError.SUCCESS, form.validate(FieldType.PASSWORD, "My pass (1)!").getStatus());
        // Strength goes by length: "nine char" has 9 characters and is weak, "ten chars!" has 10
        // and is okay, and "fifteen chars!!" has 15 and is strong.
        assertEquals(PasswordStrength.WEAK, form.getPasswordStrength("nine char"));
        assertEquals(PasswordStrength.OKAY, form.getPasswordStrength("ten chars!"));
        assertEquals(PasswordStrength.STRONG, form.getPasswordStrength("fifteen chars!!"));

        assertEquals(ValidationError.EMAIL_INVALID_FORMAT, form.validate(FieldType.EMAIL, "jordan@").getStatus());
        assertEquals(ValidationError.SUCCESS, form.validate(FieldType.EMAIL, "jordan@example.com").getStatus());

        assertEquals(ValidationError.FULLNAME_TOO_SHORT, form.validate(FieldType.FULLNAME, "").getStatus());
        assertEquals(ValidationError.SUCCESS, form.validate(FieldType.FULLNAME, "Jordan").getStatus());

        // Optional number: empty passes unless the session asks for it; else 10 plain digits.
        assertEquals(ValidationError.SUCCESS, form.validate(FieldType.MOBILE_NUMBER, "", false).getStatus());
        // The third argument makes the number required, so an empty one then fails.
        assertEquals(ValidationError.INVALID_MOBILE_NUMBER, form.validate(FieldType.MOBILE_NUMBER, "", true).getStatus());
        assertEquals(ValidationError.SUCCESS, form.validate(FieldType.MOBILE_NUMBER, "5551234567", false).getStatus());
        assertEquals(ValidationError.INVALID_MOBILE_NUMBER, form.validate(FieldType.MOBILE_NUMBER, "555-123-4567", false).getStatus());
        // Formatted number (fancy text): ddd-ddd-dddd or 1-ddd-ddd-dddd.
        FormValidator formatted = new FormValidator(true);
        assertEquals(ValidationError.SUCCESS, formatted.validate(FieldType.MOBILE_NUMBER, "555-123-4567", false).getStatus());
        assertEquals(ValidationError.SUCCESS, formatted.validate(FieldType.MOBILE_NUMBER, "1-555-123-4567", false).getStatus());
        // The dashed validator refuses the same 10 digits that the default one accepted.
        assertEquals(ValidationError.INVALID_MOBILE_NUMBER, formatted.validate(FieldType.MOBILE_NUMBER, "5551234567", false).getStatus());

        // Age: 13 today passes, 13 tomorrow does not; no date picked (-1) fails.
        Calendar now = Calendar.getInstance();
        int year13 = now.get(Calendar.YEAR) - 13;
        // Calendar.MONTH counts from 0, while validateDateOfBirth takes months from 1, as the 12
        // for December below shows.
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        // December 31 of the year before year13 is over 13 today.
        assertEquals(ValidationError.SUCCESS, form.validateDateOfBirth(year13 - 1, 12, 31).getStatus());
        // Someone who turns 13 exactly today passes.
        assertEquals(ValidationError.SUCCESS, form.validateDateOfBirth(year13, month, day).getStatus());
        assertEquals(ValidationError.AGE_LESSTHAN_CUTOFF, form.validateDateOfBirth(year13 + 1, 1, 1).getStatus());
        // The guards keep month + 1 and day + 1 on real dates: there is no month 13, and day + 1
        // stays at most 28, which every month has.
        if (month < 12) {
            assertEquals(ValidationError.AGE_LESSTHAN_CUTOFF, form.validateDateOfBirth(year13, month + 1, 1).getStatus());
        }
        if (day < 28) {
            assertEquals(ValidationError.AGE_LESSTHAN_CUTOFF, form.validateDateOfBirth(year13, month, day + 1).getStatus());
        }
        assertEquals(ValidationError.AGE_LESSTHAN_CUTOFF, form.validateDateOfBirth(-1, month, day).getStatus());

        assertEquals(ValidationError.GENDER_NOT_SELECTED, form.validate(FieldType.GENDER, "").getStatus());
        assertEquals(ValidationError.SUCCESS, form.validate(FieldType.GENDER, "Female").getStatus());

        // Types without a rule of their own have no answer.
        assertNull(form.validate(FieldType.RETYPE_PASSWORD, "x"));
    }
}
