/*
 * Shows the kids-timer reference screen for one device. onCreateView puts the shared view model
 * into REFERENCE mode. If the arguments carry a target MAC that kidsTimerInfo can find, it also
 * makes that device the reference. onViewCreated then loads the reference's stored record from the
 * device database and shows its thumbnail or type icon, its display name and its schedule list.
 * onNotify replaces the arguments, so it must run before onCreateView for a target MAC to take
 * effect.
 */
package app.settings3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.action.ClickHandler
import app.action.ViewClickHandler
import app.ap.ui.KidsTimerAdapter
import jp.belviren.stationradar.databinding.KidsTimerReferSettingBinding
import app.common.BaseFragment
import app.common.DeviceUtil
import app.common.KidsTimerMode
import app.common.applyPaddingInsets
import app.database.dao.DataDevice
import jp.belviren.ralbezo.JNIInterface.DeviceList
import jp.belviren.stationradar.KidsTimerSettingViewModel
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R

/**
 * キッズタイマー（機器単位設定２）
 */
class KidsTimerSettingFragment2 : BaseFragment() {

    /**
     * The view model belongs to the fragment tagged "KidsTimerSetting" when the parent fragment
     * manager holds one, and otherwise to this fragment, so mode and reference are shared with
     * that screen.
     */
    private val kidsTimerViewModel: KidsTimerSettingViewModel by viewModels({ parentFragmentManager.findFragmentByTag("KidsTimerSetting") ?: this })
    fun getViewModel(): KidsTimerSettingViewModel = kidsTimerViewModel

    private var binding: KidsTimerReferSettingBinding? = null

    private lateinit var mDataDevice: DataDevice
    private var deviceBitmap: Bitmap? = null

    override fun onCreateView (
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View
    {
        binding = KidsTimerReferSettingBinding.inflate(inflater, container, false)

        // binding stays non-null from here until onDestroyView, so the later non-null assertions
        // hold only while the view exists.
        binding!!.main.applyPaddingInsets(13, false)

        (requireActivity() as? MainActivity)?.apply {
            setToolbarTitle(getString(R.string.timer))
            setBackButtonVisible(true)
            setToolbarVisible(false, true)
        }

        getViewModel().apply {
            // updateHasChanges runs after each change to mode or reference, so the view model
            // recomputes its change state from the current values.
            modeLiveData.value = KidsTimerMode.REFERENCE
            updateHasChanges()

            // With no argument, or a MAC that findDevice does not match, the reference keeps
            // whatever value it already had.
            arguments?.getString("ARG_KIDS_TIMER_TARGET_MAC")?.also { targetMac ->
                kidsTimerInfo.findDevice(targetMac)?.also {
                    referenceDeviceLiveData.value = it
                    updateHasChanges()
                }
            }
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not hold the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val awsId = deviceState.device.mac
        val db = (requireActivity() as MainActivity).getDeviceDatabase(awsId)
        // Requires a reference device to be set already, or this line throws. One that is not among
        // the AP's hosts now is taken as the kids-timer device list builds it.
        val reference = getViewModel().referenceDeviceLiveData.value!!
        // When the station table has no row for the reference MAC, a record is built from the
        // reference itself.
        mDataDevice = db.getStationDao().findByMac(reference.deviceMacaddress) ?: ApDeviceListFragment.newDataDevice(reference)

        binding!!.subtitle.also {
            val thumbnailFile = mDataDevice.thumbnailFilePath
            if (!thumbnailFile.isNullOrEmpty()) {
                // Recycles a bitmap decoded for an earlier view before decoding a new one.
                deviceBitmap?.recycle()
                deviceBitmap = null
                try {
                    // A failed open or decode only prints the stack trace and leaves deviceBitmap
                    // null, which selects the type icon below.
                    requireContext().openFileInput(mDataDevice.thumbnailFilePath).also {
                        deviceBitmap = BitmapFactory.decodeStream(it)
                        it.close()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (deviceBitmap == null) {
                    // valueOf throws IllegalArgumentException if devicetype names no
                    // EDeviceTypeJNI constant.
                    it.setImageResource(DeviceUtil.getDeviceTypeIconRes(DeviceList.EDeviceTypeJNI.valueOf(mDataDevice.deviceList.devicetype)))
                } else {
                    it.setImageBitmap(deviceBitmap)
                }
            } else {
                it.setImageResource(DeviceUtil.getDeviceTypeIconRes(DeviceList.EDeviceTypeJNI.valueOf(mDataDevice.deviceList.devicetype)))
            }
        }
        binding!!.caption.text = mDataDevice.displayName
        binding!!.actionArea.setOnClickListener(ClickHandler(this, 26))

        getViewModel().also {
            val refDeviceMac = it.referenceDeviceLiveData.value?.deviceMacaddress
            // Schedules are looked up by the reference MAC; no reference, or no entry for it,
            // gives an empty list.
            val scheduleList = if (refDeviceMac != null) {
                it.schedulesByDevice[refDeviceMac] ?: emptyList()
            } else {
                emptyList()
            }

            binding!!.icon.also {
                it.adapter = KidsTimerAdapter(scheduleList)
                it.setHasFixedSize(true)
                it.layoutManager = LinearLayoutManager(requireContext())
                it.addItemDecoration(
                    DividerItemDecoration(
                        requireContext(), DividerItemDecoration.VERTICAL
                    )
                )
            }
        }
        binding!!.groupView.setOnClickListener(ViewClickHandler(this, 29))
    }

    override fun onNotify(vararg data: Any?) {
        // A call with no values keeps the current arguments.
        if(data.isEmpty()) return

        // All arguments are replaced; if several String values are passed, the last one becomes
        // the target MAC, and non-String values are ignored.
        arguments = Bundle().apply {
            for(obj in data) {
                when(obj) {
                    is String -> putString("ARG_KIDS_TIMER_TARGET_MAC", obj)
                }
            }
        }
    }

    override fun isSecondaryScreen(): Boolean {
        // Schedules the KidsTimerSetting list screen to open from the right, then reports true.
        openScreenDeferred(MainActivity.ListScreen.KidsTimerSetting, MainActivity.Direction.RIGHT, true)
        return true
    }
}
