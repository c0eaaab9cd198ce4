/*
 * Defers one of two lookups behind a Provider: get passes the stored input to ComponentDiscovery.a
 * when kind is 0, or to FirebaseInstallations.a otherwise, and nothing runs until get is called.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

public final class ProviderAdapter implements Provider {
    public final int kind;
    public final Object input;

    public ProviderAdapter(Object input, int kind) {
        this.kind = kind;
        this.input = input;
    }

    @Override
    public final Object get() {
        // The input's expected type follows kind: a String for 0 and a FirebaseApp for any other
        // value.
        switch (this.kind) {
            case 0:
                return ComponentDiscovery.a((String) this.input);
            default:
                return FirebaseInstallations.a((FirebaseApp) this.input);
        }
    }
}
