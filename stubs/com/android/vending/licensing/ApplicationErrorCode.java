/*
 * Stand-in for the Google Play licensing library (LVL): the error codes handed to
 * LicenseCheckerCallback.applicationError. The stand-in checker reports no errors, so it has none.
 */
package com.android.vending.licensing;

/**
 * No constants are declared here, unlike the LVL enum, which lists codes such as
 * INVALID_PUBLIC_KEY.
 */
public enum ApplicationErrorCode {
}
