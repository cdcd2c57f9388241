/*
 * Shows guide page 0210-0040 as web content and moves to 0210-0050 only when a button-press link
 * names that page in dst.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.wirelessmoving

import android.net.Uri
import android.webkit.WebView
import app.ui2.BaseWebFragment
import jp.belviren.stationradar.R
import netutil.NavigationHelper

class MW02100040Fragment : BaseWebFragment() {
    override val pageId: String get() = "0210-0040"

    override val startUrl: String get() = "https://appassets.androidplatform.net/assets/MW/MW0210-0040.html"

    override fun onUrlClicked(view: WebView, uri: Uri) {
        if (uri.scheme == "button" && uri.host == "press") {
            val dst = uri.getQueryParameter("dst")
            // With one branch and no else, a null or unknown dst leaves the user on this page.
            when (dst) {
                "MW0210-0050.html" -> NavigationHelper.findNavController(this).navigate(R.id.action_MW0210_0040_to_MW0210_0050, null)
            }
        }
    }
}
