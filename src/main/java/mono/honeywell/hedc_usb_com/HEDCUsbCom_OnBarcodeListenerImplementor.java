/*
 * Relays barcode data from a HEDCUsbCom.OnBarcodeListener into the Mono runtime. OnBarcodeData
 * hands its byte array and int unchanged to a native method. That method is bound through the
 * table registered in the static block. The peer can hold references in refList until they are
 * cleared.
 */
package mono.honeywell.hedc_usb_com;

public class HEDCUsbCom_OnBarcodeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		honeywell.hedc_usb_com.HEDCUsbCom.OnBarcodeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_OnBarcodeData:([BI)V:GetOnBarcodeData_arrayBIHandler:Honeywell.Hedc_usb_com.HEDCUsbCom/IOnBarcodeListenerInvoker, elo-peripherals-refresh-sdk\n" +
			"";
		mono.android.Runtime.register ("Honeywell.Hedc_usb_com.HEDCUsbCom+IOnBarcodeListenerImplementor, elo-peripherals-refresh-sdk", HEDCUsbCom_OnBarcodeListenerImplementor.class, __md_methods);
	}


	public HEDCUsbCom_OnBarcodeListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates its managed counterpart; subclasses
		// bypass this call.
		if (getClass () == HEDCUsbCom_OnBarcodeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Honeywell.Hedc_usb_com.HEDCUsbCom+IOnBarcodeListenerImplementor, elo-peripherals-refresh-sdk", "", this, new java.lang.Object[] {  });
	}

	private native void n_OnBarcodeData (byte[] p0, int p1);


	public void OnBarcodeData (byte[] p0, int p1)
	{
		n_OnBarcodeData (p0, p1);
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are kept, since an ArrayList does not check for repeated objects.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
