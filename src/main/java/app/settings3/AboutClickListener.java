/*
 * Reacts to a tap on a MenuListFragment row, using the kind fixed at construction either to move
 * to another screen inside the app or to hand the login website to an external viewer.
 */
package app.settings3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public final class AboutClickListener implements View.OnClickListener {
    public final int kind;
    public final MenuListFragment fragment;

    public AboutClickListener(MenuListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // The value of kind picks the action: 0 opens the About screen, and any other value opens the
        // login website.
        switch (kind) {
        case 0:
            fragment.openScreen(MainActivity.ListScreen.About, MainActivity.Direction.NONE);
            break;
        default:
            String website = fragment.getString(R.string.login_website);
            Uri uri = Uri.parse(website);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starting only when some installed app can handle the view intent means a device with
            // no handler ignores the tap instead of failing.
            if (intent.resolveActivity(fragment.requireContext().getPackageManager()) != null) {
                fragment.startActivity(intent);
            }
            break;
        }
    }
}
