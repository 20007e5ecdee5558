/*
 * Stand-in for Sinch Verification (com.sinch.verification), which no registry serves; written from
 * the app's callers (Confirma_Phone_Activity). It places no flash call and verifies nothing.
 */
package com.sinch.verification;

/** The verification service failed; here: there is none. */
public class ServiceErrorException extends Exception {

    public ServiceErrorException(String message) {
        super(message);
    }
}
