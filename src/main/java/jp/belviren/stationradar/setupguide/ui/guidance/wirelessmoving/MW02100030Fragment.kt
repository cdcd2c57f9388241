/*
 * Shows guide page 0210-0030 as web content; the dst parameter of a button-press link chooses
 * between moving on to 0210-0040 and going back to 0210-0020.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.wirelessmoving

import android.net.Uri
import android.webkit.WebView
import app.ui2.BaseWebFragment
import jp.belviren.stationradar.R
import netutil.NavigationHelper

class MW02100030Fragment : BaseWebFragment() {
    override val pageId: String get() = "0210-0030"

    override val startUrl: String get() = "https://appassets.androidplatform.net/assets/MW/MW0210-0030.html"

    override fun onUrlClicked(view: WebView, uri: Uri) {
        if (uri.scheme == "button" && uri.host == "press") {
            val dst = uri.getQueryParameter("dst")
            // The dst value must match a file name exactly; a missing dst (null) or any other name
            // falls through the when and leaves the user on this page.
            when (dst) {
                "MW0210-0040.html" -> NavigationHelper.findNavController(this).navigate(R.id.action_MW0210_0030_to_MW0210_0040, null)
                "MW0210-0020.html" -> NavigationHelper.findNavController(this).navigate(R.id.action_MW0210_0030_to_MW0210_0020, null)
            }
        }
    }
}
