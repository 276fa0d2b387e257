/*
 * Java-side Activity peer for a managed type of the mono.android runtime. Its method list is
 * empty, so no lifecycle callbacks are forwarded, and only the no-argument constructor activates
 * the managed counterpart.
 */
package meltatro;

public class OpenAppService
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("GPOSClient.Droid.Helpers.OpenAppService, GPOSClient.Droid", OpenAppService.class, __md_methods);
	}


	public OpenAppService ()
	{
		super ();
		if (getClass () == OpenAppService.class)
			mono.android.TypeManager.Activate ("GPOSClient.Droid.Helpers.OpenAppService, GPOSClient.Droid", "", this, new java.lang.Object[] {  });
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
		if (refList != null)
			refList.clear ();
	}
}
