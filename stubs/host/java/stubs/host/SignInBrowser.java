package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * STAND-IN for the phone's web browser showing the account's sign-in page, which the app opens
 * through AppAuth (AuthorizationManagementActivity starts a browser on the authorization request).
 * Robolectric has no browser, so {@link #install(Context)} makes this activity one on the phone
 * (a package that views http and https links). Given the authorization request, it loads the page
 * (the sign-in service of StandInCloud, where the account is signed in) and, as a browser does
 * when the page sends it to the app's own scheme, hands that redirect with its code to the app.
 */
public class SignInBrowser extends Activity {
    public static final String PACKAGE = "stubs.host.browser";

    /** Installs the browser on the phone, as its system image would hold one. */
    public static void install(Context context) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionName = "1.0";
        info.signatures = new Signature[]{new Signature("5349474e494e")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        pm.installPackage(info);
        ComponentName component = new ComponentName(PACKAGE, SignInBrowser.class.getName());
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(component, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            HttpURLConnection page = (HttpURLConnection) new URL(getIntent().getDataString()).openConnection();
            page.setInstanceFollowRedirects(false);
            // Only one request is made and only its Location is used: any 3xx is handed on as a
            // view intent whatever its scheme, and a page that answers 200 is neither shown nor
            // kept open, where a browser would follow http redirects itself and show the page.
            String location = page.getResponseCode() / 100 == 3 ? page.getHeaderField("Location") : null;
            page.disconnect();
            if (location != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE));
            }
        } catch (IOException e) {
            // The page could not be loaded: the browser stays on its error, as a browser would.
            return;
        }
        finish();
    }
}
