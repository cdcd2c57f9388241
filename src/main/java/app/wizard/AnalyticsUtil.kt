/*
 * Sends Firebase Analytics events through the one FirebaseAnalytics instance picked when the
 * object is built. logCustomEvent turns an EventData's argument pairs into a Bundle and logs it
 * under that EventData's event name. logScreenView logs a screen_view event that carries the
 * screen name.
 */
package app.wizard

import app.common.EventData
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase

/**
 * EventData の内容に応じてFirebase Analyticsにイベント通知をするクラス
 */
class AnalyticsUtil(variant: Int) {
    val analytics: FirebaseAnalytics = when (variant) {
        1 -> Firebase.analytics
        else -> Firebase.analytics
    }

    /**
     * EventDataに応じてイベント種別とパラメータを指定してイベント通知をする関数
     * 例:)Firebase.analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
     *
     * @param eventData イベント種別とパラメータ情報を保持した情報クラス
     */
    fun logCustomEvent(eventData: EventData) {
        // argList is spread as key-value pairs; bundleOf picks each value's Bundle type and throws
        // for unsupported types.
        val bundle = bundleOf(
            *eventData.argList.toTypedArray()
        )
        analytics.logEvent(eventData.event, bundle)
    }

    /***
     * Firebase Analyticsのスクリーン遷移を通知する。
     */
    fun logScreenView(screenName: String?) {
        // A null screen name logs nothing.
        screenName ?: return
        val bundle = bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to screenName)
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }


}
