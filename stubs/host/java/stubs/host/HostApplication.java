package stubs.host;

import android.app.Application;
import android.content.pm.ProviderInfo;

import androidx.startup.InitializationProvider;

import com.google.firebase.provider.FirebaseInitProvider;

/**
 * STAND-IN for what the phone's system does when it starts the app's process: before the
 * application's onCreate it starts the content providers of the manifest, and Firebase's
 * FirebaseInitProvider starts FirebaseApp there (from values/google_services.xml). Robolectric
 * starts no provider, and the app has no Application class of its own, so this plain Application
 * is the app's application under Robolectric (robolectric.properties, application=) and starts
 * that provider the way the system does; then androidx.startup's InitializationProvider, which
 * starts WorkManager (WorkManagerInitializer, from the manifest).
 * What else the phone and its network have and Robolectric lacks is put in place here too: the
 * keystore (StandInKeyStore), a browser for the account sign-in (SignInBrowser) and the cloud
 * behind the wizards' web API (StandInCloud).
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        LicenceServer.start(); // the licence server's stand-in, reached through security.server.host
        // The system starts every content provider in the manifest before the application's
        // onCreate; here only these two are started, in this fixed order, from inside onCreate.
        ProviderInfo info = getPackageManager().resolveContentProvider(getPackageName() + ".firebaseinitprovider", 0);
        new FirebaseInitProvider().attachInfo(this, info);
        ProviderInfo startup = getPackageManager().resolveContentProvider(getPackageName() + ".androidx-startup", 0);
        new InitializationProvider().attachInfo(this, startup);
        StandInKeyStore.install();
        SignInBrowser.install(this);
        StandInCloud.start(this);
        super.onCreate();
    }
}
