/*
 * Shows the guidance step list for codes 5110-0080, 5110-0081 and 5110-0082, choosing the content
 * from the access point state held in the shared PelnoNorViewModel. The pageId getter and
 * onViewCreated test the same fields in the same order: device availability, then flagPhySwAuto,
 * then deviceMode. That keeps the reported code and the drawn content in step. The view binding
 * exists only between onCreateView and onDestroyView, and onViewCreated relies on it being set.
 * The next button is wired to SetupGuideClickListener whichever branch filled the list.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.BaseFragment
import databinding.GuidanceListBinding
import app.dialog.ProgressDialogFragment
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.stationradar.setupguide.R
import app.settings3.SetupGuideClickListener
import app.ui2.GuidanceStepAdapter

/**
 * 5110-0080/0081/0082 ガイダンス
 */
class IS01100080Fragment : BaseFragment() {
    // Activity と ViewModel を共有する
    val viewModel: PelnoNorViewModel by activityViewModels()
    /**
     * Non-null only between onCreateView and onDestroyView, and every binding!! in this class
     * assumes it runs inside that window.
     */
    private var binding: GuidanceListBinding? = null

    /**
     * The dialog is built on first access only, with dismissWhenPause set to false on the new
     * instance.
     */
    val progressDialog: Lazy<ProgressDialogFragment> = lazy {
        ProgressDialogFragment().apply {
            dismissWhenPause = false
        }
    }

    /**
     * Passes every value of a LiveData on to function.
     */
    class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
        /**
         * Forwards the value unchanged, null included, so a single lambda can observe a LiveData
         * of any type.
         */
        override fun onChanged(value: Any?) {
            function(value)
        }
    }

    // 対応するガイダンスコード
    override val pageId: String get() {
        // An unavailable device gives 5110-0080 first. Otherwise an UNSUPPORTED PhySwAuto flag
        // wins over the mode. Example: an available device with the flag supported and mode
        // AUTO_ROUTER gives "5110-0081". The same device in ROUTER mode gives "5110-0082", as does
        // any mode when the flag is UNSUPPORTED.
        return when {
            viewModel.apState?.device?.isAvailable() == true -> {
                when (viewModel.apState?.device?.apInfo?.flagPhySwAuto) {
                    APInfo.PhySwAuto.UNSUPPORTED -> "5110-0082"
                    else -> {
                        when (viewModel.apState?.device?.apInfo?.deviceMode) {
                            APInfo.DeviceMode.ROUTER -> "5110-0082"
                            APInfo.DeviceMode.AUTO_ROUTER -> "5110-0081"
                            else -> "5110-0080"
                        }
                    }
                }
            }
            else -> "5110-0080"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = GuidanceListBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the destroyed view hierarchy be released while the fragment
        // instance lives on, for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        when { // 設定対象が無効な場合
            // With no usable device the list stays empty and both labels keep their inflated text,
            // which matches page 5110-0080.
            viewModel.apState?.device?.isAvailable() != true -> {}

            // PhySwAuto 非対応の場合
            viewModel.apState?.device?.apInfo?.flagPhySwAuto == APInfo.PhySwAuto.UNSUPPORTED -> {
                // This is the same single action step as the ROUTER branch below, and both report
                // 5110-0082. DetectionStartAction receives this fragment.
                val steps = listOf(
                    GuidanceStepAdapter.GuidanceStepList.ActionStep(
                        title = getString(R.string.sq0110_0082_guid_title1),
                        description = getString(R.string.sq0110_0082_guid_message1),
                        text = getString(R.string.sq0110_0082_guid_button_text),
                        action = DetectionStartAction(this)
                    )
                )
                with(binding!!.contentLayout.viewBinding.recyclerView) {
                    adapter = GuidanceStepAdapter(steps)
                    // Step content varies in length, so the RecyclerView may change size with its
                    // items.
                    setHasFixedSize(false)
                    layoutManager = LinearLayoutManager(requireContext())
                }
                binding!!.contentLayout.viewBinding.textView.text =
                    getString(R.string.sq0110_0082_auto_detection)
                binding!!.contentLayout.viewBinding.actionLayout.viewBinding.hintText.text =
                    getString(R.string.sq_button_hint_auto_detection)
            }

            else -> { // APモードに応じて表示するガイダンス内容を切り替え
                // Any other mode, null included, leaves the view unpopulated while pageId reports
                // 5110-0080.
                when (viewModel.apState?.device?.apInfo?.deviceMode) {
                    APInfo.DeviceMode.AUTO_ROUTER -> {
                        // 1ステップのガイダンス(テキストのみ)
                        val steps = listOf(
                            GuidanceStepAdapter.GuidanceStepList.TextStep(
                                title = getString(R.string.sq0110_0081_auto_router_hint_top_title),
                                description = getString(R.string.sq0110_0081_auto_router_hint_top_message_1) +
                                        "\n" + getString(R.string.sq0110_0081_auto_router_hint_top_message_3),
                                note = getString(R.string.sq0110_0081_auto_router_hint_top_note)
                            ),
                        )
                        with(binding!!.contentLayout.viewBinding.recyclerView) {
                            adapter = GuidanceStepAdapter(steps)
                            setHasFixedSize(false)
                            layoutManager = LinearLayoutManager(requireContext())
                        }
                        binding!!.contentLayout.viewBinding.textView.text =
                            getString(R.string.sq0110_0081_guid_title)
                        binding!!.contentLayout.viewBinding.actionLayout.viewBinding.hintText.text =
                            getString(R.string.sq0110_0081_guid_message)
                    }

                    APInfo.DeviceMode.ROUTER -> {
                        // 1ステップのガイダンス(アクション付き)
                        val steps = listOf(
                            GuidanceStepAdapter.GuidanceStepList.ActionStep(
                                title = getString(R.string.sq0110_0082_guid_title1),
                                description = getString(R.string.sq0110_0082_guid_message1),
                                text = getString(R.string.sq0110_0082_guid_button_text),
                                action = DetectionStartAction(this)
                            )
                        )
                        with(binding!!.contentLayout.viewBinding.recyclerView) {
                            adapter = GuidanceStepAdapter(steps)
                            setHasFixedSize(false)
                            layoutManager = LinearLayoutManager(requireContext())
                        }
                        binding!!.contentLayout.viewBinding.textView.text =
                            getString(R.string.sq0110_0082_auto_detection)
                        binding!!.contentLayout.viewBinding.actionLayout.viewBinding.hintText.text =
                            getString(R.string.sq_button_hint_auto_detection)
                    }
                    else -> {}
                }
            }
        }

        // This is set after the when, so it applies on every branch, the empty ones included.
        binding!!.contentLayout.viewBinding.actionLayout.viewBinding.nextButton.setOnClickListener(
            SetupGuideClickListener(this, 9)
        )
    }
}
