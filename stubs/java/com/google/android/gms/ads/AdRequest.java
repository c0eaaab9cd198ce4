package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for play-services-ads' AdRequest (not served by the registry): with no ad network,
 * the network extras the app adds have no one to read them.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
