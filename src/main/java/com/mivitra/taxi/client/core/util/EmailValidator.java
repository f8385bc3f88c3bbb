package com.mivitra.taxi.client.core.util;

import android.util.Patterns;

public class EmailValidator {

    /**
     * True when the text is an email address; null and empty text are not.
     */
    public static boolean validate(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
