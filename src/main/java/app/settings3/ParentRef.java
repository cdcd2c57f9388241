/*
 * Holds a fixed reference to the scan fragment, given to the adapter as its listener.
 */
package app.settings3;

public final class ParentRef {
    public final ApScanFragment fragment;

    public ParentRef(ApScanFragment fragment) {
        this.fragment = fragment;
    }
}
