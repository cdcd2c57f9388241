/*
 * Handles a Pair result for one of three wizard screens, chosen by selector, with captured cast to
 * that screen's fragment. Selector 0 stores the downloaded setting bytes for LD020 in two cache
 * files. For a DEI product it then passes the bytes to a companion app; for any other product it
 * starts FetchSettingCoroutine and observes the decrypt result through FunctionObserver. Selectors
 * 1 and 2 find the DataSetList entry whose id equals the view model's selected data set id and
 * fill the RW099 or RW160 header with it. Empty results do nothing, and Reversed results show an
 * error.
 */
package app.legacydevice

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.binding.RW099ViewBinder
import app.core.DecryptErrorCode
import app.core.DateFormats
import app.core.ErrorCode
import app.core.FileErrorCode
import app.core.Pair
import app.dialog.ErrorDialog
import app.ui.util.DialogClickListener
import format.MacAddressUtils
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.wizard.legacydevice.LD020Fragment
import jp.belviren.ixvazo.wizard.legacydevice.FunctionObserver
import jp.belviren.ixvazo.wizard.restore.RW099Fragment
import jp.belviren.ixvazo.wizard.restore.RW160Fragment
import jp.belviren.ralbezo.JNIInterface.APInfo
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import observers.ObserverCallbacks
import product.ProductMode
import app.util.ViewFinder
import java.io.File
import java.io.InputStream

/**
 * selector must match the type of captured, since each branch casts captured without checking; a
 * mismatch fails with ClassCastException.
 */
class FragmentCallback(
    val captured: Any?,
    val selector: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                val resource = p1 as Pair<*, *>
                // the class name is resolved but not used
                resource::class.simpleName
                // Empty means no result has arrived yet, so the call just returns Unit.
                if (resource !is Pair.Empty) {
                    val fragment = captured as LD020Fragment
                    if (resource is Pair.Copy) {
                        // createTempFile gives each call unique names in the cache dir; the txt
                        // file starts empty and its path is where the decrypted text is expected.
                        val binFile = File.createTempFile("as_setting", ".bin", fragment.requireContext().cacheDir)
                        val txtFile = File.createTempFile("as_setting", ".txt", fragment.requireContext().cacheDir)
                        val binBuffer = resource.first!!
                        binFile.writeBytes(binBuffer as ByteArray)
                        // The raw bytes reach the view model on both product paths.
                        fragment.viewModel.settingBinData.value = binBuffer
                        val binPath = binFile.absolutePath
                        val txtPath = txtFile.absolutePath
                        if (ProductMode.fromString(fragment.viewModel.productName) == ProductMode.DEI) {
                            // The txt path is kept on the fragment even though the companion app
                            // receives bytes, not a path.
                            fragment.settingFilePath = txtPath
                            val packageName = fragment.getString(R.string.asappsub_package_name)
                            val packageManager = fragment.requireContext().packageManager
                            try {
                                // getPackageInfo throws NameNotFoundException when the package is
                                // absent, so this works as an install check and its return value
                                // is unused.
                                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                            } catch (_: PackageManager.NameNotFoundException) {
                                fragment.showError(DecryptErrorCode.ERROR_ASSETTINGS_NO_ASAPPSUB)
                                return Unit
                            }
                            val settingBin = File(binPath).readBytes()
                            // The explicit component is packageName plus ".MainActivity"; the
                            // extras carry a flag, the model name and the setting bytes read back
                            // from binFile.
                            val launchIntent = Intent()
                                .setClassName(packageName, "$packageName.MainActivity")
                                .putExtra("EXTRA_AIR_STATION_APP", true)
                                .putExtra("EXTRA_MODEL_NAME", fragment.viewModel.productName)
                                .putExtra("EXTRA_AS_SETTING_BIN", settingBin)
                            try {
                                // Any launch exception, such as ActivityNotFoundException, maps to
                                // the same error as a missing package.
                                fragment.launchAsAppSub.launch(launchIntent, null)
                            } catch (_: Exception) {
                                fragment.showError(DecryptErrorCode.ERROR_ASSETTINGS_NO_ASAPPSUB)
                            }
                        } else {
                            val viewModel = fragment.viewModel
                            // decryptResult is new on each call and is filled by the coroutine.
                            val decryptResult = MutableLiveData<Any>()
                            viewModel.viewModelScope.launch(
                                block = FetchSettingCoroutine(viewModel, decryptResult, binPath, txtPath)
                            )
                            // Observing after launch loses nothing, because LiveData hands its
                            // latest value to a newly active observer; viewLifecycleOwner ends the
                            // observation when the view is destroyed.
                            decryptResult.observe(
                                fragment.viewLifecycleOwner,
                                FunctionObserver(ObserverCallbacks(1, fragment, txtPath))
                            )
                        }
                    } else if (resource is Pair.Reversed) {
                        fragment.showError(resource.second!! as ErrorCode)
                    }
                }
                return Unit
            }
            1 -> {
                val resource = p1 as Pair<*, *>
                val fragment = captured as RW099Fragment
                // Any Reversed result shows ERROR_GENERAL, whatever error it carries.
                if (resource is Pair.Reversed) {
                    RW099Fragment.showError(fragment, FileErrorCode.ERROR_GENERAL)
                } else if (resource !is Pair.Empty && resource is Pair.Copy) {
                    val dataSets = resource.first!! as DataSetList
                    // The selected id must be non-null, and matched!! below throws when no entry
                    // has that id.
                    val matched = dataSets.list.firstOrNull {
                        it.id == fragment.viewModel.dataSetIdLiveData.value!!
                    }
                    val view = fragment.requireView()
                    view.findViewById<TextView>(R.id.subtitle).text =
                        "(" + MacAddressUtils.formatMacAddress(matched!!.macAddress) + ")"
                    view.findViewById<TextView>(R.id.icon).text = matched.product
                    val date = ViewFinder.parseDate(matched.date)
                    // parseDate must return non-null for the date to be formatted.
                    view.findViewById<TextView>(R.id.caption).text = DateFormats.displayFormat.value.format(date!!)
                    // The caption hides when the list has at most one entry: size 1 gives GONE and
                    // size 2 gives VISIBLE.
                    RW099ViewBinder.bind(fragment.requireView()).caption.visibility =
                        if ((resource.first as DataSetList).list.size <= 1) View.GONE else View.VISIBLE
                }
                return Unit
            }
            2 -> {
                val resource = p1 as Pair<*, *>
                val fragment = captured as RW160Fragment
                if (resource is Pair.Reversed) {
                    val message = FileErrorCode.ERROR_GENERAL.resolveName(fragment.requireContext())
                    // The error dialog is shown on the parent fragment manager under
                    // RW160Fragment.TAG.
                    ErrorDialog(message, DialogClickListener(fragment, 9))
                        .show(fragment.parentFragmentManager, RW160Fragment.TAG)
                } else if (resource !is Pair.Empty && resource is Pair.Copy) {
                    val dataSets = resource.first!! as DataSetList
                    // first throws NoSuchElementException when nothing matches; the id is compared
                    // as is, so a null id matches only an entry whose id is null.
                    val matched = dataSets.list.first { value ->
                        value.id == fragment.viewModel.dataSetIdLiveData.value
                    }
                    val viewModel = fragment.viewModel
                    val macAddress = fragment.viewModel.selectedMacAddress.value!!
                    // The AP info comes from the repository's cache, keyed by the selected MAC,
                    // and may be absent.
                    val apInfo: APInfo? = viewModel.apInfoRepository.deviceInfoCache.apInfoByMac[macAddress]
                    val binding = fragment.binding!!
                    binding.icon.text = matched.product
                    binding.subtitle.text = "(" + MacAddressUtils.formatMacAddress(matched.macAddress) + ")"
                    val date = ViewFinder.parseDate(matched.date)
                    binding.groupView.text = DateFormats.displayFormat.value.format(date!!)
                    binding.actionArea.text = apInfo?.productName
                    // With no cached entry, actionArea gets null text and the template renders
                    // "(null)".
                    binding.lanMacAddress.text = "(${apInfo?.getLAN_macAddresstoString()})"
                }
                return Unit
            }
            // Selectors 3 to 12 were lambdas of kotlin-reflect and AndroidX internals merged into
            // this class; the app never uses them.
            else -> return null
        }
    }
}
