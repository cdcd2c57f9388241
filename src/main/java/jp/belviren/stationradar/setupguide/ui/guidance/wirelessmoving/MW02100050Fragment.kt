/*
 * Shows guide page 0210-0050 as web content and forwards any button-press link from it to page
 * 0210-0060.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.wirelessmoving

import android.net.Uri
import android.webkit.WebView
import app.ui2.BaseWebFragment
import jp.belviren.stationradar.R
import netutil.NavigationHelper

class MW02100050Fragment : BaseWebFragment() {
    override val pageId: String get() = "0210-0050"

    override val startUrl: String get() = "https://appassets.androidplatform.net/assets/MW/MW0210-0050.html"

    override fun onUrlClicked(view: WebView, uri: Uri) {
        if (uri.scheme == "button" && uri.host == "press") {
            uri.getQueryParameter("dst")
            NavigationHelper.findNavController(this).navigate(R.id.action_MW0210_0050_to_MW0210_0060, null)
        }
    }
}
