/*
 * Stand-in for Sinch Verification (com.sinch.verification), which no registry serves; written from
 * the app's callers (Confirma_Phone_Activity). It places no flash call and verifies nothing.
 */
package com.sinch.verification;

import android.content.Context;

/** Made by SinchVerification.config()...build(); the key and context are not used. */
public class Config {

    Config() {
    }

    public static class Builder {

        Builder() {
        }

        public Builder applicationKey(String applicationKey) {
            return this;
        }

        public Builder context(Context context) {
            return this;
        }

        public Config build() {
            return new Config();
        }
    }
}
