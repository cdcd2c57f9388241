/*
 * Shows the firmware updating screen: a wait-time countdown with a progress bar that switches to a
 * completion state. The guideline is placed with the same ratio and minimum as the confirmation
 * screen. A fresh MutableLiveData is handed to StartCountUpCoroutine through the shared view
 * model's asyncCountUp, and the observer bound to the view lifecycle turns each emitted count into
 * the remaining seconds and a progress value. When the count reaches waitTimeSecond, the image,
 * title and texts are replaced.
 */
package jp.belviren.stationradar.fwupdatewizard

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import app.common.BaseFragment
import app.common.WindowInsetsHelper
import app.fwupdate.FwUpdateWizardViewModel
import app.fwupdate.StartCountUpCoroutine
import app.settings3.SetupGuideClickListener
import jp.belviren.stationradar.R
import kotlin.math.roundToInt

class FwUpdateFragment : BaseFragment() {

    override val pageId: String get() = "8240-0100"

    val viewModel: FwUpdateWizardViewModel by activityViewModels()

    /**
     * Returns the same activity-scoped instance as viewModel.
     */
    private fun getUpdateViewModel(): FwUpdateWizardViewModel{
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //backボタン無効をActivityに設定
        requireActivity().onBackPressedDispatcher.addCallback(this) {}
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_firmware_updating, container, false)
    }

    /**
     * ファームウェアアップデート中画面
     * 待ち時間を表示し、プログレスバーで待ち時間の進捗を描画する
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val windowInsetHelper = WindowInsetsHelper(requireContext())

        val outValue = TypedValue()
        // Reuses the confirmation screen's ratio dimen, so both screens put the guideline at the
        // same height.
        resources.getValue(R.dimen.fw_confirm_guideline_size,outValue,true)

        val size = (windowInsetHelper.getContentHeight()*outValue.getFloat())

        val minimum = resources.getDimension(R.dimen.padding_big)
        val adjustSize = if(size < minimum) minimum else size

        //ガイドラインの配置を動的に変更
        requireActivity().findViewById<Guideline>(R.id.guidelineFwUpdating)?.apply {
            setGuidelineBegin(adjustSize.roundToInt())
        }

        val descriptionMessage = requireActivity().findViewById<TextView>(R.id.descriptionUpdating)!!.apply {
            // Before the first count arrives, the full wait time is shown as remaining.
            text = getString(R.string.fw_updating_please_wait, getUpdateViewModel().waitTimeSecond)
        }

        requireActivity().findViewById<Button>(R.id.debugButton)?.apply {
            setOnClickListener(SetupGuideClickListener(this@FwUpdateFragment, 5))
        }

        val UpdatingProgressBar = requireActivity().findViewById<ProgressBar>(R.id.progressBarUpdating)!!.apply {
            // The maximum equals the wait seconds, so a count maps directly to progress. With a
            // 120 s wait, a count of 30 fills a quarter of the bar.
            max = getUpdateViewModel().waitTimeSecond
        }

        // One LiveData is created per view and shared by StartCountUpCoroutine and the observer
        // below, so the values that object posts drive this screen.
        val mutableData = MutableLiveData<Int>()
        getUpdateViewModel().asyncCountUp(StartCountUpCoroutine(getUpdateViewModel(), mutableData))

        // Bound to viewLifecycleOwner, so updates stop reaching these views once the view is
        // destroyed.
        mutableData.observe(viewLifecycleOwner) {
            val totalTime = getUpdateViewModel().waitTimeSecond
            // For example, with 120 s in total and a count of 45, the text shows 75.
            val remainTime = totalTime - it

            descriptionMessage.text = getString(R.string.fw_updating_please_wait, remainTime)

            UpdatingProgressBar.apply {
                progress = it
            }

            // アップデート完了時の処理
            if (it == getUpdateViewModel().waitTimeSecond) {
                //進捗率100%の場合、画像をcompleteに置き換え
                requireActivity().findViewById<ImageView>(R.id.fwUpdatingImage)!!.apply {
                    setImageResource(R.drawable.fw_updating_image_complete)
                }

                //タイトルの文字列を完了に置き換え
                requireActivity().findViewById<TextView>(R.id.fwUpdatingTitle)!!.apply {
                    text = getString(R.string.fw_updating_complete)
                }

                // INVISIBLE keeps the sub-text's space in the layout, while the notice below uses
                // GONE and collapses its space.
                requireActivity().findViewById<TextView>(R.id.fwUpdatingSubText)!!.visibility = View.INVISIBLE

                //説明文を変更
                requireActivity().findViewById<TextView>(R.id.descriptionUpdating)!!.apply {
                    // Overwrites the remaining-time text set earlier in this same callback.
                    text = getString(R.string.fw_update_complete_message_top)
                }

                //不要になった表示を非表示
                requireActivity().findViewById<TextView>(R.id.fwUpdatingNotice)!!.visibility = View.GONE
            }
        }
    }

}
