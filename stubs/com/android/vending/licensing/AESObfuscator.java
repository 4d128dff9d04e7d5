/*
 * Stand-in for the Google Play licensing library (LVL): the obfuscator MainView builds for the
 * policy. Only the constructor is called; it makes no key.
 */
package com.android.vending.licensing;

public class AESObfuscator {

    /**
     * The constructor body is empty, so no AES key is derived from the salt, application id and
     * device id, unlike the LVL class.
     */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
