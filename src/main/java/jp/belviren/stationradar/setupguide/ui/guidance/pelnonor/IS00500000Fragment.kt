/*
 * Collects a user name and password for the chosen device and keeps them in the activity-scoped
 * PelnoNorViewModel. onCreateView inflates the layout, checks that each required view exists and
 * wraps some of them in a LayoutBinding. onViewCreated then prefills the fields, from a stored
 * access point record when that record saved a password, and attaches text watchers that copy
 * every edit into the view model. Observers on both values set the main button's enabled state
 * from whether the user name is empty. onResume moves on to the next step once the view model
 * reports it is both loaded and connected.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import binding.LayoutBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.common.BaseFragment
import app.pelnonor.GuidanceAlertClickListener
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideSingleButtonLayout
import netutil.NavigationHelper
import app.ui.util.CharFilter

/**
 * Screen for the host name and password. It shares PelnoNorViewModel with the activity, so
 * the entered values outlive this fragment's view.
 */
class IS00500000Fragment : BaseFragment() {

    /**
     * Set only between onCreateView and onDestroyView; the binding!! accesses in onViewCreated
     * rely on that window.
     */
    private var binding: LayoutBinding? = null
    /**
     * activityViewModels hands the same instance to every fragment of the host activity, so the
     * values typed here reach later screens.
     */
    private val viewModel: PelnoNorViewModel by activityViewModels()

    override val pageId: String get() {
        return "5050-0000"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView =
            inflater.inflate(R.layout.setupguide_is00500000_common, container, false)

        // Every view of the layout must exist; the first missing id is reported
        var missingId = R.id.guideline_start
        if (ViewBindings.findChildViewById<Guideline>(rootView, R.id.guideline_start) != null) {
            missingId = R.id.guideline_end
            if (ViewBindings.findChildViewById<Guideline>(rootView, R.id.guideline_end) != null) {
                missingId = R.id.guideline_middle
                if (ViewBindings.findChildViewById<Guideline>(rootView, R.id.guideline_middle) != null) {
                    missingId = R.id.is00500000_help_button
                    val button = ViewBindings.findChildViewById<AppCompatButton>(rootView, R.id.is00500000_help_button)
                    if (button != null) {
                        missingId = R.id.is00500000_username_input
                        val usernameInput =
                            ViewBindings.findChildViewById<TextInputEditText>(rootView, R.id.is00500000_username_input)
                        if (usernameInput != null) {
                            missingId = R.id.is00500000_password_input
                            val passwordInput =
                                ViewBindings.findChildViewById<TextInputEditText>(rootView, R.id.is00500000_password_input)
                            if (passwordInput != null) {
                                missingId = R.id.is00500000_image
                                if (ViewBindings.findChildViewById<ImageView>(rootView, R.id.is00500000_image) != null) {
                                    missingId = R.id.is00500000_username_layout
                                    if (ViewBindings.findChildViewById<TextInputLayout>(rootView, R.id.is00500000_username_layout) != null) {
                                        missingId = R.id.is00500000_password_layout
                                        if (ViewBindings.findChildViewById<TextInputLayout>(rootView, R.id.is00500000_password_layout) != null) {
                                            missingId = R.id.is00500000_description
                                            if (ViewBindings.findChildViewById<TextView>(rootView, R.id.is00500000_description) != null) {
                                                missingId = R.id.is00500000_note
                                                if (ViewBindings.findChildViewById<TextView>(rootView, R.id.is00500000_note) != null) {
                                                    missingId = R.id.is00500000_title
                                                    if (ViewBindings.findChildViewById<TextView>(rootView, R.id.is00500000_title) != null) {
                                                        // The cast requires the layout's root to be a
                                                        // SetupGuideSingleButtonLayout; any other root type
                                                        // throws ClassCastException here rather than the
                                                        // NullPointerException below.
                                                        val layout = rootView as SetupGuideSingleButtonLayout
                                                        binding = LayoutBinding(
                                                            layout, button, usernameInput, passwordInput, 4
                                                        )
                                                        return layout
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // readable resource name for the message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the old view tree go while the fragment and the shared view
        // model live on.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Both flags must be true; onViewCreated sets connected when a saved password is found, so
        // in that case this navigates on to the next step as soon as isLoaded also holds.
        if (viewModel.isLoaded) {
            if (viewModel.connected)
                NavigationHelper.findNavController(this).navigate(R.id.action_pelnonor0050to0070, null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no target device nothing is looked up, and the fields fall back to the view-model
        // values or the defaults below.
        viewModel.targetDevice?.let {
            val mac = it.getLAN_macAddresstoString()
            val dao = viewModel.database.apDao
            // The record is found by the LAN MAC address string of the chosen device.
            val ap = dao.findApByMac(mac)
            // Only a record that both asks to save the password and actually holds one fills the
            // view model; this happens before the prefill below, so the fields show the stored
            // credentials.
            if (ap.isSavePassword && ap.password != null) {
                viewModel.connected = true
                viewModel.userName().value = ap.userId
                viewModel.password().value = ap.password
            }
        }

        // Bound to viewLifecycleOwner, so these observers stop before onDestroyView clears the
        // binding; each change re-evaluates the main button.
        viewModel.userName().observe(viewLifecycleOwner) {
            binding!!.layout.viewBinding.button.isEnabled =
                !viewModel.userName().value.isNullOrEmpty()
        }

        viewModel.password().observe(viewLifecycleOwner) {
            binding!!.layout.viewBinding.button.isEnabled =
                !viewModel.userName().value.isNullOrEmpty()
        }

        // ORs the underline flag into the existing paint flags rather than replacing them, so the
        // help button text is drawn underlined.
        binding!!.button.setPaintFlags(binding!!.button.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
        binding!!.button.setOnClickListener(
                GuidanceAlertClickListener(this, 0)
        )

        // One filter array is shared by both inputs; LengthFilter caps each field at 8 characters,
        // and CharFilter(8) runs ahead of it.
        val inputFilters = arrayOf<InputFilter>(CharFilter(8), InputFilter.LengthFilter(8))
        // A null user name is prefilled as "admin"; an empty string is kept as it is.
        var `in` = viewModel.userName().value
        if (`in` == null) {
            `in` = "admin"
        }
        // setText runs before the watcher is attached, so with the "admin" default the view
        // model's user name stays null until the user edits the field.
        binding!!.usernameInput.setText(`in` as String?)
        binding!!.usernameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit copies the whole text into the LiveData, which triggers the button
            // observers above.
            override fun afterTextChanged(s: Editable?) {
                viewModel.userName().value = s.toString()
            }
        })
        // The filters are set after setText, so the prefilled text is not passed through them;
        // only later edits are limited.
        binding!!.usernameInput.filters = inputFilters

        // The password prefill falls back to the empty string when the view model holds none.
        var `in1` = viewModel.password().value
        if (`in1` == null) {
            `in1` = ""
        }
        binding!!.passwordInput.setText(`in1` as String?)
        binding!!.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.password().value = s.toString()
            }
        })
        binding!!.passwordInput.filters = inputFilters

        // The main button gets GuidanceAlertClickListener with argument 1, while the help button
        // above uses 0.
        binding!!.layout.viewBinding.button.setOnClickListener(
                GuidanceAlertClickListener(this, 1))
    }

}
