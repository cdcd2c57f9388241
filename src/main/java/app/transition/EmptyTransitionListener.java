/*
 * Gives empty bodies to four transition callbacks, so subclasses override only what they need.
 */
package app.transition;

import A0.k_2;

public class EmptyTransitionListener implements k_2.d_2 {

    @Override
    public void a(k_2 transition) {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d(k_2 transition) {
    }
}
