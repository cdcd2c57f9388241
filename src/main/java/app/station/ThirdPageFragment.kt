package app.station

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.BaseFragment
import jp.belviren.stationradar.R

/**
 * Implement the third page.
 */
class ThirdPageFragment : BaseFragment() {

    override val pageId: String
        get() {
            return "9010-0020"
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false: the container only supplies layout params, and the pager attaches
        // the view.
        return inflater.inflate(R.layout.third_page, container, false)
    }
}
