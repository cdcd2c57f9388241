/*
 * Click handler for ShareWifiFragment's copy buttons. Mode 0 copies the shown SSID. Any other mode
 * copies the SSID and key formatted through share_wifi_copy_text. Both go to the fragment's
 * copyToClipboard with a clipboard label.
 */
package app.settings3;

import android.view.View;
import jp.belviren.stationradar.R;

public final class ShareClickListener implements View.OnClickListener {
    public final int mode;
    public final ShareWifiFragment host;

    public ShareClickListener(ShareWifiFragment shareWifiFragment, int i) {
        this.mode = i;
        this.host = shareWifiFragment;
    }

    @Override
    public final void onClick(View view) {
        ShareWifiFragment shareWifiFragment = this.host;
        switch (this.mode) {
            case 0:
                ShareWifiBinding binding = shareWifiFragment.shareWifiBinding;
                CharSequence text = binding.ssidText.getText();
                shareWifiFragment.copyToClipboard(text, "Wi-Fi ssid");
                break;
            default:
                // The two arguments fill the resource's placeholders in order, SSID first and key
                // second. They are read from the views at click time, so the copy matches what is
                // shown.
                Object[] formatArgs = new Object[2];
                ShareWifiBinding binding2 = shareWifiFragment.shareWifiBinding;
                formatArgs[0] = binding2.ssidText.getText();
                ShareWifiBinding binding3 = shareWifiFragment.shareWifiBinding;
                formatArgs[1] = binding3.keyText.getText();
                String string = shareWifiFragment.getString(R.string.share_wifi_copy_text, formatArgs);
                shareWifiFragment.copyToClipboard(string, "Wi-Fi ssid and password");
                break;
        }
    }
}
