/*
 * Stand-in for the ad and consent library's listener, which is not rebuilt: written from its
 * callers (auxActivity).
 */
package com.seltanor.kakuro.main;

public class GDPRConsentListener {
    /** Called when the consent dialog is dismissed. */
    void onDismissConsent() {
    }
}
