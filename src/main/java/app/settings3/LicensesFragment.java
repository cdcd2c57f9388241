/*
 * Shows the about page with the app version, an optional security sign and a button that opens the
 * license notices in a dialog. onCreateView inflates the layout and sets up the toolbar.
 * onActivityCreated then fills in the version text and scans the stored access points to pick
 * which sign to show. onClick builds the notice HTML and shows it in a WebView dialog, kept in
 * licenseDialog so that onDestroyView can close it along with the view.
 */
package app.settings3;

import app.common.BaseFragment;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.common.WindowInsetsKt;
import app.database.dao.AccessPoint;
import app.data.DefaultLicenseText;
import app.data.VariantLicenseText;
import app.model.ParcelData;
import licenses.LicensesCloseListener;
import licenses.LicensesDialog;
import licenses.LicensesDismissListener;
import licenses.LicensesShowListener;
import licenses.NoticesHtmlBuilder;
import jp.belviren.stationradar.BaseActivity;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public class LicensesFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    /**
     * Holds the most recently shown notices dialog, or null until the button is first tapped.
     */
    public AlertDialog licenseDialog = null;

    @Override
    public final String getPageId() {
        return "8180-0000";
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // rootView is kept in a field because onActivityCreated looks up its children after this
        // method returns.
        rootView = inflater.inflate(R.layout.fragment_licenses, container, false);

        final MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.setToolbarTitle(getString(R.string.str_1070));
            activity.setBackButtonVisible(true);
            activity.setToolbarVisible(false, true);
        }

        WindowInsetsKt.applyPaddingInsets(rootView.findViewById(R.id.events_root_view), 0xd, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button licenseButton = rootView.findViewById(R.id.licenseButton);
        licenseButton.setOnClickListener(this);

        //アプリバージョンの取得と表示
        String version = "";
        // These defaults remain if the lookup throws NameNotFoundException, which is swallowed, so
        // the version text then reads "(0)" instead of the page failing.
        int versionCode = 0;
        PackageInfo packageInfo;
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
            version = packageInfo.versionName;

            // The name and code are joined as name(code), so name 2.1 with code 45 gives
            // "2.1(45)", which is then formatted into str_1030.
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        ((TextView) rootView.findViewById(R.id.tv_version)).setText (
                getString(R.string.str_1030, new StringBuilder().append(version).append("(").append(String.valueOf(versionCode)).append(")").toString())
        );

        ImageView imageWarning = rootView.findViewById(R.id.imageWarning);
        ImageView imageKswall = rootView.findViewById(R.id.imageKswall);
        MainActivity activity = getMainActivity();
        boolean showWarningSign = false;
        boolean showKswallSign = false;
        // Scans every stored access point, counting only those that are available and also either
        // flagged or in mode 1. A WTB1 match sets the warning and keeps scanning, a WTB2 match
        // sets the Kswall sign and the break after the switch ends the loop, and any other value
        // is skipped.
        for (AccessPoint ap : activity.apDatabase.getApDao().getAllAps()) {
            if (!ap.isAvailable() || !(ap.isFlagged || ap.mode == 1)) continue;
            switch (ap.getSecurityFunctions()) {
                case WTB1:
                    showWarningSign = true;
                    continue;
                case WTB2:
                    showKswallSign = true;
                    break;
                default:
                    continue;
            }
            // Reached only from the WTB2 case, since every other case continues. Stopping here
            // loses nothing, because later points cannot change which image is shown.
            break;
        }
        // WTB2 が見つかった場合は Kswall アイコンだけを表示する
        imageWarning.setVisibility(!showKswallSign && showWarningSign ? View.VISIBLE : View.GONE);
        // For example, points giving WTB1 and then WTB2 show only the Kswall image, WTB1 alone
        // shows only the warning, and neither hides both.
        imageKswall.setVisibility(showKswallSign ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

        ((BaseActivity)getActivity()).hideOverlayDelayed();

        switch (v.getId()) {
            case R.id.licenseButton: {
                // 使用ライブラリのライセンス一覧
                ArrayList<ParcelData> notices = new ArrayList<>();
                notices.add(new ParcelData("Android Support Library", "", "The Android Open Source Project", new VariantLicenseText(0)));
                notices.add(new ParcelData("Androidx", "", "The Android Open Source Project", new VariantLicenseText(0)));
                notices.add(new ParcelData("kotlinx-serialization-core", "https://github.com/Kotlin/kotlinx.serialization", "Copyright 2017-2019 JetBrains s.r.o.", new VariantLicenseText(0)));
                notices.add(new ParcelData("Material Icons", "https://material.io/icons/", "Google Inc.", new VariantLicenseText(0)));
                notices.add(new ParcelData("LicensesDialog", "https://github.com/amorgan/LicensesDialog", "Copyright 2013-2017 Alex Morgan", new VariantLicenseText(0)));
                notices.add(new ParcelData("OpenSSL", "https://www.openssl.org/", "Copyright (c) 1998-2025 The OpenSSL Project Authors" + "\n" + "Copyright (c) 1995-1998 Parker Stone, Quinn Hayes", new VariantLicenseText(0)));
                notices.add(new ParcelData("ZXing", "https://github.com/zxing/zxing", "", new VariantLicenseText(0)));
                notices.add(new ParcelData("SimpleCropView", "https://github.com/bturner/SimpleCropView", "Blake Turner", new VariantLicenseText(1)));
                notices.add(new ParcelData("SectionedRecyclerViewAdapter", "https://github.com/creed/SectionedRecyclerViewAdapter", "Casey Reed", new VariantLicenseText(1)));
                notices.add(new ParcelData("Socket.IO", "https://github.com/socketio/socket.io-client-java", "Dana Price", new VariantLicenseText(1)));
                notices.add(new ParcelData("MPAndroidChart", "https://github.com/eshaw/MPAndroidChart", "Ellis Shaw", new VariantLicenseText(0)));
                notices.add(new ParcelData("Firebase", "https://github.com/firebase/firebase-android-sdk", "Firebase", new VariantLicenseText(0)));
                notices.add(new ParcelData("KM-Recyclerview-Sticky-Header", "https://github.com/fmoore/KM-Recyclerview-Sticky-Header", "Copyright (c) 2018 Gray Ward", new VariantLicenseText(0)));
                notices.add(new ParcelData("CircleProgressBar ", "https://github.com/hlane/CircleProgressBar", "Copyright 2017 Harper Lane", new VariantLicenseText(0)));
                notices.add(new ParcelData("AppAuth-Android", "https://github.com/openid/AppAuth-Android", "Google Inc.\nWeWork Companies Inc.\nJordan Hale <jordan.hale@mail.example>\nKai Brooks <kai.brooks@mail.example>", new VariantLicenseText(0)));
                notices.add(new ParcelData("Moshi", "https://github.com/square/moshi", "Copyright 2015 Square, Inc.", new VariantLicenseText(0)));
                notices.add(new ParcelData("Gson", "https://github.com/google/gson", "Copyright 2008 Google Inc.", new VariantLicenseText(0)));
                notices.add(new ParcelData("OkHttp", "https://github.com/square/okhttp", "Copyright 2019 Square, Inc.", new VariantLicenseText(0)));
                notices.add(new ParcelData("ThreeTen Backport", "https://github.com/ThreeTen/threetenbp", "Copyright (c) 2007-present, Lee Carter & Morgan Fox.", new DefaultLicenseText()));
                notices.add(new ParcelData("opencsv", "https://opencsv.sourceforge.net/", "", new VariantLicenseText(0)));
                notices.add(new ParcelData("MaterialShowcaseView", "https://github.com/nwest/MaterialShowcaseView", "Copyright 2015 Noel West", new VariantLicenseText(0)));

                FragmentActivity activity = getActivity();
                String title = activity.getString(R.string.notices_title);
                String closeText = activity.getString(R.string.notices_close);
                String style = activity.getString(R.string.notices_default_style);
                String html;
                // Any failure while building the HTML is rethrown as IllegalStateException, so the
                // tap fails outright rather than showing an empty dialog.
                try {
                    NoticesHtmlBuilder htmlBuilder = new NoticesHtmlBuilder(activity);
                    htmlBuilder.notices = notices;
                    htmlBuilder.style = style;
                    html = htmlBuilder.build();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                LicensesDialog licensesDialog = new LicensesDialog();
                WebView webView = new WebView(activity);
                // The built HTML is loaded directly as UTF-8 text rather than from a file or a
                // URL.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                // The ContextThemeWrapper applies LicenseDialogTheme to this dialog only, leaving
                // the activity theme unchanged.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.LicenseDialogTheme));
                builder.setTitle(title);
                builder.setView(webView);
                builder.setPositiveButton(closeText, new LicensesCloseListener());
                AlertDialog dialog = builder.create();
                // The show and dismiss listeners are handed the same LicensesDialog instance, and
                // the show listener also receives the AlertDialog itself.
                dialog.setOnDismissListener(new LicensesDismissListener(licensesDialog));
                dialog.setOnShowListener(new LicensesShowListener(licensesDialog, dialog));
                dialog.show();
                // Each tap replaces this reference, so onDestroyView can reach only the latest
                // dialog.
                licenseDialog = dialog;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Dialog dialog = licenseDialog;
        // Dismissing here keeps a dialog that is still open from outliving its view; the isShowing
        // check skips one that was already closed.
        if (dialog != null && dialog.isShowing()) {
            licenseDialog.dismiss();
        }
    }

    @Override
    public final boolean isSecondaryScreen() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return false;

        activity.showScreen(MainActivity.ListScreen.AppSettings, MainActivity.Direction.DOWN, false, null);
        return true;
    }
}
