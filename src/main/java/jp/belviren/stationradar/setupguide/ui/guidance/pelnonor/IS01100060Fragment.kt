/*
 * Shows a guidance list page with a next button that opens IS01000000Fragment with isRetry false,
 * so detection starts there without the retry step. onCreateView wraps the inflated
 * SetupGuideCommonALayout in a GuidanceListBinding. onViewCreated wires the button through that
 * binding, and onDestroyView clears it.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.common.BaseFragment
import databinding.GuidanceListBinding
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonALayout

class IS01100060Fragment : BaseFragment() {
  override val pageId = "5110-0060"
  val viewModel: PelnoNorViewModel by activityViewModels()
  /**
   * The binding is non-null only from onCreateView until onDestroyView, and the !! below depends
   * on that.
   */
  private var binding: GuidanceListBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val rootView = inflater.inflate(R.layout.fragment_is_01100060, container, false)
      ?: throw NullPointerException("rootView")
    val layout = rootView as SetupGuideCommonALayout
    binding = GuidanceListBinding(layout, 1)
    return layout
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the binding here keeps the fragment from holding views that no longer exist.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding!!.contentLayout
      .viewBinding
      .actionLayout
      .viewBinding
      .nextButton
      .setOnClickListener {
        // Passing false skips RetryInternetAtStartCoroutine in IS01000000Fragment.
        findNavController()
          .navigate(IS01100060FragmentDirections.actionIs01100060FragmentToIs01000000Fragment(false))
      }
  }
}
