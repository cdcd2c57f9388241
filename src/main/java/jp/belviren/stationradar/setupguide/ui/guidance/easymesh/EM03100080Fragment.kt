package jp.belviren.stationradar.setupguide.ui.guidance.easymesh

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import app.ui2.BaseWebFragment

class EM03100080Fragment : BaseWebFragment() {

    override val pageId: String?
        get() = "0310-0080"

    override val startUrl: String
        get() = "https://appassets.androidplatform.net/assets/EM/EM0310-0080.html"

    override fun onUrlClicked(view: WebView, uri: Uri) {
        // "button://"スキームを受け取ったとき
        if (uri.scheme == "button" && uri.host == "press") {
            // 移動先パラメータは使わない
            uri.getQueryParameter("dst")
            // requireActivity throws if the fragment is detached, and under any other host
            // activity the tap is silently ignored.
            val activity = requireActivity()
            if (activity is EasymeshGuideActivity) {
                activity.setResultAndFinish(Activity.RESULT_OK)
            }
        }
    }
}
