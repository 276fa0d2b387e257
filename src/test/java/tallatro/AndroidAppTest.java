/*
 * Starts the app's Java bridge classes under Robolectric and checks what they report to the
 * runtime: each class must be registered with its managed type and method list, and each object
 * must be activated once with its constructor's managed signature. Runtime and TypeManager record
 * these calls in process-wide lists that are never cleared. For that reason the helpers look up
 * registrations by class identity and activations by object identity (==), so that entries left by
 * other tests or objects never match. The tests cover the launcher activity, a manifest-declared
 * activity and service, a presentation on a second display, and the scanner and peripheral
 * listener bridges.
 */
package tallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.elotouch.library.EloPeripheralEventListener;

import honeywell.hedc_usb_com.HEDCUsbCom;

import java.util.ArrayList;
import java.util.List;

import meltatro.HpPresentation;
import meltatro.OpenAppService;
import mono.android.Runtime;
import mono.android.TypeManager;
import mono.com.elotouch.library.EloPeripheralEventListenerImplementor;
import mono.honeywell.hedc_usb_com.HEDCUsbCom_OnBarcodeListenerImplementor;
import mono.honeywell.hedc_usb_com.HEDCUsbCom_OnConnectionStateListenerImplementor;
import mono.honeywell.hedc_usb_com.HEDCUsbCom_OnImageListenerImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;

@RunWith(RobolectricTestRunner.class)
public class AndroidAppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the first registration for exactly this class, or throws an AssertionError that
     * names the class, so the test fails with a readable message.
     */
    private static Runtime.Registration registration(Class<?> javaClass) {
        for (Runtime.Registration registration : Runtime.getRegistrations()) {
            if (registration.javaClass == javaClass) {
                return registration;
            }
        }
        throw new AssertionError(javaClass + " is not registered");
    }

    /**
     * Returns every activation of this very object, in recording order. The list is empty if there
     * are none, so a later get(0) throws.
     */
    private static List<TypeManager.Activation> activations(Object instance) {
        List<TypeManager.Activation> found = new ArrayList<>();
        for (TypeManager.Activation activation : TypeManager.getActivations()) {
            if (activation.instance == instance) {
                found.add(activation);
            }
        }
        return found;
    }

    @Test
    public void launcherStartsMainActivity() {
        // The launch intent is resolved from the manifest's launcher entry, so this also checks
        // that MainActivity is the app's entry point.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        // setup() drives the activity through create, start and resume before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Runtime.Registration registration = registration(MainActivity.class);
        assertEquals("GPOSClient.Droid.MainActivity, GPOSClient.Droid", registration.managedType);
        assertEquals(MainActivity.__md_methods, registration.methods);
        assertTrue(registration.methods.contains("n_onBackPressed:()V"));
        List<TypeManager.Activation> activated = activations(activity);
        // Exactly one activation shows that the constructor activated the peer once; the empty
        // signature marks the no-argument constructor.
        assertEquals(1, activated.size());
        assertEquals("", activated.get(0).signature);

        // Each overridden callback is called once; the test only requires that none of them throw.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
        activity.onRequestPermissionsResult(2, new String[] {"android.permission.BLUETOOTH_CONNECT"}, new int[] {0});
        activity.onLowMemory();
        activity.onBackPressed();
        activity.monodroidAddReference("kept");
        activity.monodroidClearReferences();
    }

    @Test
    public void activityAndServiceStartFromTheirManifestEntries() throws Exception {
        String pkg = context.getPackageName();
        // getActivityInfo throws NameNotFoundException unless this class is declared as an
        // activity in the manifest.
        String activityName = context.getPackageManager().getActivityInfo(new ComponentName(pkg, OpenAppService.class.getName()), 0).name;
        // asSubclass throws ClassCastException if the declared class is not an Activity.
        Activity open = Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class)).setup().get();
        assertEquals("GPOSClient.Droid.Helpers.OpenAppService, GPOSClient.Droid", activations(open).get(0).managedType);

        // The service must be found through the INSTANCE_ID_EVENT action within this package, as
        // declared in the manifest.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(pkg), 0);
        assertEquals(MyFirebaseIIDService.class.getName(), services.get(0).serviceInfo.name);
        MyFirebaseIIDService service = Robolectric.buildService(MyFirebaseIIDService.class).create().get();
        service.onTokenRefresh();
        assertEquals(1, activations(service).size());
        // Each method entry is name:JNI signature:handler followed by a newline, so this single
        // line means onTokenRefresh is the only method registered.
        assertEquals("n_onTokenRefresh:()V:GetOnTokenRefreshHandler\n", registration(MyFirebaseIIDService.class).methods);
    }

    @Test
    public void presentationShowsOnASecondDisplay() {
        // Adds a secondary display of 480 × 272 dp and returns its id, so that the presentation
        // has a display other than the default one.
        int displayId = ShadowDisplayManager.addDisplay("w480dp-h272dp");
        Display display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(displayId);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        HpPresentation presentation = new HpPresentation(activity, display);
        presentation.show();
        assertTrue(presentation.isShowing());
        assertSame(display, presentation.getDisplay());
        TypeManager.Activation activation = activations(presentation).get(0);
        // The signature lists the managed parameter types, separated by ':', and arguments[1] must
        // be the same Display object.
        assertEquals("Android.Content.Context, Mono.Android:Android.Views.Display, Mono.Android", activation.signature);
        assertSame(display, activation.arguments[1]);
        // Dismissing closes the presentation's window before the test ends.
        presentation.dismiss();
    }

    @Test
    public void listenerEventsReachTheirPeers() {
        HEDCUsbCom.OnBarcodeListener barcode = new HEDCUsbCom_OnBarcodeListenerImplementor();
        HEDCUsbCom.OnImageListener image = new HEDCUsbCom_OnImageListenerImplementor();
        HEDCUsbCom.OnConnectionStateListener connection = new HEDCUsbCom_OnConnectionStateListenerImplementor();
        EloPeripheralEventListener elo = new EloPeripheralEventListenerImplementor();

        // Each callback is called once. The loop below then checks that each implementor was
        // activated exactly once, at construction, and that its registration names the same
        // managed type as that activation.
        barcode.OnBarcodeData("4901234567894".getBytes(), 13);
        image.OnImageData(new byte[4], 4);
        connection.OnConnectionStateEvent(HEDCUsbCom.ConnectionState.Connected);
        elo.onEvent(1);
        elo.onEvent(2, 3);
        elo.onEvent(4, "drawer");

        for (Object listener : new Object[] {barcode, image, connection, elo}) {
            assertEquals(1, activations(listener).size());
            Runtime.Registration registration = registration(listener.getClass());
            assertEquals(activations(listener).get(0).managedType, registration.managedType);
            assertNotNull(registration.methods);
        }
        // (II)V is the JNI descriptor of the two-int onEvent overload, so this checks that this
        // overload is registered too.
        assertTrue(registration(EloPeripheralEventListenerImplementor.class).methods.contains("n_onEvent:(II)V"));
    }
}
