/*
 * A Runnable holding the fragment and a kind. When run, it starts the fragment's scan unless the
 * fragment has lost its activity or its adapter is not yet set.
 */
package app.refresh;

import app.settings3.ApScanFragment;

/**
 * The AP list's refresh that onCreateView deferred (kind 10): posted by onPrepareOptionsMenu, so
 * it runs once the menu exists; the scan rebuilds the list from the stored APs.
 */
public final class DeferredRefreshRunnable implements Runnable {
    public final ApScanFragment fragment;
    public final int kind;

    public DeferredRefreshRunnable(ApScanFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ApScanFragment fragment = this.fragment;
        // Once the fragment is detached, getActivity() returns null, so a post that outlives the
        // screen leaves the fragment untouched.
        if (fragment.getActivity() == null || fragment.adapter == null) {
            return;
        }
        fragment.startScan();
    }
}
