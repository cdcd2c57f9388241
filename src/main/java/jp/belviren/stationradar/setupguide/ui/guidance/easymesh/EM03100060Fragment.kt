package jp.belviren.stationradar.setupguide.ui.guidance.easymesh

import android.net.Uri
import android.webkit.WebView
import jp.belviren.stationradar.R
import netutil.NavigationHelper
import app.ui2.BaseWebFragment

class EM03100060Fragment : BaseWebFragment() {

    override val pageId: String?
        get() = "0310-0060"

    override val startUrl: String
        get() = "https://appassets.androidplatform.net/assets/EM/EM0310-0060.html"

    override fun onUrlClicked(view: WebView, uri: Uri) {
        // "button://"スキームを受け取ったとき
        if (uri.scheme == "button" && uri.host == "press") {
            // 移動先ページのパラメータから画面遷移
            val destinationId = if (uri.getQueryParameter("dst") == "EM0310-0010.html") {
                R.id.actionEM031000060
            } else {
                R.id.actionEM031000060OK
            }
            NavigationHelper.findNavController(this).navigate(destinationId, null)
        }
    }
}
