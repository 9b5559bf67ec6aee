package com.mibevel.core;

import android.text.TextUtils;

/**
 * The stored email and password; empty strings when none are stored.
 */
public class Credentials {
    public final String email;
    public final String password;

    public Credentials(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public boolean isComplete() {
        return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password);
    }
}
