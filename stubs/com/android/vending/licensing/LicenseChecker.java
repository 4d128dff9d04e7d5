/*
 * Stand-in for the Google Play licensing library (LVL): LicenseChecker with only the members
 * MainView calls. It never contacts a licensing service and always refuses: checkAccess answers
 * dontAllow. No key is read or made and nothing passes the check.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        // This answers dontAllow at once on the caller's thread, ignoring the policy and the key.
        // LVL instead asks the Play licensing service and answers later.
        callback.dontAllow();
    }
}
