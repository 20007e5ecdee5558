/*
 * Stand-in for Sinch Verification (com.sinch.verification), which no registry serves; written from
 * the app's callers (Confirma_Phone_Activity). It places no flash call and verifies nothing.
 */
package com.sinch.verification;

public interface Verification {

    /** Starts the verification; the outcome goes to its VerificationListener. */
    void initiate();
}
