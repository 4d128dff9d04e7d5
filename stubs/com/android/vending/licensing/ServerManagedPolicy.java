/*
 * Stand-in for the Google Play licensing library (LVL): the policy MainView hands to
 * LicenseChecker. It holds nothing; the stand-in checker refuses whatever the policy.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

    /**
     * The constructor body is empty, so no license state is kept in preferences, unlike LVL's
     * policy.
     */
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
