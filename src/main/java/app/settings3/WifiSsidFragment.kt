/*
 * Displays an SSID and its key as header and value rows in a RecyclerView, where the key is either
 * a no-passphrase text or a password row whose action copies it to the clipboard. The values
 * arrive through onNotify, which replaces the arguments bundle. The lazy ssid and ssidKey
 * properties read that bundle on first use, so onNotify has to run before onViewCreated touches
 * them. A menu tied to the view lifecycle tints its favorite item and opens the AP list screen.
 */
package app.settings3

import app.common.BaseFragment
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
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
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.applyPaddingInsets
import blocklist.AvailableTimeAdapter
import app.databinding.DeviceInfoBinding
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R

class WifiSsidFragment : ApSettingsFragment2() {
    companion object {
        private const val ARG_SSID_KEY = "ARG_SSID_KEY"
        private const val ARG_SSID = "ARG_SSID"
    }

    /**
     * The value is read from arguments on first access and then cached, so a later onNotify that
     * replaces the bundle does not change it.
     */
    private val ssid by lazy {
        arguments?.getString(ARG_SSID)
    }

    private val ssidKey by lazy {
        arguments?.getString(ARG_SSID_KEY)
    }

    private var binding: DeviceInfoBinding? = null

    /**
     * This expects the SSID and then the key; with fewer than two values the arguments stay as
     * they were. A non-String entry is left out of the new bundle, so that property reads null and
     * its rows are skipped.
     */
    override fun onNotify(vararg data: Any?) {
        if (data.size < 2) {
            return
        }
        arguments = Bundle().also {
            val ssid = data[0]
            if (ssid is String) {
                it.putString(ARG_SSID, ssid)
            }
            val ssidKey = data[1]
            if (ssidKey is String) {
                it.putString(ARG_SSID_KEY, ssidKey)
            }
        }
    }

    override val pageId: String? get() {
        return "8100-0500"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeviceInfoBinding.inflate(inflater, container, false)
        binding!!.appbar.applyPaddingInsets(13, false)

        // The safe cast yields null when the host is not MainActivity, and the toolbar changes are
        // then skipped.
        with (requireActivity() as? MainActivity) {
            this?.let {
                it.setBackButtonVisible(false)
                it.setToolbarVisible(false, true)
            }
        }

        // Passing viewLifecycleOwner removes the provider when the view is destroyed, so
        // recreating the view does not add the menu a second time.
        requireActivity().addMenuProvider(
            object : MenuProvider {
                    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                        // Add menu items here
                        menuInflater.inflate(R.menu.left_drawer_menu, menu)
                    }

                    override fun onPrepareMenu(menu: Menu) {
                        menu.findItem(R.id.action_favorite).run {
                            // The whole title is recolored on every prepare, from index 0 to its
                            // length; a null title leaves the item as it is.
                            title?.let {
                                val coloredText = SpannableString.valueOf(it).also {
                                    val colorRes = requireContext().getColor(R.color.blue_light)
                                    val fcs = ForegroundColorSpan(colorRes)
                                    it.setSpan(
                                        fcs,
                                        0,
                                        it.length,
                                        0
                                    )
                                }
                                title = coloredText
                            }
                        }
                    }

                    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                        when (menuItem.itemId) {
                            R.id.action_favorite -> {
                                openScreenDeferred(
                                    MainActivity.ListScreen.AP_list,
                                    MainActivity.Direction.DOWN,
                                    true,
                                    false
                                )
                            }
                        }
                        // Returning true reports every selected item as handled, not only the
                        // favorite item.
                        return true
                    }
                },
            viewLifecycleOwner
        )
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view tree while the fragment instance lives on, so
        // binding must not be used between here and the next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each present value adds a header row followed by a value row, and a null SSID or key
        // leaves out both of its rows.
        val list = mutableListOf<AvailableTimeAdapter.Item>()
        ssid?.let {
            list.add(AvailableTimeAdapter.SsidHeaderItem(getString(R.string.menu_device_ip_address)))
            list.add(AvailableTimeAdapter.SsidValueItem(it))
        }
        ssidKey?.let { key ->
            list.add(AvailableTimeAdapter.SsidHeaderItem(getString(R.string.wlinformation_title)))
            // A blank key, whether empty or whitespace only, shows the no-passphrase text instead
            // of a copyable password row.
            val passwordItem = if (key.isBlank()) {
                AvailableTimeAdapter.SsidValueItem(getString(R.string.no_passphrase))
            } else {
                AvailableTimeAdapter.PasswordItem(key, {
                    // The copy action can fire after the fragment is detached, so context is
                    // checked first because requireContext would throw without it.
                    if (context != null) {
                        ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
                            ?.let { manager ->
                                manager.setPrimaryClip(
                                    ClipData.newPlainText("Wi-Fi password", key).apply {
                                        // From Android 13 the clip is marked sensitive so the
                                        // system hides the password in its clipboard preview.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                            description.extras = PersistableBundle().apply {
                                                putBoolean(
                                                    ClipDescription.EXTRA_IS_SENSITIVE,
                                                    true
                                                )
                                            }
                                        }
                                    }
                                )
                                // Android 13 and later show their own copy confirmation, so the
                                // app shows this alert only on older versions.
                                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ) {
                                    // Display the success notification when the copy operation succeeds.
                                    showSimpleAlert(
                                        title = getString(R.string.default_alert),
                                        message = getString(R.string.alert_copied_to_clipboard)
                                    )
                                }
                            }
                    }
                }, getString(R.string.menu_rename))
            }
            list.add(passwordItem)
        }
        val adapter = AvailableTimeAdapter(list)

        binding!!.devicesList.run {
            setAdapter(adapter)
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext())
        }
    }
}
