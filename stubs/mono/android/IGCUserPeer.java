/*
 * Stand-in for the app runtime's IGCUserPeer (a host program that is not part of this project):
 * the interface that every bridge class implements so that the runtime can keep the objects its
 * managed peer refers to.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
