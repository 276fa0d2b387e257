/*
 * Java-side peer of a managed Presentation type run by the mono.android runtime. The static block
 * registers the class and its native method list before any instance exists, the constructor
 * activates the managed counterpart, and onCreate hands its Bundle straight to the native
 * n_onCreate.
 */
package meltatro;

public class HpPresentation
	extends android.app.Presentation
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("GPOSClient.Droid.Helpers.HpPresentation, GPOSClient.Droid", HpPresentation.class, __md_methods);
	}


	public HpPresentation (android.content.Context context, android.view.Display display)
	{
		super (context, display);
		// Activation is skipped when a subclass is being constructed.
		if (getClass () == HpPresentation.class)
			mono.android.TypeManager.Activate ("GPOSClient.Droid.Helpers.HpPresentation, GPOSClient.Droid", "Android.Content.Context, Mono.Android:Android.Views.Display, Mono.Android", this, new java.lang.Object[] { context, display });
	}


	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);

	/**
	 * Objects added here stay reachable from Java until monodroidClearReferences empties the list.
	 */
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
