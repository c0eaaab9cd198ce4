/*
 * Provider around one ComponentRegistrar. get returns ComponentRuntime.b for kind 0 and
 * ComponentRuntime.Builder.a for any other kind.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final class RegistrarProvider implements Provider {
    public final int kind;
    public final ComponentRegistrar registrar;

    public RegistrarProvider(ComponentRegistrar registrar, int kind) {
        this.kind = kind;
        this.registrar = registrar;
    }

    @Override
    public final Object get() {
        // Not cached: every get call repeats the helper call with the same registrar.
        switch (this.kind) {
            case 0:
                return ComponentRuntime.b(this.registrar);
            default:
                return ComponentRuntime.Builder.a(this.registrar);
        }
    }
}
