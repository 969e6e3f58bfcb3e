// Stand-in for Google sign-in's stored account (not served here): the app signs in with its own
// backend, so there is no Google account to keep or clear.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

public class n {
    private static final n instance = new n();

    public static n a(Context context) {
        return instance;
    }

    public void b() {
    }
}
