/*
 * Wraps one input in a ComponentFactory whose create passes that input and the container to one of
 * three static Component methods, chosen by kind.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ComponentFactoryAdapter implements ComponentFactory {
    public final int kind;
    public final Object input;

    public ComponentFactoryAdapter(Object input, int kind) {
        this.kind = kind;
        this.input = input;
    }

    @Override
    public final Object create(ComponentContainer container) {
        switch (this.kind) {
            case 0:
                return Component.c(this.input, container);
            case 1:
                return Component.a(this.input, container);
            // Kinds 0 and 1 pick c and a; any other value, such as 2 or -1, ends here.
            default:
                return Component.b(this.input, container);
        }
    }
}
