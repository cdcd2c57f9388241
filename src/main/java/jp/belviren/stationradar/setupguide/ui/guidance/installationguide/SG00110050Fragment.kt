package jp.belviren.stationradar.setupguide.ui.guidance.installationguide

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import app.ui2.BaseWebFragment

class SG00110050Fragment : BaseWebFragment() {

    override val pageId: String?
        get() = "0011-0050"

    override val startUrl: String
        get() = "https://appassets.androidplatform.net/assets/SG/SG0011-0050.html"

    override fun onUrlClicked(view: WebView, uri: Uri) {
        // "button://"スキームを受け取ったとき
        if (uri.scheme == "button" && uri.host == "press") {
            // 移動先パラメータは使わない
            uri.getQueryParameter("dst")
            // requireActivity throws when the fragment is not attached, and if the host is another
            // activity type, the tap has no effect.
            val activity = requireActivity()
            if (activity is InstallationGuideActivity) {
                activity.setResultAndFinish(Activity.RESULT_OK)
            }
        }
    }
}
