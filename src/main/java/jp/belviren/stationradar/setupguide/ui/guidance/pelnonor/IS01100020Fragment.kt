/*
 * Shows a two-step guidance list and a next button that opens IS01000000Fragment with isRetry
 * false. onViewCreated builds one GuidanceItem per step from string resources and hands them to a
 * GuidanceStepAdapter. It then attaches the adapter to the RecyclerView in the binding that
 * onCreateView created. onDestroyView clears that binding.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import app.ui2.GuidanceStepAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.BaseFragment
import databinding.GuidanceListBinding
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonALayout

class IS01100020Fragment : BaseFragment() {
  override val pageId = "5110-0020"
  val viewModel: PelnoNorViewModel by activityViewModels()
  /**
   * The binding is non-null only from onCreateView until onDestroyView, and both !! uses in
   * onViewCreated depend on that.
   */
  private var binding: GuidanceListBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val rootView = inflater.inflate(R.layout.fragment_is_01100020, container, false)
      ?: throw NullPointerException("rootView")
    val layout = rootView as SetupGuideCommonALayout
    binding = GuidanceListBinding(layout, 0)
    return layout
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Items appear in list order, step1 first and then step2. Adding a step means adding its
    // heading and text strings and one more GuidanceItem here.
    val guideItems = listOf(
      GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
        titleText = getString(R.string.txt_is_01100020_step1_heading),
        bodyText = getString(R.string.txt_is_01100020_step1_text)
      ),
      GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
        titleText = getString(R.string.txt_is_01100020_step2_heading),
        bodyText = getString(R.string.txt_is_01100020_step2_text)
      )
    )

    val adapter = GuidanceStepAdapter(guideItems)

    val recyclerView = binding!!.contentLayout.viewBinding.recyclerView

    recyclerView.adapter = adapter
    // Passing false tells RecyclerView that adapter changes may alter its size, so it measures
    // again instead of assuming a fixed size.
    recyclerView.setHasFixedSize(false)

    // Without a layout manager RecyclerView shows no items, and this one lays the steps out in a
    // vertical list.
    recyclerView.layoutManager = LinearLayoutManager(requireContext())

    binding!!.contentLayout
      .viewBinding
      .actionLayout
      .viewBinding
      .nextButton
      .setOnClickListener {
        // Passing false makes IS01000000Fragment skip the retry coroutine and start detection
        // directly.
        findNavController()
          .navigate(IS01100020FragmentDirections.actionIs01100020FragmentToIs01000000Fragment(false))
      }
  }
}
