/*
 * Stand-in for Sinch Verification (com.sinch.verification), which no registry serves; written from
 * the app's callers (Confirma_Phone_Activity). It places no flash call and verifies nothing.
 */
package com.sinch.verification;

/** The phone number given cannot be verified (it is empty). */
public class InvalidInputException extends Exception {

    public InvalidInputException(String message) {
        super(message);
    }
}
