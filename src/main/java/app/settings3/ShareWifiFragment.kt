/*
 * Shows one Wi-Fi connection setting as an SSID, a key and a join QR code, with copy buttons, help
 * links and a toolbar edit action. onNotify writes the connection list, product name and MAC
 * address into the fragment arguments. onCreateView reads them back into wlinfoList and qrCodeData
 * and registers the menu. onViewCreated then draws the QR code and fills the views from
 * qrCodeData. Both lateinit fields are set only in onCreateView, so it must run before
 * onViewCreated or the menu handler read them, and shareWifiBinding is valid only between
 * onCreateView and onDestroyView.
 */
package app.settings3

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.getSystemService
import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope
import jp.belviren.ralbezo.JNIInterface.Wlinfo
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import kotlinx.coroutines.launch
import app.common.QrCodeData
import app.common.ScaleFactor
import app.common.applyPaddingInsets
import app.util.ViewFinder
import app.ap.ui.ActionClickListener
import app.ap.ui.ButtonClickListener
import app.action.ClickHandler
import app.common.encodeQrCode

/**
 * Driven by the base-class hooks onNotify and isSecondaryScreen plus the usual fragment view
 * lifecycle; only the first connection setting feeds the QR code and the edit checks.
 */
class ShareWifiFragment : ApSettingsFragment2() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the !! reads elsewhere assume the view
     * currently exists.
     */
    @JvmField var shareWifiBinding: ShareWifiBinding? = null
    /**
     * Built from wlinfoList[0] together with the product name and MAC address; every display,
     * visibility and QR decision in onViewCreated reads it.
     */
    private lateinit var qrCodeData: QrCodeData

    /** ArgumentArray0:接続設定リスト
     *
     *                 1:product_name
     *
     *                 2:mac_address */
    private lateinit var wlinfoList: List<Wlinfo>

    override val pageId: String
        get() = "8100-0200"

    /**
     * Merges into the existing arguments rather than replacing them, so anything not supplied
     * keeps its old value. For example, (list, "A", "B") stores all three, while (list) alone
     * updates only the list. A non-String at index 1 leaves the stored product name as it was, and
     * an empty call changes nothing.
     */
    override fun onNotify(vararg data: Any?) {
        if (data.isEmpty()) return

        // 既存の Bundle があれば利用する（nullなら新規）
        val updatedArgs = (arguments ?: Bundle()).apply {
            // ArgumentArray0: 接続設定リスト（型が一致するもののみ受け入れる）
            if (0 < data.size && data[0] is List<*>) {
                // Elements that are not Wlinfo are silently dropped, so a three-item list holding
                // one String is stored with two entries; the ArrayList copy lets it go into the
                // Bundle through putSerializable.
                val list = ArrayList((data[0] as List<*>).filterIsInstance<Wlinfo>())
                putSerializable(ARG_WLINFO_LIST, list)
            }
            // ArgumentArray1: product_name / ArgumentArray2: mac_address（3件以上ある場合のみ、値があれば上書き）
            if (2 < data.size) {
                ((data[1] as? String))?.let { putString(ARG_PRODUCT_NAME, it) }
                ((data[2] as? String))?.let { putString(ARG_MAC_ADDRESS, it) }
            }
        }

        // Fragment の arguments に Bundle を再設定する
        arguments = updatedArgs
    }

    /**
     * Returns without copying if the fragment has no context or the clipboard service is
     * unavailable; label becomes the ClipData label.
     */
    fun copyToClipboard(text: CharSequence, label: String) {

        // context が null の場合は早期リターン
        val context = context ?: return
        val clipboard = context.getSystemService<ClipboardManager>() ?: return
        val clipData = ClipData.newPlainText(label, text)

        // From Android 13 the sensitive flag asks the system to mask the content in its clipboard
        // preview.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // SDK 33 以上の場合は機密情報としてマークする
            clipData.description.extras = PersistableBundle().apply {
                putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
            }
        }
        clipboard.setPrimaryClip(clipData)

        // SDK 33 未満の場合は独自のコピー完了通知を表示
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later show their own copy confirmation, so this alert covers older
            // versions only and is shown after the clip is set.
            val title = getString(R.string.ap_common_ok)
            val message = getString(R.string.share_wifi_copy_message)
            showSimpleAlert(title, message)
        }
    }


    /**
     * Sets up the toolbar and the menu, then turns the arguments into wlinfoList and qrCodeData.
     * The menu provider is bound to viewLifecycleOwner, so it is removed again when the view is
     * destroyed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        shareWifiBinding = ShareWifiBinding.inflate(inflater, container, false)
        shareWifiBinding!!.shareWifiRoot.applyPaddingInsets(13, false)

        // 画面のレイアウト設定準備を実施。
        val mainActivity = requireActivity() as? MainActivity
        mainActivity?.let {
            // 画面のタイトルを設定
            it.setToolbarTitle(getString(R.string.share_wifi_title))

            it.setBackButtonVisible(true)

            it.setToolbarVisible(false, true)
        }

        // メニューの設定
        requireActivity().addMenuProvider( object : MenuProvider {
            // The edit item is hidden when apInfo is null or reports no support for editing the
            // SSID or key.
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.toolbar_edit_setting_menu, menu)

                val apInfo = deviceState.device.apInfo

                menu.findItem(R.id.nav_edit_setting_button).isVisible = apInfo?.isSupportEditWlanSsidKey() ?: false
            }

            // Always returns true, so any item reaching this provider counts as handled, including
            // ids other than the edit button.
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // The type label is resolved first because the UNEDITABLE_TYPE messages below
                // embed it; a null type falls back to the common manual label.
                when (menuItem.itemId) {
                    R.id.nav_edit_setting_button -> {

                        // 接続設定の種類名を取得
                        val wlInfoTypeStr = context!!.getString(when (wlinfoList[0].type) {
                            Wlinfo.WlinfoType.MANUAL -> { R.string.wireless_list_type_manual }
                            Wlinfo.WlinfoType.AOSS -> { R.string.wireless_list_type_aoss }
                            Wlinfo.WlinfoType.GUESTPORT -> { R.string.wireless_list_type_guest }
                            Wlinfo.WlinfoType.SSID1 -> { R.string.wireless_list_type_ssid1 }
                            Wlinfo.WlinfoType.SSID2 -> { R.string.wireless_list_type_ssid2 }
                            Wlinfo.WlinfoType.MOVE_AES -> { R.string.wireless_list_type_aes }
                            Wlinfo.WlinfoType.MOVE_TKIP -> { R.string.wireless_list_type_tkip }
                            Wlinfo.WlinfoType.AIR_STATION_CONNECT_COMMON -> { R.string.wireless_list_type_air_station_common }
                            Wlinfo.WlinfoType.BAND_STEER_NORMAL_COMMON -> { R.string.wireless_list_type_steering_common }
                            Wlinfo.WlinfoType.BAND_STEER_LITE_COMMON_SSID1 -> { R.string.wireless_list_type_steering_lite_common1 }
                            Wlinfo.WlinfoType.BAND_STEER_LITE_COMMON_SSID2 -> { R.string.wireless_list_type_steering_lite_common2 }
                            Wlinfo.WlinfoType.EASYMESH_BACKHAUL_SSID -> { R.string.wireless_list_type_easymesh_backhaul_ssid }
                            Wlinfo.WlinfoType.WEP -> { R.string.wireless_list_type_wep }
                            Wlinfo.WlinfoType.MOVE_WEP -> { R.string.wireless_list_type_wep40 }
                            Wlinfo.WlinfoType.BASE_UNIT -> { R.string.wireless_list_type_base_unit }
                            Wlinfo.WlinfoType.EASYMESH_CONTROLLER -> { R.string.wireless_list_type_easymeshctrl_ssid }
                            null -> { R.string.ap_common_wireless_list_type_manual }
                        })

                        // A null editability value is handled exactly like UNEDITABLE_OTHER and
                        // shows the generic error, then returns at once.
                        when (wlinfoList[0].ssidEditable) {
                            null,
                            // SSID 編集不可 (その他)
                            Wlinfo.WlinfoSsidEditable.UNEDITABLE_OTHER -> {
                                showDialog(-1, getString(R.string.ap_common_ok), getString(R.string.wireless_error_ssid_edit_other), null)
                                return true
                            }
                            // SSID 編集可能
                            Wlinfo.WlinfoSsidEditable.EDITABLE -> {
                                // Only SSID1, SSID2 and, when the device supports it, GUESTPORT
                                // lead to a settings screen; every other editable type gets the
                                // generic error dialog.
                                when (wlinfoList[0].type) {
                                    Wlinfo.WlinfoType.SSID1,
                                    Wlinfo.WlinfoType.SSID2 -> {

                                        // SSID設定遷移
                                        (activity as MainActivity?)?.let { mainActivity ->
                                            mainActivity.showScreen(
                                                MainActivity.ListScreen.SsidSettings,
                                                MainActivity.Direction.UP,
                                                false,
                                                wlinfoList)
                                        }
                                    }
                                    Wlinfo.WlinfoType.GUESTPORT -> {

                                        val apInfo = deviceState.device.apInfo
                                        if (apInfo?.isSupportEditWlanGuestport() == true) {
                                            // ゲストポート設定遷移
                                            (activity as? MainActivity)?.let { mainActivity ->
                                                val macList: List<String> = List(wlinfoList.size) { index ->
                                                    wlinfoList[index].bssidtoString
                                                }
                                                // macList holds one BSSID string per entry in
                                                // wlinfoList order, so two entries give two strings;
                                                // ShareWifi is passed as the screen to come back to.
                                                mainActivity.showScreen(
                                                MainActivity.ListScreen.GuestportSettings,
                                                    MainActivity.Direction.UP,
                                                    false,
                                                    deviceState.guestPort,
                                                    macList,
                                                    MainActivity.ListScreen.ShareWifi
                                                )
                                            }
                                        } else {
                                            showDialog(-1, getString(R.string.ap_common_ok), getString(R.string.wireless_error_ssid_edit_other), null)
                                        }
                                    }
                                    else -> {
                                        showDialog(-1, getString(R.string.ap_common_ok), getString(R.string.wireless_error_ssid_edit_other), null)
                                    }
                                }
                            }
                            // SSID 編集不可 (接続設定の種類)
                            Wlinfo.WlinfoSsidEditable.UNEDITABLE_TYPE -> {
                                // The fixed-SSID, edit, base-unit and EasyMesh-controller messages
                                // take the type label as a format argument. MANUAL and null use
                                // the generic message, which takes no argument.
                                val message = when (wlinfoList[0].type) {
                                    Wlinfo.WlinfoType.SSID1,
                                    Wlinfo.WlinfoType.SSID2,
                                    Wlinfo.WlinfoType.GUESTPORT,
                                    Wlinfo.WlinfoType.AIR_STATION_CONNECT_COMMON,
                                    Wlinfo.WlinfoType.BAND_STEER_NORMAL_COMMON,
                                    Wlinfo.WlinfoType.BAND_STEER_LITE_COMMON_SSID1,
                                    Wlinfo.WlinfoType.BAND_STEER_LITE_COMMON_SSID2,
                                    Wlinfo.WlinfoType.WEP ->  {
                                        getString(R.string.wireless_error_edit_fixed_ssid, wlInfoTypeStr)
                                    }
                                    Wlinfo.WlinfoType.MOVE_AES,
                                    Wlinfo.WlinfoType.MOVE_TKIP,
                                    Wlinfo.WlinfoType.MOVE_WEP,
                                    Wlinfo.WlinfoType.EASYMESH_BACKHAUL_SSID,
                                    Wlinfo.WlinfoType.AOSS -> {
                                        getString(R.string.wireless_error_edit, wlInfoTypeStr)
                                    }
                                    Wlinfo.WlinfoType.BASE_UNIT -> {
                                        getString(R.string.wireless_error_base_unit_type_edit, wlInfoTypeStr)
                                    }
                                    Wlinfo.WlinfoType.EASYMESH_CONTROLLER -> {
                                        getString(R.string.wireless_error_easymeshctrl_type_edit, wlInfoTypeStr)
                                    }
                                    Wlinfo.WlinfoType.MANUAL,
                                    null -> {
                                        getString(R.string.wireless_error_ssid_edit_other)
                                    }
                                }
                                // A single OK dialog with no callback; control then falls through
                                // to the shared return true.
                                showDialog(-1, getString(R.string.ap_common_ok), message, null)
                            }
                        }
                    }
                }
                return true
            }

            // Paints the whole title of the edit item in the accent colour by spanning from 0 to
            // its length; nothing changes when the title is null.
            override fun onPrepareMenu(menu: Menu) {
                val customMenuItem = menu.findItem(R.id.nav_edit_setting_button)
                customMenuItem.title?.let { title ->
                    val spannableTitle  = SpannableString.valueOf(title)
                    if (spannableTitle != null) {
                        val color = requireContext().getColor(R.color.ap_common_accent)
                        spannableTitle.setSpan(ForegroundColorSpan(color), 0, spannableTitle.length, 0)
                        customMenuItem.title = spannableTitle
                    }
                }
            }
        }, viewLifecycleOwner)

        // 前画面からの引数取得
        arguments?.let {
            // 接続設定リスト
            val wlinfoParcel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 and later use the typed getSerializable, older versions cast the
                // untyped result. A missing or non-ArrayList entry falls back to a list holding
                // one default Wlinfo, and a list with any non-Wlinfo element is also replaced by
                // that default.
                it.getSerializable(ARG_WLINFO_LIST, java.util.ArrayList::class.java) ?: arrayListOf(Wlinfo())
            } else {
                (it.getSerializable(ARG_WLINFO_LIST) as? java.util.ArrayList<*>) ?: arrayListOf(Wlinfo())
            }

            // 全要素が Wlinfo の場合のみ採用する
            wlinfoList = wlinfoParcel.filterIsInstance<Wlinfo>().takeIf { list -> list.size == wlinfoParcel.size }
                ?: listOf(Wlinfo())

            // product_name
            val productName = it.getString(ARG_PRODUCT_NAME, "")

            // mac_address
            val macAddress = it.getString(ARG_MAC_ADDRESS, "")

            // qrCode用のデータ生成
            val wlinfo = wlinfoList[0]
            // Null SSID or key become empty strings, and a missing product name or MAC address
            // becomes empty through the getString default; the auth and encryption types pass
            // through unchanged.
            qrCodeData = QrCodeData(
                wlinfo.ssid ?: "",
                wlinfo.ssidKey ?: "",
                wlinfo.ssidAuthType,
                wlinfo.ssidEncType,
                productName,
                macAddress)
        }
        return shareWifiBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so no views are held past the view lifecycle; any later !! access to
        // the binding throws.
        shareWifiBinding = null
    }

    /**
     * Relies on qrCodeData from onCreateView and sets every view's text, visibility and click
     * listener from it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // QRコードを読み込む画面で利用するQRコードを生成する
        try {
            // Without a context the QR step is skipped and the remaining views are still filled.
            context?.let {
                // Wi-FiネットワークとjoinするForm
                val string = qrCodeData.ssidPart() + "\n" + qrCodeData.keyPart()

                // スケーリングファクターを計算
                val density = requireContext().resources.displayMetrics.density
                // Screen density goes into ScaleFactor so the QR bitmap is sized for the display.
                val scaleFactor = ScaleFactor(density)

                // Scoped to the view lifecycle, so the encoding is cancelled together with the
                // view.
                viewLifecycleOwner.lifecycleScope.launch {
                    // Coroutineでqrコードを生成
                    val bitmap: Bitmap = encodeQrCode(string, scaleFactor)
                    shareWifiBinding!!.qrCodeImage.setImageBitmap(bitmap)
                }
            }
        } catch (e: IllegalArgumentException) {
            shareWifiBinding!!.qrCodeDescription.visibility = View.GONE
            shareWifiBinding!!.qrCodeImage.visibility = View.GONE
            ViewFinder.logException(e)
        } catch (e: Exception) {
            shareWifiBinding!!.qrCodeDescription.visibility = View.GONE
            shareWifiBinding!!.qrCodeImage.visibility = View.GONE
            ViewFinder.logException(e)
        }

        // SSIDの設定
        shareWifiBinding!!.ssidText.text = qrCodeData.ssid

        // Keyの設定
        shareWifiBinding!!.keyText.text = when (qrCodeData.security()) {
            // OPEN networks show a placeholder text instead of the key, or an empty string when
            // there is no context.
            QrCodeData.Security.OPEN -> context?.getString(R.string.share_wifi_nocodeinfo) ?: ""
            else -> qrCodeData.key
        }

        // SSID コピーボタンの設定
        shareWifiBinding!!.copySsidButton.setOnClickListener(ShareClickListener(this, 0))

        // Key コピーボタンの設定（OPEN の場合は非表示）
        with(shareWifiBinding!!.copyKeyButton) {
            // OPEN networks have no key to copy, so the button is hidden and gets no listener.
            if (qrCodeData.security() == QrCodeData.Security.OPEN) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setOnClickListener(ClickHandler(this@ShareWifiFragment, 29))
            }
        }

        // コピーボタンを押した際の処理の設定
        shareWifiBinding!!.copyButton.setOnClickListener (ShareClickListener(this, 1))

        // リンクの下線を設定
        shareWifiBinding!!.backslashNoteButton.paintFlags = shareWifiBinding!!.backslashNoteButton.paintFlags + Paint.UNDERLINE_TEXT_FLAG

        // SSID または Key が「\」で始まる場合などに表示するリンクの設定
        val hasLeadingBackslash = (qrCodeData.ssid.length > 0 && qrCodeData.ssid.first() == '\\') ||
            (qrCodeData.key.length > 0 && qrCodeData.key.first() == '\\')
        // Worked cases: a WPA2 key of 64 characters shows the note; a WPA3 key of length 7, such
        // as "abc1234", shows it; a 12-character WPA3 key with no leading backslash hides it; an
        // OPEN network with SSID "\net" shows it. WEP40 uses the same rule as WPA2.
        val showBackslashNote = when (qrCodeData.security()) {
            QrCodeData.Security.WEP40,
            QrCodeData.Security.WPA2 -> {
                qrCodeData.key.length == 64 || hasLeadingBackslash
            }
            QrCodeData.Security.WPA3 -> {
                qrCodeData.key.length <= 7 || qrCodeData.key.length == 64 || hasLeadingBackslash
            }
            else -> {
                hasLeadingBackslash
            }
        }
        with(shareWifiBinding!!.backslashNoteButton) {
            // The listener is attached only when the note is shown.
            if (showBackslashNote) {
                visibility = View.VISIBLE
                setOnClickListener(ActionClickListener(7, this, this@ShareWifiFragment))
            } else {
                visibility = View.GONE
            }
        }

        // WPA3 に関するリンクの設定
        with(shareWifiBinding!!.wpa3NoteButton) {
            paintFlags = paintFlags + Paint.UNDERLINE_TEXT_FLAG
            // The WPA3 note stays for WPA2_WPA3 and WPA3 only; in that case it keeps its layout
            // visibility and gets a listener.
            if (qrCodeData.security() != QrCodeData.Security.WPA2_WPA3 &&
                qrCodeData.security() != QrCodeData.Security.WPA3) {
                visibility = View.GONE
            } else {
                setOnClickListener(ButtonClickListener(3, this, this@ShareWifiFragment))
            }
        }
    }

    /**
     * APDetail 画面へ遷移する。
     */
    override fun isSecondaryScreen(): Boolean {
        // Opens the AP detail screen for the stored AP found by the current device's MAC address,
        // and returns true to report the request as handled.
        openScreen(MainActivity.ListScreen.APDetail, MainActivity.Direction.RIGHT, mainActivity!!.apDatabase.getApDao().findApByMac(deviceState.device.mac))
        return true
    }

    /**
     * Bundle keys shared by onNotify, which writes them, and onCreateView, which reads them; both
     * sides must use the same names.
     */
    companion object {
        private const val ARG_WLINFO_LIST = "ARG_WLINFO_LIST"
        private const val ARG_PRODUCT_NAME = "ARG_PRODUCT_NAME"
        private const val ARG_MAC_ADDRESS = "ARG_MAC_ADDRESS"
    }

}
