/*
 * Shows a guidance screen while the shared view model discovers devices, then navigates on.
 * Discovery runs in the view model's scope on the IO dispatcher. A LiveData flag made for each
 * view creation carries completion back to an observer tied to the view lifecycle.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.common.BaseFragment
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonBLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IS00200000Fragment : BaseFragment() {
    private val viewModel by activityViewModels<PelnoNorViewModel>()

    override val pageId: String?
        get() = "5020-0000"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The cast throws ClassCastException if the layout's root is not a
        // SetupGuideCommonBLayout.
        return inflater.inflate(
            R.layout.fragment_is002_0000_guidance, container, false
        ) as SetupGuideCommonBLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        discoverAndObserveDevices()
    }

    /**
     * 機器探索を行い、完了したら次の画面へ遷移する
     */
    private fun discoverAndObserveDevices() {
        val discoverFlag = MutableLiveData(false)
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.discoverDeviceList()
            // Uses postValue rather than setValue because this runs off the main thread.
            discoverFlag.postValue(true)
        }
        // If the view is destroyed first, this observer is removed and the flag goes unobserved.
        // The next view creation starts another discovery.
        discoverFlag.observe(viewLifecycleOwner) { isDiscovered ->
            if (isDiscovered) {
                findNavController().navigate(R.id.action_network_st_34_302_to_network_st_34_40)
            }
        }
    }
}
