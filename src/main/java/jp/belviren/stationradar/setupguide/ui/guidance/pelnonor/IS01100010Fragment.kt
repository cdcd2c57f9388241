/*
 * Shows a guidance page whose next button opens IS01000000Fragment with isRetry false, so
 * detection starts there without the retry step. The GuidanceBinding is created in onCreateView,
 * read in onViewCreated and cleared in onDestroyView, so these three must run in that order.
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

class IS01100010Fragment : BaseFragment() {
  override val pageId = "5110-0010"
  /**
   * The binding is non-null only between onCreateView and onDestroyView, and the !! below relies
   * on onViewCreated running inside that window.
   */
  private var binding: GuidanceBinding? = null
  val viewModel: PelnoNorViewModel by activityViewModels()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val rootView = inflater.inflate(R.layout.fragment_is_01100010, container, false)
      ?: throw NullPointerException("rootView")
    // The cast throws ClassCastException if the layout root is not a SetupGuideCommonALayout.
    val layout = rootView as SetupGuideCommonALayout
    binding = GuidanceBinding(layout, 1)
    return layout
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clearing the binding stops the fragment from holding the destroyed view hierarchy while it
    // stays on the back stack.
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
        findNavController()
          .navigate(IS01100010FragmentDirections.actionIs01100010FragmentToIs01000000Fragment(false))
      }
  }
}
