/*
 * Passes connection-state changes from a HEDCUsbCom.OnConnectionStateListener to the Mono runtime.
 * OnConnectionStateEvent forwards the ConnectionState argument unchanged to a native method. The
 * static block must run first so that native method is registered. Objects added through
 * monodroidAddReference stay referenced until monodroidClearReferences runs.
 */
package mono.honeywell.hedc_usb_com;

public class HEDCUsbCom_OnConnectionStateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		honeywell.hedc_usb_com.HEDCUsbCom.OnConnectionStateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_OnConnectionStateEvent:(Lhoneywell/hedc_usb_com/HEDCUsbCom$ConnectionState;)V:GetOnConnectionStateEvent_Lhoneywell_hedc_usb_com_HEDCUsbCom_ConnectionState_Handler:Honeywell.Hedc_usb_com.HEDCUsbCom/IOnConnectionStateListenerInvoker, elo-peripherals-refresh-sdk\n" +
			"";
		mono.android.Runtime.register ("Honeywell.Hedc_usb_com.HEDCUsbCom+IOnConnectionStateListenerImplementor, elo-peripherals-refresh-sdk", HEDCUsbCom_OnConnectionStateListenerImplementor.class, __md_methods);
	}


	public HEDCUsbCom_OnConnectionStateListenerImplementor ()
	{
		super ();
		// The exact-class check means a subclass instance skips activation in this constructor.
		if (getClass () == HEDCUsbCom_OnConnectionStateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Honeywell.Hedc_usb_com.HEDCUsbCom+IOnConnectionStateListenerImplementor, elo-peripherals-refresh-sdk", "", this, new java.lang.Object[] {  });
	}

	private native void n_OnConnectionStateEvent (honeywell.hedc_usb_com.HEDCUsbCom.ConnectionState p0);


	public void OnConnectionStateEvent (honeywell.hedc_usb_com.HEDCUsbCom.ConnectionState p0)
	{
		n_OnConnectionStateEvent (p0);
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazy creation means a peer that never stores a reference never allocates a list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list allocated, so later adds reuse it.
		if (refList != null)
			refList.clear ();
	}
}
