/*
 * Sends image data from a HEDCUsbCom.OnImageListener into the Mono runtime. OnImageData passes its
 * byte array and int unchanged to a native method. The static block registers the one-entry method
 * table for that native method. refList holds added objects until they are cleared.
 */
package mono.honeywell.hedc_usb_com;

public class HEDCUsbCom_OnImageListenerImplementor
	implements
		mono.android.IGCUserPeer,
		honeywell.hedc_usb_com.HEDCUsbCom.OnImageListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_OnImageData:([BI)V:GetOnImageData_arrayBIHandler:Honeywell.Hedc_usb_com.HEDCUsbCom/IOnImageListenerInvoker, elo-peripherals-refresh-sdk\n" +
			"";
		mono.android.Runtime.register ("Honeywell.Hedc_usb_com.HEDCUsbCom+IOnImageListenerImplementor, elo-peripherals-refresh-sdk", HEDCUsbCom_OnImageListenerImplementor.class, __md_methods);
	}


	public HEDCUsbCom_OnImageListenerImplementor ()
	{
		super ();
		// Activation happens only when the runtime class is exactly this one.
		if (getClass () == HEDCUsbCom_OnImageListenerImplementor.class)
			mono.android.TypeManager.Activate ("Honeywell.Hedc_usb_com.HEDCUsbCom+IOnImageListenerImplementor, elo-peripherals-refresh-sdk", "", this, new java.lang.Object[] {  });
	}

	private native void n_OnImageData (byte[] p0, int p1);


	public void OnImageData (byte[] p0, int p1)
	{
		n_OnImageData (p0, p1);
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// The null check covers a clear before any object was added.
		if (refList != null)
			refList.clear ();
	}
}
