package jp.belviren.stationradar.setupguide.ui.guidance.installationguide

import android.net.Uri
import android.webkit.WebView
import jp.belviren.stationradar.R
import netutil.NavigationHelper
import app.ui2.BaseWebFragment

class SG00110010Fragment : BaseWebFragment() {

    override val pageId: String?
        get() = "0011-0010"

    override val startUrl: String
        get() = "https://appassets.androidplatform.net/assets/SG/SG0011-0010.html"

    override fun onUrlClicked(view: WebView, uri: Uri) {
        // "button://"スキームを受け取ったとき
        if (uri.scheme == "button" && uri.host == "press") {
            // 移動先パラメータは使わない
            uri.getQueryParameter("dst")
            // A match navigates with no arguments, and any other scheme or host is left unhandled
            // here.
            val destinationId = R.id.actionSG001100100
            NavigationHelper.findNavController(this).navigate(destinationId, null)
        }
    }
}
