package app.legacydevice

import actions.DialogCallbacks
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.binding.RW099ViewBinder
import app.core.DecryptErrorCode
import core.DeviceInfoCache
import core.ErrorCode
import app.core.FileErrorCode
import app.core.Pair
import app.dialog.ErrorDialog
import format.MacAddressUtils
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.wizard.legacydevice.LD020Fragment
import jp.belviren.ixvazo.wizard.legacydevice.LD020Fragment.FunctionObserver
import jp.belviren.ixvazo.wizard.restore.RW099Fragment
import jp.belviren.ixvazo.wizard.restore.RW160Fragment
import jp.belviren.ralbezo.JNIInterface.APInfo
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import observers.ObserverCallbacks
import product.ProductMode
import app.transition.ValueUtils
import java.io.File
import java.io.InputStream
import java.lang.reflect.Method
import java.util.Arrays

/**
 * One class backs many callbacks. The selector picks the branch, and captured and p1 must have the
 * types that branch casts them to, or invoke throws ClassCastException.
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
                // Empty does nothing. Only Copy and Reversed are acted on.
                if (resource !is Pair.Empty) {
                    val fragment = captured as LD020Fragment
                    if (resource is Pair.Copy) {
                        // Both temp files get unique names in the cache directory. The text file
                        // is left empty here, and only its path is passed on.
                        val binFile = File.createTempFile("as_setting", ".bin", fragment.requireContext().cacheDir)
                        val txtFile = File.createTempFile("as_setting", ".txt", fragment.requireContext().cacheDir)
                        val binBuffer = resource.first!!
                        ValueUtils.writeBytes(binFile, binBuffer as ByteArray)
                        // settingBinData receives the raw bytes whichever product branch runs
                        // below.
                        fragment.viewModel.settingBinData.value = binBuffer
                        val binPath = binFile.absolutePath
                        val txtPath = txtFile.absolutePath
                        // DEI models are handed to the package named by asappsub_package_name. All
                        // other models go through FetchSettingCoroutine in this process.
                        if (ProductMode.fromString(fragment.viewModel.productName) == ProductMode.DEI) {
                            fragment.filePath = txtPath
                            val packageName = fragment.getString(R.string.asappsub_package_name)
                            val packageManager = fragment.requireContext().packageManager
                            try {
                                // Checking for the package first turns its absence into
                                // ERROR_ASSETTINGS_NO_ASAPPSUB instead of a failed launch.
                                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                            } catch (_: PackageManager.NameNotFoundException) {
                                fragment.showError(DecryptErrorCode.ERROR_ASSETTINGS_NO_ASAPPSUB)
                                return Unit
                            }
                            // Reads back the file just written, so the extra carries the same
                            // bytes as settingBinData.
                            val settingBin = ValueUtils.readBytes(File(binPath))
                            val launchIntent = Intent()
                                .setClassName(packageName, "$packageName.MainActivity")
                                .putExtra("EXTRA_AIR_STATION_APP", true)
                                .putExtra("EXTRA_MODEL_NAME", fragment.viewModel.productName)
                                .putExtra("EXTRA_AS_SETTING_BIN", settingBin)
                            // Launching can still throw after the package check passes. That
                            // failure shows the same error.
                            try {
                                fragment.launchAsAppSub.launch(launchIntent, null)
                            } catch (_: Exception) {
                                fragment.showError(DecryptErrorCode.ERROR_ASSETTINGS_NO_ASAPPSUB)
                            }
                        } else {
                            val viewModel = fragment.viewModel
                            val decryptResult = MutableLiveData<Any>()
                            // The work runs in viewModelScope, and its result arrives through
                            // decryptResult. Observing with viewLifecycleOwner drops the observer
                            // when the view is destroyed.
                            viewModel.viewModelScope.launch(
                                block = FetchSettingCoroutine(viewModel, decryptResult, binPath, txtPath)
                            )
                            decryptResult.observe(
                                fragment.viewLifecycleOwner,
                                FunctionObserver(ObserverCallbacks(1, fragment, txtPath))
                            )
                        }
                    } else if (resource is Pair.Reversed) {
                        // A Reversed pair carries its ErrorCode in second.
                        fragment.showError(resource.second!! as ErrorCode)
                    }
                }
                return Unit
            }
            1 -> {
                val resource = p1 as Pair<*, *>
                val fragment = captured as RW099Fragment
                if (resource is Pair.Reversed) {
                    RW099Fragment.showError(fragment, FileErrorCode.ERROR_GENERAL)
                } else if (resource !is Pair.Empty && resource is Pair.Copy) {
                    val dataSets = resource.first!! as DataSetList
                    // The list must contain the id held in dataSetIdLiveData, or matched!! below
                    // throws.
                    val matched = dataSets.list.firstOrNull {
                        it.id == fragment.viewModelLazy.value.dataSetIdLiveData.value!!
                    }
                    val binding = fragment.binding!!
                    (binding.subtitle as TextView).text =
                        "(" + MacAddressUtils.formatMacAddress(matched!!.macAddress) + ")"
                    (fragment.binding!!.icon as TextView).text = matched.product
                    val date = ValueUtils.parseDate(matched.date)
                    val dateBinding = fragment.binding!!
                    dateBinding.caption.text = DeviceInfoCache.dateFormat.value.format(date!!)
                    // The caption shows only when several data sets exist. For example, size 1
                    // gives GONE and size 2 gives VISIBLE.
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
                    ErrorDialog(message, DialogCallbacks(fragment, 9))
                        .show(fragment.parentFragmentManager, RW160Fragment.TAG)
                } else if (resource !is Pair.Empty && resource is Pair.Copy) {
                    val dataSets = resource.first!! as DataSetList
                    // first throws NoSuchElementException when no data set has the selected id.
                    val matched = dataSets.list.first { value ->
                        value.id == fragment.viewModel.dataSetIdLiveData.value
                    }
                    val viewModel = fragment.viewModel
                    val macAddress = fragment.viewModel.selectedMacAddress.value!!
                    // selectedMacAddress must be set. When the map has no entry, actionArea gets
                    // null text and lanMacAddress shows "(null)".
                    val apInfo: APInfo? = viewModel.apInfoRepository.deviceInfoCache.apInfoMap[macAddress]
                    val binding = fragment.binding!!
                    binding.icon.text = matched.product
                    binding.subtitle.text = "(" + MacAddressUtils.formatMacAddress(matched.macAddress) + ")"
                    val date = ValueUtils.parseDate(matched.date)
                    binding.groupView.text = DeviceInfoCache.dateFormat.value.format(date!!)
                    binding.actionArea.text = apInfo?.productName
                    binding.lanMacAddress.text = "(${apInfo?.getLAN_macAddresstoString()})"
                }
                return Unit
            }
            3 -> {
                val fqName = p1 as I5.c_2
                val provider = captured as V5.a_2
                val builtInsProvider = provider as i5.q_2
                // A stream is opened only when h(g5.n_2.j) holds for fqName. Without a stream this
                // branch returns null.
                val stream: InputStream? = if (!fqName.h(g5.n_2.j)) {
                    null
                } else {
                    W5.d_2.a(W5.a_2.a(fqName))
                }
                val loaded = if (stream != null) {
                    W5.c_2.a_2.a(fqName, builtInsProvider.a, builtInsProvider.c, stream)
                } else {
                    null
                }
                // q1 runs only on a non-null result.
                loaded?.q1(provider.d)
                return loaded
            }
            4 -> return j5.U_2.g
            5 -> {
                val dispatcher = captured as OnBackPressedDispatcher
                // the last enabled callback becomes the one in progress
                dispatcher.c = dispatcher.b.lastOrNull { it.a }
                return Unit
            }
            6 -> return m5.q_2((captured as j5.E_2).b, p1 as I5.c_2)
            7 -> {
                val fqName = p1 as I5.c_2
                val descriptor = captured as m5.E_2
                return descriptor.o.a(descriptor, fqName, descriptor.l)
            }
            8 -> {
                (captured as m6.h_2).h(Unit)
                return Unit
            }
            9 -> {
                val method = p1 as Method
                // Synthetic methods are always rejected, enum or not.
                if (method.isSynthetic) {
                    return false
                }
                // For a class that is not an enum, every non-synthetic method passes.
                if (!(captured as p5.r_2).a.isEnum) {
                    return true
                }
                // the compiler-generated values() and valueOf(String) of an enum are left out
                val isEnumMethod = when (method.name) {
                    "values" -> method.parameterTypes.isEmpty()
                    "valueOf" -> Arrays.equals(method.parameterTypes, arrayOf<Class<*>>(String::class.java))
                    else -> false
                }
                // For example, values() and valueOf(String) return false, while valueOf(Class,
                // String) returns true.
                return !isEnumMethod
            }
            10 -> {
                val typeParam = p1 as z5.w_2
                val resolver = captured as v5.f_2
                // A type parameter missing from resolver.d yields null. Otherwise its position is
                // resolver.c plus the stored index.
                val index = resolver.d[typeParam] as Int?
                if (index != null) {
                    val context = resolver.a
                    val childContext = E3.b_2(context.j as v5.b_2, resolver, context.l as F4.e_2)
                    val owner = resolver.b
                    return w5.x_2(
                        v5.a_2.b(childContext, owner.r()),
                        typeParam,
                        resolver.c + index,
                        owner
                    )
                }
                return null
            }
            11 -> {
                (captured as v6.g_2).d()
                return Unit
            }
            else -> return w5.i.v(
                captured as w5.i,
                p1 as I5.f_2
            )
        }
    }
}
