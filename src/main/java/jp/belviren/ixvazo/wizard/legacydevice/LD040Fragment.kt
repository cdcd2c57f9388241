/*
 * Encodes the view model's settings to TLV and shares the result through
 * RestoreWizardViewModel.tokenLiveData. It then chains three LiveData results on the view
 * lifecycle: fetching user info, applying the TLV under that UID, and uploading the resulting data
 * set, whose result goes to SetupCallback. Errors pass through showError, which maps each code to
 * an ErrorDialog, to no dialog, or to an IllegalStateException. Some dialogs pop back to
 * LD010Fragment; others only dismiss themselves through the LD040Error tag.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.core.DecryptErrorCode
import app.core.DeviceErrorCode
import app.core.FileErrorCode
import app.core.NameProvider
import app.core.ValidationErrorCode
import app.dialog.ErrorDialog
import jp.belviren.ixvazo.R
import app.core.Pair
import app.legacydevice.LegacyDeviceViewModel
import app.legacydevice.SetupCallback
import app.restore.wizard.RestoreWizardViewModel
import app.tlv.TlvEncoder
import app.wizard.ScreenTrackingFragment

class LD040Fragment : ScreenTrackingFragment() {
    val viewModel: LegacyDeviceViewModel by activityViewModels()
    val linkViewModel: RestoreWizardViewModel by activityViewModels()
    val datasetKey = "ld-wizard-dataset"
    /**
     * Screen name passed to ScreenTrackingFragment.
     */
    override fun getScreenName(): String = "LD040"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_restore_110, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // While the view model reports loading, none of the encode, apply or upload chain starts
        // for this view.
        val loading = viewModel.loading.value!!
        if (loading) return

        val setting = viewModel.settingData.value!!

        // If encoding fails, the ERROR_TLV_ENCODE dialog appears and returns to LD010Fragment, and
        // nothing is published or uploaded.
        val tlv = try { TlvEncoder.encode(setting) }
        catch (e: Exception) {
            showError(ValidationErrorCode.ERROR_TLV_ENCODE)
            return
        }

        // Publishes the TLV before any network step, so it is set even if a later step fails.
        linkViewModel.tokenLiveData.value = tlv

        // The observer is tied to the view lifecycle. Once the user info is there, the TLV becomes
        // the account's data set, which is uploaded; SetupCallback handles the upload's result.
        viewModel.fetchUserInfo().observe(viewLifecycleOwner) {
            // Only a Pair.Copy result continues the chain; every other result is ignored.
            if (it !is Pair.Copy) return@observe
            // Empty is ignored, Reversed carries an error code for showError, and Copy carries the
            // data set to upload. The nested observers use viewLifecycleOwner, so they stop when
            // the view is destroyed.
            linkViewModel.applyTlv(viewModel.userInfoRepository.getUID(), tlv).observe(viewLifecycleOwner) { dataSet ->
                when (dataSet) {
                    is Pair.Empty -> {}
                    is Pair.Reversed -> showError(dataSet.second!!)
                    is Pair.Copy -> viewModel.uploadSetting(dataSet.first!!)
                        .observe(viewLifecycleOwner) { uploaded -> SetupCallback(0, this, setting).invoke(uploaded) }
                }
            }
        }
    }

    /**
     * Builds the dialog for an error code. A null dialog means nothing is shown, and a code not
     * handled here throws.
     */
    fun showError(error: NameProvider) {
        error.toString()
        val dialog = when (error) {
            is FileErrorCode -> {
                when (error) {
                    // A missing file shows no dialog.
                    FileErrorCode.FILE_NOT_FOUND -> null
                    FileErrorCode.FILE_READ_ERROR -> {
                        ErrorDialog(
                            errorName = error.resolveName(requireContext()),
                        ) {
                            // popBackStack with inclusive false returns to LD010Fragment and keeps
                            // it on the stack.
                            findNavController().popBackStack(R.id.LD010Fragment, false)
                        }
                    }
                    else -> throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
                }
            }
            is ValidationErrorCode -> {
                when (error) {
                    ValidationErrorCode.ERROR_TLV_NONE -> null
                    ValidationErrorCode.ERROR_TLV_ENCODE -> {
                        ErrorDialog(
                            errorName = "${getString(R.string.general_message_exception)}\n(${error.name})",
                        ) {
                            findNavController().popBackStack(R.id.LD010Fragment, false)
                        }
                    }
                    else -> throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
                }
            }
            is DeviceErrorCode -> {
                when (error) {
                    // The NONE code shows no dialog.
                    DeviceErrorCode.ERROR_WEBAPI_NONE -> null
                    // The button only dismisses the dialog found under the tag used at show time,
                    // so the user stays on this screen.
                    DeviceErrorCode.ERROR_WEBAPI_SERVER -> {
                        ErrorDialog(
                            errorName = error.resolveName(requireContext()),
                        ) {
                            (parentFragmentManager.findFragmentByTag("LD040Error") as? DialogFragment)?.dismiss()
                        }
                    }
                    // This when has no else branch yet is used as a value, so it only compiles
                    // when these cases cover every DeviceErrorCode.
                    DeviceErrorCode.ERROR_WEBAPI_INTERNET,
                    DeviceErrorCode.ERROR_WEBAPI_CLIENT,
                    DeviceErrorCode.ERROR_WEBAPI_UNEXPECTED,
                    DeviceErrorCode.ERROR_WEBAPI_UNAUTHORIZED -> {
                        ErrorDialog(
                            errorName = error.resolveName(requireContext()),
                        ) {
                            (parentFragmentManager.findFragmentByTag("LD040Error") as? DialogFragment)?.dismiss()
                        }
                    }
                }
            }
            is DecryptErrorCode -> {
                when (error) {
                    DecryptErrorCode.ERROR_DECODE_NONE -> null
                    DecryptErrorCode.ERROR_DATASET_ENCRYPT -> {
                        ErrorDialog(
                            errorName = "${getString(R.string.general_message_exception)}\n(${error.name})",
                        ) {
                            findNavController().popBackStack(R.id.LD010Fragment, false)
                        }
                    }
                    else -> throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
                }
            }
            else -> throw IllegalStateException("想定されていないエラーコード、実装ミスか設計ミス")
        }

        if (dialog != null) {
            // The tag must match the one looked up in the dismiss callbacks.
            dialog.show(parentFragmentManager, "LD040Error")
        }
    }
}
