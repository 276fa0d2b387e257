/*
 * Stand-in for the app runtime's Runtime (a host program that is not part of this project). The
 * real runtime binds each bridge class to its managed type; this one keeps every registration so
 * that a caller can see which managed types were registered, with which Java class and methods.
 * No managed code is loaded: under Robolectric, the Android host here, the bridge packages are
 * instrumented (robolectric.properties), so their native peer methods run as empty bodies.
 */
package mono.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Runtime {
    /** One call of register: the managed type, the Java class and its method list. */
    public static final class Registration {
        public final String managedType;
        public final Class<?> javaClass;
        public final String methods;

        Registration(String managedType, Class<?> javaClass, String methods) {
            this.managedType = managedType;
            this.javaClass = javaClass;
            this.methods = methods;
        }
    }

    private static final List<Registration> registrations = Collections.synchronizedList(new ArrayList<Registration>());

    public static void register(String managedType, Class<?> javaClass, String methods) {
        registrations.add(new Registration(managedType, javaClass, methods));
    }

    public static List<Registration> getRegistrations() {
        synchronized (registrations) {
            return new ArrayList<Registration>(registrations);
        }
    }
}
