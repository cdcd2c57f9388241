/*
 * Shows guide page 0210-0060 as web content, where a button-press link either returns to 0210-0040
 * or ends the guide by finishing the host activity with RESULT_OK.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.wirelessmoving

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import app.ui2.BaseWebFragment
import jp.belviren.stationradar.R
import netutil.NavigationHelper

class MW02100060Fragment : BaseWebFragment() {
    override val pageId: String get() = "0210-0060"

    override val startUrl: String get() = "https://appassets.androidplatform.net/assets/MW/MW0210-0060.html"

    override fun onUrlClicked(view: WebView, uri: Uri) {
        if (uri.scheme == "button" && uri.host == "press") {
            val dst = uri.getQueryParameter("dst")
            // Any dst other than the 0210-0040 file, including null, takes the else branch; the
            // as? cast makes that branch do nothing when the host is not a
            // WirelessMovingGuideActivity.
            when (dst) {
                "MW0210-0040.html" -> NavigationHelper.findNavController(this).navigate(R.id.action_MW0210_0060_to_MW0210_0040, null)
                else -> (requireActivity() as? WirelessMovingGuideActivity)?.setResultAndFinish(Activity.RESULT_OK)
            }
        }
    }
}
