/*
 * Holds the licence state code and expiry the device reports, and turns the code into a State by
 * ordinal so callers never handle raw numbers.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Security service licence as the device reports it.
 */
public class SecurityStatusLicense implements Serializable {
    /**
     * The ordinals are the codes the device and the licence server use for the state.
     */
    public enum State {
        /**
         * Declaration order is the code: DISABLED is 0 and UNDEFINED is 5, so inserting or
         * reordering entries changes how every received code reads.
         */
        DISABLED,
        ENABLED,
        FAILED_TO_GET,
        EXPIRED,
        DELETED,
        /** No licence state has been set on the device yet (the AP list shows it as such). */
        UNDEFINED
    }

    private int activated;
    /** Expiry in epoch milliseconds. */
    private long expiredate;

    public int getActivated() { return activated; }
    public long getExpiredate() { return expiredate; }
    /**
     * The state whose ordinal is activated. A code outside the list reads as FAILED_TO_GET.
     */
    public State getState() {
        // For example 6 or -1 lies outside the six entries and gives FAILED_TO_GET instead of an
        // index error.
        if (activated < 0 || activated >= State.values().length) {
            return State.FAILED_TO_GET;
        }
        return State.values()[activated];
    }
    public boolean isLicenseDisabled() { return getState() == State.DISABLED; }

    public void setActivated(int activated) { this.activated = activated; }
    public void setExpiredate(long expiredate) { this.expiredate = expiredate; }
    /**
     * The 1000L makes the product a long, so 86400 seconds becomes 86,400,000 ms and large counts
     * don't wrap as int arithmetic would.
     */
    public void setExpiredateInSeconds(int seconds) { this.expiredate = seconds * 1000L; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
