/*
 * Shows the legacy device's web UI in a WebView with JavaScript on, then downloads its setting
 * file through LegacyDeviceViewModel, using the page's current URL as referer. The download result
 * goes to FragmentCallback. onSettingFileReady parses the decrypted text into settingData and
 * moves to LD030, and showError shows failures in a dialog. The message text is auto-sized once it
 * has been laid out, and the zoom chosen in the view model is applied to the WebView's text.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import android.graphics.RectF
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.action.WizardResultHandler
import app.binding.FragmentLd020Binding
import app.core.DecryptErrorCode
import app.core.ErrorCode
import app.core.FileErrorCode
import app.core.NameProvider
import app.core.ValidationErrorCode
import app.dialog.ErrorDialog
import app.legacydevice.FragmentCallback
import app.legacydevice.LegacyDeviceViewModel
import app.legacydevice.LegacySettingText
import app.legacydevice.ProgressViewModel
import app.ui.util.DialogClickListener
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import kotlinx.coroutines.launch
import java.io.File

/**
 * Takes the setting out of the legacy device: its web UI is shown so the user logs in, then its
 * setting file is downloaded through that session, decrypted and read. Goes on to LD030 with the
 * setting in the view model.
 */
class LD020Fragment : ScreenTrackingFragment() {

    /**
     * Activity-scoped, so the setting stored here is visible to the other screens of this
     * activity.
     */
    val viewModel: LegacyDeviceViewModel by activityViewModels()

    /**
     * Resolved once without synchronization. The ProgressViewModel lazy below uses it for both its
     * store and its creation extras, so both come from the same owner.
     */
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE, OwnerStoreProvider(FragmentOwnerProvider(this)))

    /** Progress of the download, kept per screen. */
    val progressViewModel: ProgressViewModel by ViewModelLazy(
        ProgressViewModel::class,
        ViewModelStoreProvider(ownerLazy),
        { defaultViewModelProviderFactory },
        ViewModelExtrasProvider(ownerLazy),
    )

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever there is no view;
     * this keeps the fragment from holding a destroyed view.
     */
    var binding: FragmentLd020Binding? = null

    /** Path of the decrypted setting text, once known. */
    @JvmField
    var settingFilePath: String? = null

    /** Candidate sizes of the message text, smallest first, in pixels. */
    lateinit var mAutoSizeTextSizesInPx: FloatArray

    /** Line limit of the message text; -1 for none. */
    var maxLines: Int? = null

    /** Text zoom the zoom button switches to, and back from. */
    val alternateValue = ALTERNATE_TEXT_ZOOM

    /**
     * The view model's default zoom, which alternateValue is switched against.
     */
    fun defaultValue(): Int = LegacyDeviceViewModel.DEFAULT_TEXT_ZOOM

    /**
     * Opens the companion app for products whose setting file it decodes (ProductMode.DEI).
     */
    val launchAsAppSub: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { WizardResultHandler(this, 4).onActivityResult(it) }

    override fun getScreenName(): String = "LD020"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentLd020Binding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is non-null between onCreateView and onDestroyView, and this call falls
        // between them, so the !! holds.
        val binding = binding!!
        val url = (requireActivity() as LegacyDeviceActivity).params.url

        // One candidate for each whole sp from 10 to 18, nine sizes in all, converted with the
        // display's scaled density; at a scaled density of 2.0 they run from 20 to 36 px.
        mAutoSizeTextSizesInPx = (MIN_TEXT_SP..MAX_TEXT_SP).map {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, it.toFloat(), resources.displayMetrics)
        }.toFloatArray()
        maxLines = binding.messageText.maxLines
        // Sizing waits for the first layout so the view's width and height are known. The
        // coroutine runs in the view's lifecycle scope and is cancelled with it.
        binding.messageText.doOnLayout {
            viewLifecycleOwner.lifecycleScope.launch {
                autoSizeTextCoroutine(RectF(), it.width, it.height, binding.messageText, this@LD020Fragment)
            }
        }

        with(binding.flw) {
            // A plain WebViewClient makes links load inside this WebView instead of being handed
            // to a browser, so the pages the user opens after logging in stay here.
            webViewClient = WebViewClient()
            @Suppress("SetJavaScriptEnabled")
            settings.javaScriptEnabled = true
            loadUrl(url)
        }
        // Each chosen zoom is applied to the WebView's text and copied into currentValue, so both
        // values agree.
        viewModel.selectedValue.observe(viewLifecycleOwner) { zoom ->
            binding.flw.settings.textZoom = zoom
            viewModel.currentValue.value = zoom
        }

        // The referer is the page the user is on now, or the start URL if no page has loaded yet.
        // The file name is appended straight to the start URL, so a URL ending in a slash, such as
        // base/, gives base/as_setting.bin.
        binding.downloadButton.setOnClickListener {
            val referer = binding.flw.url ?: url
            // Every click starts a new download and adds another observer to the LiveData it
            // returns.
            viewModel.downloadSetting(url + SETTING_FILE_NAME, referer)
                .observe(viewLifecycleOwner) { downloaded -> FragmentCallback(this, 0).invoke(downloaded) }
        }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.downloadButton.isEnabled = !loading
        }
    }

    /**
     * Reads the setting text at [settingFilePath] and goes on to LD030; a file that can't be read
     * shows the read error.
     */
    fun onSettingFileReady() {
        // A path set on this fragment takes precedence over the view model's; when neither is set,
        // the method returns without doing anything.
        val path = settingFilePath ?: viewModel.settingFilePath.value ?: return
        val setting = try {
            // The whole file is read as UTF-8 text; both a read failure and a parse failure end in
            // FILE_READ_ERROR.
            LegacySettingText.parse(File(path).readText())
        } catch (e: Exception) {
            showError(FileErrorCode.FILE_READ_ERROR)
            return
        }
        // The setting is stored before navigating, so it is already set when the next screen
        // starts.
        viewModel.settingData.value = setting
        findNavController().navigate(R.id.action_to_ld030, null)
    }

    /**
     * Shows [error]; closing the dialog ends the wizard with RESULT_CANCELED. The no-error
     * values show nothing.
     */
    fun showError(error: NameProvider) {
        // Ordinal 0 of any ErrorCode enum counts as no error. A NameProvider that is not an
        // ErrorCode always shows a dialog.
        if (error is ErrorCode && error.ordinal == 0) return
        // Decrypt and validation codes show the generic failure text followed by the enum name in
        // parentheses on a new line; every other error shows its own resolved name.
        val message = when (error) {
            is DecryptErrorCode, is ValidationErrorCode ->
                "${getString(R.string.general_message_exception)}\n(${(error as ErrorCode).name})"
            else -> error.resolveName(requireContext())
        }
        ErrorDialog(message, DialogClickListener(this, 4)).show(parentFragmentManager, "LD020Error")
    }

    companion object {
        const val DEFAULT_CODE = 0

        /** Name of the setting file the legacy devices' web UI gives out, below its root URL. */
        const val SETTING_FILE_NAME = "as_setting.bin"

        /**
         * WebSettings.textZoom is a percentage where 100 is normal size, so this value enlarges
         * the text by half.
         */
        const val ALTERNATE_TEXT_ZOOM = 150

        private const val MIN_TEXT_SP = 10
        private const val MAX_TEXT_SP = 18
    }
}
