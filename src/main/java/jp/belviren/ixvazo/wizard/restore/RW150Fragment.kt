/*
 * Shows the final restore-wizard screen and queues delayed notifications through WorkManager as
 * soon as its view exists. onViewCreated reads the capability, restore status, selected access
 * point and notification settings from the activity-scoped RestoreWizardViewModel. It may enqueue
 * a ten-minute web threat blocker reminder, then enqueues a three-hour product registration
 * reminder. Finally it wires the button and runs the app-review callback.
 */
package jp.belviren.ixvazo.wizard.restore

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.notification.ProductRegistrationNotificationWorker
import jp.belviren.ixvazo.notification.WTBNotActivatedNotificationWorker
import jp.belviren.ixvazo.wizard.common.SingleButtonLayout
import jp.belviren.decodesettinglib.generic.security.wtb.WtbInfoContainer
import jp.belviren.decodesettinglib.generic.types.MacAddress
import app.restore.wizard.RestoreWizardViewModel
import app.wizard.ScreenTrackingFragment
import java.util.concurrent.TimeUnit

class RW150Fragment : ScreenTrackingFragment() {

    override fun getScreenName(): String = "RW150"

    private val viewModel by activityViewModels<RestoreWizardViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.abrlib_fragment_rw_150, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Schedule a reminder when the device supports WTB but its license is not activated
        viewModel.apply {
            // The reminder is queued only when some web threat blocker capability exists and the
            // restored license is disabled; each !! throws if its LiveData has no value yet.
            if (movingServiceCapability.value!!.hasWebThreatBlockerAny() && restoreStatus.value!!.isLicenseDisabled) {
                // Premium is checked before Basic, so a device reporting both is sent as Premium;
                // with neither, return@apply exits only this apply block, and the registration
                // reminder below is still queued.
                val type = when {
                    movingServiceCapability.value!!.hasWebThreatBlockerPremium() -> WtbInfoContainer.WtbType.Premium
                    movingServiceCapability.value!!.hasWebThreatBlockerBasic() -> WtbInfoContainer.WtbType.Basic
                    else -> return@apply
                }
                // The LAN MAC string is parsed to bytes and rebuilt as a MacAddress, so the worker
                // receives MacAddress's own string form; a null parse result throws.
                val mac = MacAddress(MacAddress.toByteArray(selectedApInfo!!.getLAN_macAddresstoString())!!)

                // WorkManager Data holds only primitives and strings, so the destination Intent is
                // passed as its URI string and the enums by name.
                val data = workDataOf(
                    "INPUT_KEY_CHANNEL_ID" to notificationConfig.channelId,
                    "INPUT_KEY_ICON_ID" to notificationConfig.iconId,
                    "INPUT_KEY_COLOR_ARGB" to notificationConfig.colorArgb,
                    "INPUT_KEY_DST_INTENT" to notificationConfig.intent!!.toUri(0),
                    "INPUT_KEY_WTB_VERSION" to selectedApInfo!!.securityFunctions!!.name,
                    "INPUT_KEY_WTB_TYPE" to type.name,
                    "INPUT_KEY_MODEL" to selectedApInfo!!.productName!!,
                    "INPUT_KEY_MAC" to mac.toString()
                )
                val request = OneTimeWorkRequestBuilder<WTBNotActivatedNotificationWorker>()
                    .setInitialDelay(10, TimeUnit.MINUTES)
                    .setInputData(data)
                    .build()
                WorkManager.getInstance(getApplication<Application>()).enqueue(listOf(request))
            }
        }

        // This request does not depend on the branch above and is queued on every view creation.
        val data = workDataOf(
            "INPUT_KEY_CHANNEL_ID" to viewModel.notificationConfig.channelId,
            "INPUT_KEY_ICON_ID" to viewModel.notificationConfig.iconId,
            "INPUT_KEY_COLOR_ARGB" to viewModel.notificationConfig.colorArgb
        )
        val registrationRequest = OneTimeWorkRequestBuilder<ProductRegistrationNotificationWorker>()
            .setInitialDelay(3, TimeUnit.HOURS)
            .setInputData(data)
            .build()
        WorkManager.getInstance(viewModel.getApplication<Application>()).enqueue(listOf(registrationRequest))

        val b = (view as SingleButtonLayout).viewBinding
        b.button.setOnClickListener {
            // inclusive is false, so RW120 stays on the back stack as the visible screen.
            findNavController().popBackStack(R.id.RW120Fragment, false)
        }
        viewModel.showAppReviewFunc.invoke(requireContext(), requireActivity())
    }
}
