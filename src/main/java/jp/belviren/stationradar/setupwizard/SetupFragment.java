/*
 * Renders one setup wizard page from its SetupPage model and starts that page's background work.
 * onCreateView inflates a text layout for the EULA page and the wizard layout for every other
 * page. onResume fills the views, reports a screen code and, unless finished is set, dispatches on
 * the page state's ordinal to start a Wi-Fi check, apply a 40 MHz band setting, run a countdown,
 * open a browser or schedule auto-advance. Background tasks talk back through public fields:
 * worker holds the latest thread, finished stops further page work, and retryCount caps activation
 * retries.
 */
package jp.belviren.stationradar.setupwizard;

import app.ap.ui.ApState;
import app.elmelia.ActivateTask;
import app.elmelia.ConnectionManager;
import app.security.api.SecurityApi;
import app.setup.CountdownTask;
import app.setup.PausableHandler;
import app.wizard.AnalyticsUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Objects;
import java.util.Timer;

import jp.belviren.ralbezo.JNIInterface.SettingExBand;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.setupwizard.SetupPage.PageState;
import jp.belviren.stationradar.setupwizard.SetupPage.PageTarget;

public class SetupFragment extends Fragment implements View.OnClickListener {
    /**
     * Model of the shown page. It has to be set before onCreateView, which reads its state and
     * showProgress.
     */
    public SetupPage page = null;

    public ActivitySetupWizard activity;
    public View rootView;
    public ImageView iconView;

    public ProgressBar progressBar;
    public AppCompatTextView titleView;
    public TextView messageView;
    /**
     * Non-null only on the EULA layout, and only then does onResume fill it with eulaText.
     */
    public TextView detailView = null;
    public Button primaryButton;
    public Button secondaryButton;
    public TextView hintView;
    public TextView linkView;

    /**
     * When non-empty, it is shown in parentheses on a new line after the page message. Example:
     * message Connecting with extraMessage E12 displays as Connecting, a line break, then (E12).
     */
    public String extraMessage = "";

    /**
     * A single shared instance, so the removeCallbacks calls in onClick cancel exactly the post
     * made by scheduleAutoAdvance.
     */
    public final Runnable timeoutTask = new TimeoutTask();

    /**
     * Drives CountdownTask on the countdown page; TimeoutTask cancels it and sets it back to null.
     */
    public Timer timer = null;
    /**
     * Latest background thread. The Wi-Fi check and band setting pages start a new one only when
     * this one is null or no longer alive.
     */
    public Thread worker;
    /**
     * Set to 20 just before CountdownTask is scheduled with this fragment.
     */
    public int countdown = 0;
    /**
     * Set when an error or end page is reached or activation completes. While it is true, onResume
     * skips the locked-router and page-specific work.
     */
    public boolean finished = false;

    /**
     * Counts the activation timeouts retried so far. ActivationCallback stops retrying at 3, and
     * the Wi-Fi check page resets it to 0.
     */
    public int retryCount = 0;

    public AnalyticsUtil codeReporter;

    /**
     * Posts timeoutTask after the page's timeout seconds, converted to milliseconds; for example,
     * seconds 5 gives a 5000 ms delay. It does nothing when there is no page or no timeout, or
     * when the timeout target is NEXT_NONE.
     */
    public final void scheduleAutoAdvance() {
        if (page == null) {
            return;
        }
        PageTarget timeout = page.timeout;
        if (timeout == null || timeout.state == PageState.NEXT_NONE) {
            return;
        }
        handler.postDelayed(timeoutTask, timeout.seconds * 1000);
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so a posted TimeoutTask runs on
     * that thread.
     */
    public final PausableHandler handler = new PausableHandler(Looper.myLooper());

    public SetupFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeReporter = new AnalyticsUtil(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // EULA pages use the text layout, which has a description view but no icon, progress bar,
        // hint or link.
        if (page != null && page.state == PageState.SECURITY_EULA) {
            // for EULA page
            rootView = inflater.inflate(R.layout.fragment_setup_text, container, false);
            titleView = (AppCompatTextView) rootView.findViewById(R.id.text_content_title);
            detailView = (TextView) rootView.findViewById(R.id.text_content_description);
            messageView = (TextView) rootView.findViewById(R.id.text_message);
            primaryButton = (Button) rootView.findViewById(R.id.primaryButton);
            secondaryButton = (Button) rootView.findViewById(R.id.secondaryButton);
            // these views are not used.
            iconView = null;
            progressBar = null;
            hintView = null;
            linkView = null;
        } else {
            // for all other pages
            rootView = inflater.inflate(R.layout.fragment_setup_wizard, container, false);
            iconView = (ImageView) rootView.findViewById(R.id.icon_view);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
            titleView = (AppCompatTextView) rootView.findViewById(R.id.text_content_title);
            detailView = null;
            messageView = (TextView) rootView.findViewById(R.id.text_message);
            primaryButton = (Button) rootView.findViewById(R.id.primaryButton);
            secondaryButton = (Button) rootView.findViewById(R.id.secondaryButton);
            hintView = (TextView) rootView.findViewById(R.id.text_hint);
            linkView = (TextView) rootView.findViewById(R.id.text_agreement);


            linkView.setMovementMethod(LinkMovementMethod.getInstance());
            String eulaLinkText = "<a href=\"" + getString(R.string.SecurityEULALinkURL) + "\">" + getString(R.string.SecurityEULALinkText) + "</a>";
            Spanned s = Html.fromHtml(eulaLinkText);
            linkView.setText(s);
            TextView tv = linkView;
            // fromHtml leaves plain URLSpans. Each one is swapped for a RedUrlSpan over the same
            // range, which keeps its URL but changes how it is drawn.
            SpannableString ss = new SpannableString(tv.getText());
            URLSpan[] spans = ss.getSpans(0, ss.length(), URLSpan.class);
            for (URLSpan span: spans) {
                int start = ss.getSpanStart(span);
                int end = ss.getSpanEnd(span);
                ss.removeSpan(span);
                span =  new RedUrlSpan(span.getURL());
                ss.setSpan(span, start, end, 0);
            }
            tv.setText(ss);

            // showProgress is read only for this layout, since the EULA layout has no progress
            // bar.
            if (page.showProgress)
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.GONE);
        }
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);


        return rootView;
    }

    /**
     * URL span drawn in a fixed red with no underline; tapping it still opens its URL.
     */
    public static final class RedUrlSpan extends URLSpan {
        public RedUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.rgb(217, 41, 41));
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.primaryButton) {
            // Cancels the pending auto-advance so the button and the timeout cannot both move the
            // wizard.
            handler.removeCallbacks(timeoutTask);
            if (activity != null) {
                activity.showPage(page.primaryNext, null);
            }
        } else if (v.getId() == R.id.secondaryButton) {
            handler.removeCallbacks(timeoutTask);
            if (activity != null) {
                activity.showPage(page.secondaryNext, null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume resends whatever the handler kept in pendingMessages while this flag was set.
        handler.paused = true;
    }

    @Override
    public void onResume() {
        Objects.toString(page.state);
        super.onResume();
        handler.paused = false;
        // deliver the messages held back while paused
        while (!handler.pendingMessages.isEmpty()) {
            Message message = (Message) handler.pendingMessages.poll();
            if (message != null) {
                handler.sendMessage(message);
            }
        }
        if (page != null) {

            // setup view
            if (iconView != null) {
                if (page.iconRes != 0) {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(page.iconRes);
                } else {
                    iconView.setVisibility(View.INVISIBLE);
                }
            }
            titleView.setText(page.title);
            if (extraMessage.equals("")) {
                messageView.setText(page.message);
            } else {
                messageView.setText(page.message + "\n(" + extraMessage + ")");
            }

            if (detailView != null) {
                detailView.setText(page.eulaText);
            }
            primaryButton.setText(page.primaryText);
            secondaryButton.setText(page.secondaryText);
            // A primary target of NEXT_NONE hides the button but keeps its space.
            if (page.primaryNext == PageState.NEXT_NONE) {
                primaryButton.setVisibility(View.INVISIBLE);
            } else {
                primaryButton.setVisibility(View.VISIBLE);
            }

            // Secondary button is visible by default.
            secondaryButton.setVisibility(View.VISIBLE);
            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
            // A NEXT_NONE secondary target with text turns that text into a hint: the button is
            // removed and hintView shows the text. With empty text the button is only made
            // invisible. Example: NEXT_NONE with text Please wait shows Please wait as a hint.
            if (page.secondaryNext == PageState.NEXT_NONE) {
                if (page.secondaryText.isEmpty()) {
                    secondaryButton.setVisibility(View.INVISIBLE);
                } else {
                    secondaryButton.setVisibility(View.GONE);
                    if (hintView != null) {
                        hintView.setVisibility(View.VISIBLE);
                        hintView.setText(page.secondaryText);
                    }
                }
            } else {
                secondaryButton.setVisibility(View.VISIBLE);
            }

            if (linkView != null) {
                // The agreement link is shown only on the SECURITY_EXPLAIN page.
                if (page.state == PageState.SECURITY_EXPLAIN) {
                    linkView.setVisibility(View.VISIBLE);
                } else {
                    linkView.setVisibility(View.INVISIBLE);
                }
            }
        }

        // screen code reported for the page
        String screenCode;
        // Keyed on enum ordinals, so reordering PageState changes which pages report which code.
        // Unlisted pages report null.
        switch (page.state.ordinal()) {
            case 0:
                screenCode = "8171-0000";
                break;
            case 3:
                screenCode = "8171-9999";
                break;
            case 7:
                screenCode = "8230-0000";
                break;
            case 9:
                screenCode = "8171-5000";
                break;
            default:
                screenCode = null;
                break;
        }
        codeReporter.logScreenView(screenCode);

        // Once finished is set, resuming only refreshes the views and reports the screen.
        if (!finished) {
            ActivitySetupWizard hostActivity = (ActivitySetupWizard) getActivity();
            if (hostActivity == null) {
                return;
            }

            // A locked router skips all page-specific work. On SECURITY_COMPLETE it marks the
            // license activated with an expiry one year from now, and then auto-advance is
            // scheduled as usual.
            if (hostActivity.routerData.locked) {
                if (page.state == PageState.SECURITY_COMPLETE) {
                    ApState data = hostActivity.routerData;
                    data.license.setActivated(1);
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, 1);
                    data.license.setExpiredate(calendar.getTimeInMillis());
                }
                scheduleAutoAdvance();
                return;
            }

            // page-specific start-up work
            switch (page.state.ordinal()) {
                case 0:
                    hostActivity = (ActivitySetupWizard) getActivity();
                    return;
                // Starts the Wi-Fi check unless a worker is still running, so resuming mid-check
                // does not start a second one. The check leads to a new activation attempt, so the
                // retry count starts over.
                case 2:
                    if (this.worker == null || !this.worker.isAlive()) {
                        retryCount = 0;
                        hostActivity = (ActivitySetupWizard) getActivity();
                        this.worker = new Thread(new WifiCheckTask(this, hostActivity));
                        this.worker.start();
                    }
                    return;
                case 4:
                    hostActivity = (ActivitySetupWizard) getActivity();
                    if (hostActivity != null) {
                        // The band is already at 40 MHz, so there is nothing to change and the
                        // wizard ends here.
                        if (hostActivity.routerData.bandSetting.getBandwidth() == SettingExBand.Bandwidth.BAND_BW40MHZ) {
                            activity.showPage(PageState.NEXT_END, null);
                            finished = true;
                            return;
                        }
                    }
                    return;
                case 5:

                    if (this.worker == null || !this.worker.isAlive()) {
                        hostActivity = (ActivitySetupWizard) getActivity();
                        ApState data = hostActivity.routerData;

                        // band width change
                        SettingExBand settingExBand = data.bandSetting;
                        // The shared band setting is changed in place before BandSettingTask
                        // receives it.
                        settingExBand.setBandwidth(SettingExBand.Bandwidth.BAND_BW40MHZ);

                        this.worker = new Thread(new BandSettingTask(this, data, settingExBand, hostActivity));
                        this.worker.start();
                    }
                    return;
                case 6:
                    // Runs 20 ticks one second apart, starting now, alongside the page's
                    // auto-advance; TimeoutTask stops the timer.
                    this.countdown = 20;
                    this.timer = new Timer();
                    this.timer.schedule(new CountdownTask(this), 0L, 1000L);
                    scheduleAutoAdvance();
                    return;
                case 8:
                    // Opens the UrlNCOE address in a browser and then ends the wizard. Setting
                    // finished stops this from repeating when the fragment resumes.
                    Uri uri = Uri.parse(getString(R.string.UrlNCOE));
                    Intent browser = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(browser);
                    activity.showPage(PageState.NEXT_END, null);
                    finished = true;
                    return;
                default:
                    scheduleAutoAdvance();
                    return;
            }
        }
    }

    /**
     * Starts server activation on a new thread and keeps that thread as the fragment's worker. The
     * thread gets the server URL, the device's security host id, the value in SecurityApi.token
     * and a new ActivationCallback. It is called by ActivationTask, and by ActivationCallback
     * again after a timeout. The fragment must be attached to an ActivitySetupWizard.
     */
    public static void startActivation(SetupFragment fragment) {
        ActivitySetupWizard activity = ((ActivitySetupWizard)fragment.getActivity());

        fragment.getContext();
        ApState data = activity.routerData;

        String token = SecurityApi.token;

        String keyString = data.device.securityHostId;

        ActivationCallback callback = new ActivationCallback(data, activity, fragment);

        Thread thread = new Thread(new ActivateTask(
                ConnectionManager.serverUrl,
                keyString,
                token,
                callback));
        thread.start();
        fragment.worker = thread;
    }

    /**
     * Auto-advance step: stops the countdown timer, then shows the page's timeout target on the UI
     * thread. Skipped when the fragment has no wizard activity or is detached.
     */
    private final class TimeoutTask implements Runnable {
        @Override
        public void run() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (activity == null) {
                return;
            }
            Activity host = getActivity();
            if (host == null) {
                return;
            }
            host.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showPage(page.timeout.state, null);
                }
            });
        }
    }
}
