/*
 * Runs a setup wizard as a chain of pages shown one at a time in a single container, swapping
 * between two reused fragments. onCreate reads the intent extras and any saved state, builds
 * pageList for either the security campaign flow or the security and wireless flows, adds an error
 * page, and shows the first page. showPage finds a page by its state, hands it to the next
 * fragment with an animation picked from the page's transition, and finishes the activity on the
 * end states. A page requested after onSaveInstanceState is kept in pendingPage and
 * pendingErrorInfo and replayed by onResume.
 */
package jp.belviren.stationradar.setupwizard;

import app.elmelia.ConnectionManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ap.ui.ApState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.belviren.stationradar.R;

public class ActivitySetupWizard extends AppCompatActivity {

    // Intent arguments
    public static final String ARG_IS_SHOW_SECURITY_CAMPAIGN  = "ARG_IS_SHOW_SECURITY_CAMPAIGN";
    /**
     * Read in onCreate with a default of true, so the wireless pages are built unless the caller
     * passes false.
     */
    public static final String ARG_IS_SHOW_WIRELESS_SETTING  = "ARG_IS_SHOW_WIRELESS_SETTING";
    /**
     * One key serves three places: the incoming intent extras, the result intent built by
     * showPage, and the saved instance state.
     */
    public static final String ARG_ROUTER_DATA = "ARG_ROUTER_DATA";
    public static final String ARG_NEED_FINISH_ANIMATION = "ARG_NEED_FINISH_ANIMATION";
    /**
     * Only used for saved state, to remember which page was on screen across recreation.
     */
    private static final String ARG_PAGE = "ARG_PAGE";

    /**
     * Null until the first page is shown; after that it points to whichever of the two fragments
     * was last put into the container.
     */
    public SetupFragment currentFragment;
    /**
     * Two fragments take turns so that replace always gets a different instance from the one on
     * screen, letting the enter and exit animations run on separate fragments.
     */
    public SetupFragment explainFragment1;
    public SetupFragment explainFragment2;

    /**
     * Field default is false, but when the intent has extras onCreate reads it with a default of
     * true.
     */
    public boolean showSecurityCampaign = false;
    public boolean showWirelessSetting = true;
    /**
     * Recomputed in onCreate from routerData, so the initial value only matters before onCreate
     * runs.
     */
    public boolean securityRequired = true;

    public final ArrayList<SetupPage> pageList = new ArrayList<>();
    /**
     * True from onSaveInstanceState until the next onResume; while true showPage defers instead of
     * committing, because commit() after the state is saved throws IllegalStateException.
     */
    public boolean stateSaved = false;
    /**
     * NOT_DEFINE means nothing is waiting; onResume replays any other value.
     */
    public SetupPage.PageState pendingPage = SetupPage.PageState.NOT_DEFINE;
    public SetupPage.ErrorInfo pendingErrorInfo = null;

    public ApState routerData = new ApState();
    /**
     * Boxed, filled from getBoolean in onCreate and unboxed in finish().
     */
    public Boolean needFinishAnimation = false;

    /**
     * Example: with explainFragment1 on screen, showPage(SECURITY_EULA, null) finds the EULA page,
     * switches to explainFragment2 under tag FRAGMENT_EXPLAIN_2, applies the slide-left animation
     * and commits.
     */
    public final void showPage(@NonNull SetupPage.PageState pageState, SetupPage.ErrorInfo errorInfo) {
        SetupPage page = null;

        switch (pageState) {
            // Finishes without setResult, so the caller receives RESULT_CANCELED and no data
            // unless a result was set earlier.
            case NEXT_END:
                finish();
                return;

            // Both end states return RESULT_OK with routerData under ARG_ROUTER_DATA, so the two
            // produce the same result.
            case NEXT_END_CANCELLED:
            case NEXT_END_SUCCESS:
                Intent it = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(ARG_ROUTER_DATA, routerData);
                it.putExtras(bundle);
                setResult(RESULT_OK, it);
                finish();
                return;

            default:
                if (!stateSaved) {
                    // Pending values are cleared before committing so a later onResume does not
                    // show this page a second time.
                    pendingPage = SetupPage.PageState.NOT_DEFINE;
                    pendingErrorInfo = null; // clear
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                    String fragmentTag;
                    // First page whose state matches wins; pageList only holds the pages built for
                    // this run's flow.
                    for (SetupPage page_ : pageList) {
                        if (page_.state == pageState) {
                            page = page_;
                            break;
                        }
                    }

                    // For example WIRELESS_EXPLAIN when showWirelessSetting was false has no page;
                    // the call then changes nothing: currentFragment keeps its value and the
                    // transaction is never committed.
                    if (page == null) {
                        // No such a page
                        return;
                    }

                    // Null (first page) and explainFragment2 both lead to explainFragment1, so the
                    // two fragments alternate on every page change.
                    if (currentFragment == null) {
                        currentFragment = explainFragment1;
                        fragmentTag = "FRAGMENT_EXPLAIN_1";
                    } else if (currentFragment == explainFragment1) {
                        currentFragment = explainFragment2;
                        fragmentTag = "FRAGMENT_EXPLAIN_2";
                    } else {
                        currentFragment = explainFragment1;
                        fragmentTag = "FRAGMENT_EXPLAIN_1";
                    }

                    // Only enter and exit animations are set; the pop animations are 0. NONE and
                    // any other type leave the default transition.
                    switch (page.transition) {
                        case LEFT:
                            transaction.setCustomAnimations(R.anim.slide_left_enter,
                                    R.anim.slide_left_exit, 0, 0);
                            break;
                        case FADE:
                            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, 0, 0);
                            break;
                        default:
                            break;
                    }

                    // The tag lets onCreate find each fragment again by findFragmentByTag after
                    // the activity is recreated.
                    transaction.replace(R.id.fragment_container, currentFragment, fragmentTag);

                    StringBuilder extraMessage = new StringBuilder();

                    // Only the error page gets an extra message, formatted as the failed step's
                    // state name, a separator, then the description; e.g. an activation failure
                    // with no message text gives SECURITY_ACTIVATION, the separator, then the
                    // result's enum name.
                    if ((pageState == SetupPage.PageState.ERROR_PAGE) && (errorInfo != null)) {
                        extraMessage.append(errorInfo.state.name()).append("：");

                        ConnectionManager.ConnectionResult securityError = errorInfo.result;
                        String errorDescription = ConnectionManager.getErrorMessage(this, securityError);
                        // Falls back to the enum name when ConnectionManager has no message for this
                        // result.
                        if (errorDescription.isEmpty()) {
                            extraMessage.append(securityError.name());
                        } else {
                            extraMessage.append(errorDescription);
                        }
                    }

                    // The page data is set on the fragment before commit. finished is reset so
                    // the fragment starts the new page's work.
                    currentFragment.page = page;
                    currentFragment.extraMessage = extraMessage.toString();
                    currentFragment.finished = false;
                    transaction.commit();
                } else {
                    // Postpone transaction after onResume()
                    pendingPage = pageState;
                    pendingErrorInfo = errorInfo;
                }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Must be reset before the replay, otherwise showPage would defer the pending page again.
        stateSaved = false;
        // Execute the task that was supposed to do after onResume
        if (pendingPage != SetupPage.PageState.NOT_DEFINE) {
            showPage(pendingPage, pendingErrorInfo);
        }
    }


    @Override
    public final void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        // Fragment transactions are postponed until onResume() from here on
        super.onSaveInstanceState(savedInstanceState);
        // Saving routerData lets onCreate prefer this copy over the one in the original intent.
        savedInstanceState.putSerializable(ARG_ROUTER_DATA, routerData);
        if (currentFragment != null && currentFragment.page != null) {
            // Saving the shown page's state lets onCreate reattach that page instead of restarting
            // the wizard from its first page.
            savedInstanceState.putSerializable(ARG_PAGE, currentFragment.page.state);
        }
        stateSaved = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Bundle args;
        ApState rt;
        ArrayList<SetupPage> transactions = new ArrayList<>();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_wizard);

        // Without extras the field defaults stay: no campaign and wireless setting on.
        args = getIntent().getExtras();
        if (args != null) {
            showSecurityCampaign = args.getBoolean(ARG_IS_SHOW_SECURITY_CAMPAIGN, true);
            showWirelessSetting = args.getBoolean(ARG_IS_SHOW_WIRELESS_SETTING, true);
            rt = (ApState)args.getSerializable(ARG_ROUTER_DATA);
            if (rt != null) {
                routerData = rt;
            }
            needFinishAnimation = args.getBoolean(ARG_NEED_FINISH_ANIMATION, false);
        }

        // Saved state is read after the intent, so a restored routerData replaces the intent's
        // copy.
        if (savedInstanceState != null) {
            rt = (ApState)savedInstanceState.getSerializable(ARG_ROUTER_DATA);
            if (rt != null) {
                routerData = rt;
            }
        }

        // Security pages are needed only when device control is enabled and isLicenseDisabled()
        // returns true.
        if (routerData.deviceControlEnabled) {
            securityRequired = routerData.license.isLicenseDisabled();
        } else {
            securityRequired = false;
        }

        // Get (or create) fragment
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has restored the fragments under their tags, so
        // they are reused rather than duplicated; the activity reference is set again because this
        // is a new activity instance.
        explainFragment1 = (SetupFragment) fm.findFragmentByTag("FRAGMENT_EXPLAIN_1");
        if (explainFragment1 == null) {
            explainFragment1 = new SetupFragment();
        }
        explainFragment1.activity = this;

        explainFragment2 = (SetupFragment) fm.findFragmentByTag("FRAGMENT_EXPLAIN_2");
        if (explainFragment2 == null) {
            explainFragment2 = new SetupFragment();
        }
        explainFragment2.activity = this;

        // Campaign is higher priority
        if (showSecurityCampaign) {
            String deviceName;
            int iconResId;
            int campaignResId;

            // WTB2 gets its own name and images; WTB1 and every other value fall back to the WTB1
            // resources.
            switch (routerData.device.getSecurityFunctions()) {
                case WTB2:
                    deviceName = getString(R.string.device_wtb2);
                    iconResId = R.drawable.security_wtb2;
                    campaignResId = R.drawable.security_wtb2_campaign;
                    break;

                case WTB1:
                default:
                    deviceName = getString(R.string.device_wtb1);
                    iconResId = R.drawable.security_wtb1;
                    campaignResId = R.drawable.security_wtb1_campaign;
                    break;
            }

            transactions.add(new SetupPage(
                    SetupPage.PageState.SECURITY_CAMPAIGN,
                    false,
                    getString(R.string.setup_security_campaign_title, deviceName),
                    getString(R.string.setup_security_campaign_message, deviceName, deviceName),
                    getString(R.string.setup_security_more_about_https),
                    getString(R.string.setup_security_more_about_https_description),
                    campaignResId,
                    SetupPage.TransitionType.FADE,
                    SetupPage.PageState.SECURITY_CAMPAIGN_OPEN_BROWSER,
                    SetupPage.PageState.NEXT_END,
                    null));

            transactions.add(new SetupPage(
                    SetupPage.PageState.SECURITY_CAMPAIGN_OPEN_BROWSER,
                    false,
                    "",
                    "",
                    "",
                    "",
                    iconResId,
                    SetupPage.TransitionType.FADE,
                    SetupPage.PageState.NEXT_END,
                    SetupPage.PageState.NEXT_END,
                    null));

        } else {
            // Generate transaction list
            SetupPage.PageState nextPageState = showWirelessSetting ?
                    SetupPage.PageState.WIRELESS_EXPLAIN : SetupPage.PageState.NEXT_END;

            // Security chain: SECURITY_EXPLAIN leads to SECURITY_EULA or skips to nextPageState;
            // agreeing goes to SECURITY_ACTIVATION, which moves on by its timed target to
            // SECURITY_COMPLETE.
            if (securityRequired) {
                String deviceName;
                int iconResId;

                switch (routerData.device.getSecurityFunctions()) {
                    case WTB2:
                        deviceName = getString(R.string.device_wtb2);
                        iconResId = R.drawable.security_wtb2;
                        break;

                    case WTB1:
                    default:
                        deviceName = getString(R.string.device_wtb1);
                        iconResId = R.drawable.security_wtb1;
                        break;
                }

                transactions.add(new SetupPage(
                        SetupPage.PageState.SECURITY_EXPLAIN,
                        false,
                        getString(R.string.setup_security_title, deviceName),
                        getString(R.string.setup_security_message, deviceName),
                        getString(R.string.setup_security_more_about_https),
                        getString(R.string.setup_security_explain_description),
                        iconResId,
                        SetupPage.TransitionType.FADE,
                        SetupPage.PageState.SECURITY_EULA,
                        nextPageState,
                        null));

                // EULA
                SetupPage eulaPage = new SetupPage();
                // Built field by field because the EULA page also carries eulaText, which the
                // constructor calls here do not set.
                eulaPage.state = SetupPage.PageState.SECURITY_EULA;
                eulaPage.showProgress = false;
                eulaPage.title = getString(R.string.setup_security_eula_title);
                eulaPage.message = getString(R.string.setup_security_eula_message);
                // Empty when the asset cannot be read, since getEulaText catches the IOException.
                eulaPage.eulaText = getEulaText();
                eulaPage.primaryText = getString(R.string.setup_security_eula_agree);
                eulaPage.secondaryText = getString(R.string.setup_security_eula_disagree);
                eulaPage.iconRes = iconResId;
                eulaPage.primaryNext = SetupPage.PageState.SECURITY_ACTIVATION;
                // Declining skips activation and joins the same path as skipping the explain page.
                eulaPage.secondaryNext = nextPageState;
                eulaPage.timeout = null;
                eulaPage.transition = SetupPage.TransitionType.LEFT;
                transactions.add(eulaPage);

                // Request activation
                transactions.add(new SetupPage(
                        SetupPage.PageState.SECURITY_ACTIVATION,
                        true,
                        getString(R.string.setup_security_title, deviceName),
                        getString(R.string.setup_security_in_progress_message),
                        "", "",
                        iconResId,
                        SetupPage.TransitionType.FADE,
                        SetupPage.PageState.NEXT_NONE,
                        SetupPage.PageState.NEXT_NONE,
                        new SetupPage.PageTarget(SetupPage.PageState.SECURITY_COMPLETE, 3)));

                // Success
                SetupPage.PageState nextState = showWirelessSetting ?
                        SetupPage.PageState.WIRELESS_EXPLAIN : SetupPage.PageState.NEXT_END_SUCCESS;

                // After success the wizard goes to the wireless pages if enabled, otherwise ends
                // with RESULT_OK through NEXT_END_SUCCESS.
                transactions.add(new SetupPage(
                        SetupPage.PageState.SECURITY_COMPLETE,
                        false,
                        getString(R.string.setup_security_title, deviceName),
                        getString(R.string.setup_security_succeeded_message),
                        "", "",
                        R.drawable.security_success,
                        SetupPage.TransitionType.FADE,
                        SetupPage.PageState.NEXT_NONE,
                        SetupPage.PageState.NEXT_NONE,
                        new SetupPage.PageTarget(nextState, 3)));
            }

            // The wireless explain page slides in when it follows the security pages and has no
            // animation when it is the first page shown.
            if (showWirelessSetting) {
                // Wireless setting explain
                SetupPage.TransitionType transitionType = securityRequired ?
                        SetupPage.TransitionType.LEFT : SetupPage.TransitionType.NONE;
                // Its second next state, NEXT_END, ends the wizard with RESULT_CANCELED.
                transactions.add(new SetupPage(
                        SetupPage.PageState.WIRELESS_EXPLAIN,
                        false,
                        getString(R.string.setup_wireless_title),
                        getString(R.string.setup_wireless_message),
                        getString(R.string.setup_wireless_notice_caption),
                        getString(R.string.setup_wireless_notice_message),
                        R.drawable.wireless,
                        transitionType,
                        SetupPage.PageState.WIRELESS_CHANGING,
                        SetupPage.PageState.NEXT_END,
                        null));

                // In progress
                transactions.add(new SetupPage(
                        SetupPage.PageState.WIRELESS_CHANGING,
                        true,
                        getString(R.string.setup_wireless_title),
                        getString(R.string.setup_wireless_changing_message),
                        "", "",
                        R.drawable.wireless,
                        SetupPage.TransitionType.FADE,
                        SetupPage.PageState.NEXT_NONE,
                        SetupPage.PageState.NEXT_NONE,
                        new SetupPage.PageTarget(SetupPage.PageState.WIRELESS_COMPLETE, 3)));

                // Both the first next state and the timed target are NEXT_LOGOUT, which is neither
                // an end state handled by showPage nor a page in pageList.
                transactions.add(new SetupPage(
                        SetupPage.PageState.WIRELESS_COMPLETE,
                        false,
                        getString(R.string.setup_wireless_title),
                        getString(R.string.setup_wireless_completed_part1)
                                + "\n"
                                + getString(R.string.setup_wireless_completed_part2),
                        getString(R.string.setup_wireless_completed_key),
                        "",
                        R.drawable.security_success,
                        SetupPage.TransitionType.FADE,
                        SetupPage.PageState.NEXT_LOGOUT,
                        SetupPage.PageState.NEXT_NONE,
                        new SetupPage.PageTarget(SetupPage.PageState.NEXT_LOGOUT, 20)));
            }
        }

        // Error
        transactions.add(new SetupPage(
                SetupPage.PageState.ERROR_PAGE,
                false,
                getString(R.string.setup_execution_failed_title),
                getString(R.string.setup_execution_failed_message),
                getString(R.string.setup_execution_failed_detail_caption),
                "",
                R.drawable.security_fail,
                SetupPage.TransitionType.FADE,
                SetupPage.PageState.NEXT_END,
                SetupPage.PageState.NEXT_NONE,
                null));

        // Transaction config OK
        pageList.clear();
        // Cleared first so pageList holds only this run's pages; the local list is then emptied as
        // it is no longer needed.
        pageList.addAll(transactions);
        transactions.clear();

        // The error page is always present, so a size of 1 means no flow pages were built (no
        // campaign, no security, no wireless) and the wizard closes at once.
        if (pageList.size() > 1) {
            // A wizard made again keeps the page it showed, on the fragment made again with it.
            SetupPage.PageState shownPage = savedInstanceState == null ? null : (SetupPage.PageState) savedInstanceState.getSerializable(ARG_PAGE);
            if (shownPage != null) {
                // The restored fragment in the container gets its page from the newly built
                // pageList, because the old page objects belonged to the previous activity
                // instance.
                currentFragment = (SetupFragment) fm.findFragmentById(R.id.fragment_container);
                for (SetupPage page : pageList) {
                    if (page.state == shownPage) currentFragment.page = page;
                }
            } else if (showSecurityCampaign) {
                // First page priority: campaign, then security explain, then wireless explain; the
                // size check above ensures the chosen page exists.
                showPage(SetupPage.PageState.SECURITY_CAMPAIGN, null);
            } else if (securityRequired) {
                showPage(SetupPage.PageState.SECURITY_EXPLAIN, null);
            } else {
                showPage(SetupPage.PageState.WIRELESS_EXPLAIN, null);
            }
        } else {
            finish();
        }
    }

    @Override
    public final void finish() {
        // The exit animation is set right after finish() so it replaces the default one for this
        // close.
        super.finish();

        if (needFinishAnimation) {
            overridePendingTransition(R.anim.hold, R.anim.slide_down);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the wizard can only be left through its own page actions.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up button is consumed as well, so it does not navigate away.
        if (item.getItemId() == android.R.id.home) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /* package */ String getEulaText() {
        StringBuilder result = new StringBuilder();

        try {
            String eulaFileName;
            switch (routerData.device.getSecurityFunctions()) {
                case WTB2:
                    eulaFileName = "eula_wtb2.txt";
                    break;

                case WTB1:
                default:
                    eulaFileName = "eula_wtb1.txt";
                    break;
            }

            InputStream is = getAssets().open(eulaFileName);
            InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(inputStreamReader);
            String line;

            while ((line = br.readLine()) != null) {
                result.append(line).append("\n");
            }
            br.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

}
