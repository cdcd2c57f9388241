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
import app.legacydevice.LegacyDeviceViewModel
import app.restore.wizard.RestoreWizardViewModel
import app.tlv.TlvEncoder
import app.wizard.ScreenTrackingFragment

class LD040Fragment : ScreenTrackingFragment() {
    private val viewModel: LegacyDeviceViewModel by activityViewModels()
    private val linkViewModel: RestoreWizardViewModel by activityViewModels()
    private val key = "ld-wizard-dataset"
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

        // While loading, setup stops here: nothing is encoded and no observer is registered.
        val loading = viewModel.loading.value!!
        if (loading) return

        val setting = viewModel.settingData.value!!

        // Any encoding exception shows the encode error and stops, so the token and the apply step
        // are skipped.
        val tlv = try { TlvEncoder.buildTLV(setting) }
        catch (e: Exception) {
            showError(ValidationErrorCode.ERROR_TLV_ENCODE)
            return
        }

        linkViewModel.tokenLiveData.j(tlv)

        // The observer is tied to the view lifecycle. Each emission applies the same TLV again,
        // and the emitted value itself is not used.
        viewModel.fetchUserInfo().observe(viewLifecycleOwner) {
            linkViewModel.applyTlv(viewModel.wizardRepo.getUID(), tlv)
        }
    }

    /**
     * Maps an error code to a dialog. No-error codes and FILE_NOT_FOUND show nothing, and any
     * unlisted code throws IllegalStateException.
     */
    fun showError(error: NameProvider) {
        error.toString()
        val dialog = when (error) {
            is FileErrorCode -> {
                when (error) {
                    FileErrorCode.FILE_NOT_FOUND -> null
                    FileErrorCode.FILE_READ_ERROR -> {
                        ErrorDialog(
                            errorName = error.resolveName(requireContext()),
                        ) {
                            // Returns to LD010Fragment and keeps it on the stack, since inclusive
                            // is false.
                            findNavController().popBackStack(R.id.LD010Fragment, false)
                        }
                    }
                }
            }
            is ValidationErrorCode -> {
                when (error) {
                    ValidationErrorCode.NO_ERROR -> null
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
                    DeviceErrorCode.DEVICE_NO_ERROR -> null
                    // Connection and device errors only dismiss the dialog, found by its
                    // "LD040Error" tag, and stay on this screen.
                    DeviceErrorCode.SERVER_CONNECTION -> {
                        ErrorDialog(
                            errorName = error.resolveName(requireContext()),
                        ) {
                            (parentFragmentManager.findFragmentByTag("LD040Error") as? DialogFragment)?.dismiss()
                        }
                    }
                    DeviceErrorCode.DEVICE_CONNECTION,
                    DeviceErrorCode.WIFI_CONNECTION,
                    DeviceErrorCode.DEVICE_ALREADY_REGISTERED,
                    DeviceErrorCode.DEVICE_ALLOWED_INSTALLED -> {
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
                    DecryptErrorCode.NO_ERROR -> null
                    DecryptErrorCode.DECODED_TLV -> {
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
            // This tag must match the one the dismiss callbacks look up.
            dialog.show(parentFragmentManager, "LD040Error")
        }
    }
}
