/*
 * Forwards the three onEvent callbacks of an EloPeripheralEventListener into the Mono runtime.
 * Each public overload passes its arguments unchanged to a matching native method. The static
 * block registers the class and its method table with the runtime before any instance exists.
 * refList keeps objects alive for this peer until monodroidClearReferences empties it.
 */
package mono.com.elotouch.library;

public class EloPeripheralEventListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.elotouch.library.EloPeripheralEventListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry pairs a native name and JNI signature with a handler and
		// invoker type; the three entries match the three overloads by signature: (I)V, (II)V and
		// (ILjava/lang/String;)V.
		__md_methods = 
			"n_onEvent:(I)V:GetOnEvent_IHandler:Com.Elotouch.Library.IEloPeripheralEventListenerInvoker, EloBinding\n" +
			"n_onEvent:(II)V:GetOnEvent_IIHandler:Com.Elotouch.Library.IEloPeripheralEventListenerInvoker, EloBinding\n" +
			"n_onEvent:(ILjava/lang/String;)V:GetOnEvent_ILjava_lang_String_Handler:Com.Elotouch.Library.IEloPeripheralEventListenerInvoker, EloBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Elotouch.Library.IEloPeripheralEventListenerImplementor, elo-peripherals-refresh-sdk", EloPeripheralEventListenerImplementor.class, __md_methods);
	}


	public EloPeripheralEventListenerImplementor ()
	{
		super ();
		// A subclass instance fails this exact-class test and skips activation, so only direct
		// instances request a managed peer here.
		if (getClass () == EloPeripheralEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Elotouch.Library.IEloPeripheralEventListenerImplementor, elo-peripherals-refresh-sdk", "", this, new java.lang.Object[] {  });
	}

	private native void n_onEvent (int p0);


	public void onEvent (int p0)
	{
		n_onEvent (p0);
	}

	private native void n_onEvent (int p0, int p1);


	public void onEvent (int p0, int p1)
	{
		n_onEvent (p0, p1);
	}

	private native void n_onEvent (int p0, java.lang.String p1);


	public void onEvent (int p0, java.lang.String p1)
	{
		n_onEvent (p0, p1);
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first add, so clearing before any add leaves refList null.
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
