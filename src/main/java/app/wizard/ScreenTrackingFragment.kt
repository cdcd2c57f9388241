/*
 * Base Fragment that logs a screen_view event each time it resumes, using the name from
 * getScreenName. Subclasses override that method, and the default null makes onResume log nothing.
 * The AnalyticsUtil is created in onCreate, which runs before onResume reads it.
 */
package app.wizard

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Firebase Analyticsによるスクリーントラッキングを実行する[Fragment]
 */
open class ScreenTrackingFragment : Fragment() {

    lateinit var mFirebaseAnalyticsUtil: AnalyticsUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mFirebaseAnalyticsUtil = AnalyticsUtil(0)
    }

    override fun onResume() {
        super.onResume()
        val analyticsUtil = mFirebaseAnalyticsUtil
        val screenName = getScreenName()
        // With no screen name, no event is sent.
        screenName ?: return
        val bundle = bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to screenName)
        analyticsUtil.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**
     * viewの画面名を返すメソッド。未定義の場合nullを返す
     * @return 画面名
     */
    open fun getScreenName(): String? {
        return null
    }
}
