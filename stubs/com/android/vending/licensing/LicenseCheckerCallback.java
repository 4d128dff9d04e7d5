/*
 * Stand-in for the Google Play licensing library (LVL): the callback MainView implements to get
 * the answer of LicenseChecker.checkAccess.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow();

    void dontAllow();

    void applicationError(ApplicationErrorCode errorCode);
}
