/*
 * Adapts a service connection so that losing the custom tabs service clears the session held in
 * the shared response object and releases any thread waiting on its latch.
 */
package app.customtabs;

import android.content.ComponentName;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import common.ActivationResponse;

import logging.Logger2;

import browser.ServiceConnectionAdapter;

/**
 * A ServiceConnection to CustomTabsService.
 */
public final class CustomTabsConnection extends ServiceConnectionAdapter {
    public final ActivationResponse sessionHolder;

    public CustomTabsConnection(ActivationResponse sessionHolder) {
        this.sessionHolder = sessionHolder;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The reference is cleared before the latch counts down, so a thread woken by the latch
        // reads null rather than a stale session.
        Logger2.log("CustomTabsService is disconnected");
        ((AtomicReference) this.sessionHolder.reference).set(null);
        ((CountDownLatch) this.sessionHolder.latch).countDown();
    }
}
