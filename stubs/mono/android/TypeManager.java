/*
 * Stand-in for the app runtime's TypeManager (a host program that is not part of this project).
 * The real runtime creates the managed peer of a Java object; this one keeps every activation so
 * that a caller can see which managed types were activated, for which object and arguments.
 */
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TypeManager {
    /** One call of Activate: the managed type, its constructor's parameter types, the object and the arguments. */
    public static final class Activation {
        public final String managedType;
        public final String signature;
        public final Object instance;
        public final Object[] arguments;

        Activation(String managedType, String signature, Object instance, Object[] arguments) {
            this.managedType = managedType;
            this.signature = signature;
            this.instance = instance;
            this.arguments = arguments;
        }
    }

    private static final List<Activation> activations = Collections.synchronizedList(new ArrayList<Activation>());

    public static void Activate(String managedType, String signature, Object instance, Object[] arguments) {
        activations.add(new Activation(managedType, signature, instance, arguments));
    }

    public static List<Activation> getActivations() {
        synchronized (activations) {
            return new ArrayList<Activation>(activations);
        }
    }
}
