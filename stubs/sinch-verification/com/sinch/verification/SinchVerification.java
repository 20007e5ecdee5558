/*
 * Stand-in for Sinch Verification (com.sinch.verification), which no registry serves; written from
 * the app's callers (Confirma_Phone_Activity). It places no flash call and verifies nothing.
 */
package com.sinch.verification;

import android.os.Handler;
import android.os.Looper;

public class SinchVerification {

    public static Config.Builder config() {
        return new Config.Builder();
    }

    /**
     * On initiate() the listener hears, on the main thread, onInitiationFailed(InvalidInputException)
     * for an empty number, otherwise onInitiated and then onVerificationFailed(ServiceErrorException):
     * no call comes, so the number is never verified this way.
     */
    public static Verification createFlashCallVerification(Config config, final String phoneNumber,
                                                           final VerificationListener listener, boolean fallback) {
        return new Verification() {
            @Override
            public void initiate() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
                            listener.onInitiationFailed(new InvalidInputException("No phone number"));
                            return;
                        }
                        listener.onInitiated(new InitiationResult());
                        listener.onVerificationFailed(new ServiceErrorException("Flash-call verification is not available"));
                    }
                });
            }
        };
    }
}
