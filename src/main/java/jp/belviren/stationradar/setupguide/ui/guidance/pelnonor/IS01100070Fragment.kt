/*
 * Shows a guidance page whose next button opens IS01000040Fragment with no arguments, rather than
 * going back to IS01000000Fragment like the other IS011000x0 pages. onCreateView wraps the
 * inflated SetupGuideCommonALayout in a GuidanceBinding, onViewCreated wires the button through
 * it, and onDestroyView clears it.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.common.BaseFragment
import databinding.GuidanceBinding
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonALayout

class IS01100070Fragment : BaseFragment() {
  override val pageId = "5110-0070"
  val viewModel: PelnoNorViewModel by activityViewModels()
  /**
   * The binding is non-null only between onCreateView and onDestroyView, so the !! in
   * onViewCreated relies on that order.
   */
  private var binding: GuidanceBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val rootView = inflater.inflate(R.layout.fragment_is_01100070, container, false)
      ?: throw NullPointerException("rootView")
    val layout = rootView as SetupGuideCommonALayout
    binding = GuidanceBinding(layout, 3)
    return layout
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the binding lets the destroyed view hierarchy be released.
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
        // This action carries no isRetry argument, so neither the retry nor the detection
        // coroutine of IS01000000Fragment starts from here.
        findNavController()
          .navigate(IS01100070FragmentDirections.actionIs01100070FragmentToIs01000040Fragment())
      }
  }
}
