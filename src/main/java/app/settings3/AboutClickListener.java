package app.settings3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public final class AboutClickListener implements View.OnClickListener {
    public final int i;
    public final MenuListFragment wrapper;

    public AboutClickListener(MenuListFragment wrapper, int i) {
        this.i = i;
        this.wrapper = wrapper;
    }
    @Override
    public void onClick(View v) {
        // The value of i picks the action: 0 opens the About screen, and any other value opens the
        // login website.
        switch (i) {
        case 0:
            wrapper.openScreen(MainActivity.ListScreen.About, MainActivity.Direction.NONE);
            break;
        default:
            String website = wrapper.getString(R.string.login_website);
            Uri uri = Uri.parse(website);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            // If no installed app can handle the URL, the click does nothing instead of throwing
            // ActivityNotFoundException.
            if (i.resolveActivity(wrapper.requireContext().getPackageManager()) != null) {
                wrapper.startActivity(i);
            }
            break;
        }
    }
}
