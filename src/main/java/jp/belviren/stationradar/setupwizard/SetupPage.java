/*
 * Describes a wizard page as plain data that ActivitySetupWizard and its tasks read. PageState
 * values serve both as page identities and as targets: a button's next state, the timeout's
 * target, or ERROR_PAGE. The tasks open ERROR_PAGE together with an ErrorInfo naming the failed
 * step and its ConnectionResult. Fields are public and mutable, so a page can be filled through
 * the full constructor or field by field after the empty one.
 */
package jp.belviren.stationradar.setupwizard;

import app.elmelia.ConnectionManager;

/**
 * One page of ActivitySetupWizard: its texts and icon, where the two buttons lead, and where the
 * page moves by itself after a delay. SetupFragment shows it; the order of PageState matters,
 * because SetupFragment picks the page's screen code and start-up work by ordinal.
 */
public final class SetupPage {

    /**
     * The pages, then the pseudo-states that are no page: NEXT_NONE (no target, the button is
     * hidden), NEXT_END (close without result), NEXT_END_SUCCESS / NEXT_END_CANCELLED (close with
     * RESULT_OK and the router), NEXT_LOGOUT, and NOT_DEFINE (nothing pending).
     */
    public enum PageState {
        /**
         * Adding or moving a value shifts the ordinals that SetupFragment picks screens and
         * start-up work by.
         */
        SECURITY_EXPLAIN,
        SECURITY_EULA,
        SECURITY_ACTIVATION,
        SECURITY_COMPLETE,
        WIRELESS_EXPLAIN,
        WIRELESS_CHANGING,
        WIRELESS_COMPLETE,
        SECURITY_CAMPAIGN,
        SECURITY_CAMPAIGN_OPEN_BROWSER,
        ERROR_PAGE,
        NEXT_NONE,
        NEXT_END,
        NEXT_END_SUCCESS,
        NEXT_END_CANCELLED,
        NEXT_LOGOUT,
        NOT_DEFINE,
    }

    /** The animation used when the page comes in. */
    public enum TransitionType {
        NONE,
        LEFT,
        FADE,
    }

    /** Where a page moves by itself, and after how many seconds. */
    public static final class PageTarget {
        public final PageState state;
        public final int seconds;

        public PageTarget(PageState state, int seconds) {
            this.state = state;
            this.seconds = seconds;
        }
    }

    /**
     * What the error page adds to its message: the step that failed and its result.
     */
    public static final class ErrorInfo {
        /**
         * The failed step: SPH0 Wi-Fi check, SPH1 app id, SPH2 router id, SPH3 token, SPH4
         * security status, SPH5/SPH6 activation, SPH7 pairing, SPH8 band setting.
         */
        public enum ErrorSource {
            SPH0,
            SPH1,
            SPH2,
            SPH3,
            SPH4,
            SPH5,
            SPH6,
            SPH7,
            SPH8,
        }

        /**
         * Named state, but it holds the failing step, not a PageState.
         */
        public final ErrorSource state;
        /**
         * For SPH8 this is converted from the band request's ResultCode; for SPH7 it is the
         * pairing result itself.
         */
        public final ConnectionManager.ConnectionResult result;

        /**
         * Both values are stored as given; null is not checked.
         */
        public ErrorInfo(ErrorSource state, ConnectionManager.ConnectionResult result) {
            this.state = state;
            this.result = result;
        }
    }

    public PageState state;
    /** The progress bar is shown while the page's work runs. */
    public boolean showProgress;
    public String title;
    public String message;
    public String primaryText;
    /**
     * Text of the second button; with no secondaryNext a non-empty text is shown as a hint.
     */
    public String secondaryText;
    /** The EULA page's body. */
    public String eulaText = "";
    /**
     * The countdown page's message with the seconds left put in by String.format; the message
     * itself unless set otherwise.
     */
    public String countdownFormat;
    public int iconRes;
    /**
     * These defaults last only with the empty constructor; the full constructor sets both next
     * states, the transition and the timeout from its arguments.
     */
    public TransitionType transition = TransitionType.NONE;
    public PageState primaryNext = PageState.NEXT_NONE;
    public PageState secondaryNext = PageState.NEXT_NONE;
    /** null when the page does not move by itself. */
    public PageTarget timeout;

    /**
     * Leaves state, texts, countdownFormat and timeout null, to be filled field by field.
     */
    public SetupPage() { }

    public SetupPage(PageState state, boolean showProgress, String title, String message,
                     String primaryText, String secondaryText, int iconRes,
                     TransitionType transition, PageState primaryNext, PageState secondaryNext,
                     PageTarget timeout) {
        // eulaText is not a constructor argument, so it keeps its initial value until assigned.
        this.state = state;
        this.showProgress = showProgress;
        this.title = title;
        this.message = message;
        this.countdownFormat = message;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.iconRes = iconRes;
        this.transition = transition;
        this.primaryNext = primaryNext;
        this.secondaryNext = secondaryNext;
        this.timeout = timeout;
    }
}
