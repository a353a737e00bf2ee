// Stand-in for UMP's FormError: why a consent step failed (the stand-in's steps never fail).
package com.google.android.ump;

public class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
