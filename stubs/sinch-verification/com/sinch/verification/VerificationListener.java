/*
 * Stand-in for Sinch Verification (com.sinch.verification), which no registry serves; written from
 * the app's callers (Confirma_Phone_Activity). It places no flash call and verifies nothing.
 */
package com.sinch.verification;

public interface VerificationListener {

    void onInitiated(InitiationResult result);

    void onInitiationFailed(Exception exception);

    /** Never called by this stand-in. */
    void onVerified();

    void onVerificationFailed(Exception exception);

    /** Never called by this stand-in. */
    void onVerificationFallback();
}
