/*
 * Shows a mixed list of settings rows in a RecyclerView. getItemViewType maps each item's class to
 * a view type, onCreateViewHolder builds the matching row (RowBinding for the switch row, a
 * LinearLayout put together in code for every other kind), and onBindViewHolder fills that row
 * from the item. The items also hold mutable state: a toggle row keeps its current click listener,
 * and an edit row keeps whether it was touched and the text typed so far, so a recycled row shows
 * the same text again. Clicks are handed to listener objects built with the item and the holder.
 * The list itself is only read, so its size and order fix the rows.
 */
package blocklist

import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.action.ViewClickHandler
import app.ap.ui.ActionClickListener
import app.ap.ui.ButtonClickListener
import app.databinding.RowBinding

/**
 * The list adapter of the settings screens (WAN, IPv6, guest port, SSID, password): one row per
 * item, the row kind chosen by the item's class. The switch row uses layout row (RowBinding); the
 * other rows are built in code.
 */
class AvailableTimeAdapter(private val items: List<Any>) : RecyclerView.Adapter<AvailableTimeAdapter.Holder>() {

    /** Base of every row kind. */
    sealed class Item {
        /** Rows of a single-choice list. */
        sealed class Selectable : Item() {
            /**
             * A choice with a check mark when selected; a tap calls [action] with the row position.
             */
            class AvailableTimeItem(
                val text: String,
                val action: (Int) -> Unit,
                val isSelected: Boolean,
            ) : Selectable()
        }

        /**
         * A title with a switch; a tap calls [callback] with the new value before the switch flips.
         * [pendingClick] holds the row's click listener until it runs.
         */
        class ToggleItem(
            val text: String,
            @JvmField val callback: (Boolean) -> Unit,
            val checked: Boolean,
        ) : Item() {
            /**
             * Set anew on every bind of the row, so it always holds the listener of the latest
             * binding.
             */
            @JvmField var pendingClick: View.OnClickListener? = null
        }
    }

    /** A section title. */
    class SsidHeaderItem(val text: String) : Item()

    /** A plain text row; a disabled one is shown greyed. */
    class SsidValueItem(val text: String, val enabled: Boolean = true) : Item()

    /** A title with its value below; a tap calls [callback] when there is one. */
    class TimerSettingItem(
        val title: String,
        val value: String,
        @JvmField val callback: (() -> Unit)?,
    ) : Item()

    /**
     * A text field. Every edit goes to [listener]. With [hasDefaultText] the field starts with a
     * placeholder standing for a value stored on the device; the first touch clears it and calls
     * [onEdit] (the default-text listener, see ClearTextTouchListener).
     */
    class SsidEditItem(
        val listener: (String) -> Unit,
        val isPassword: Boolean,
        val hint: String = "",
        val title: String = "",
        val value: String = "",
        val inputFilters: Array<InputFilter> = emptyArray(),
        val hasDefaultText: Boolean = false,
        defaultTextListener: (() -> Unit)? = null,
    ) : Item() {
        /**
         * Keeps the constructor's defaultTextListener under the name the touch listener uses.
         */
        @JvmField val onEdit: (() -> Unit)? = defaultTextListener
        /** Set once the field was touched; the placeholder is not shown again. */
        @JvmField var edited: Boolean = false
        /** Text typed but not yet shown by a new binding of the row. */
        @JvmField var draft: String? = null
    }

    /** A button row. */
    class SsidButtonItem(val text: String, val enabled: Boolean = true, val onClick: (() -> Unit)? = null) : Item()

    /** A password shown masked, with a button (labelled [buttonText]) that calls [onCopy]. */
    class PasswordItem(val password: String, val onCopy: () -> Unit, val buttonText: String) : Item()

    /** The views of a code-built row. */
    class RowViews(
        private val rootView: View,
        val title: TextView?,
        val value: TextView?,
        val editText: EditText?,
        val button: Button?,
        val check: ImageView?,
    ) : ViewBinding {
        /**
         * The row's LinearLayout, which is also the holder's itemView.
         */
        override fun getRoot(): View = rootView
    }

    /**
     * binding is a RowBinding for the switch row and a RowViews for every other kind;
     * onBindViewHolder relies on this pairing.
     */
    class Holder(@JvmField val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        /** The field of an edit row (null for other rows). */
        val editText: EditText? get() = (binding as? RowViews)?.editText
        /** The edit row's watcher, removed before the row is bound again. */
        var watcher: TextWatcher? = null
    }

    /**
     * One row per item, in list order.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Any other class throws, so every row class used in a list must appear here, in
     * onCreateViewHolder and in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is Item.Selectable.AvailableTimeItem -> TYPE_SELECTABLE
        is Item.ToggleItem -> TYPE_TOGGLE
        is SsidHeaderItem -> TYPE_HEADER
        is SsidValueItem -> TYPE_VALUE
        is TimerSettingItem -> TYPE_TITLE_VALUE
        is SsidEditItem -> TYPE_EDIT
        is SsidButtonItem -> TYPE_BUTTON
        is PasswordItem -> TYPE_PASSWORD
        else -> throw IllegalArgumentException("unknown row: ${items[position]}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        // The switch row is the only inflated one; it returns early and skips the LinearLayout
        // built below.
        if (viewType == TYPE_TOGGLE) {
            return Holder(RowBinding.inflate(LayoutInflater.from(context), parent, false))
        }
        val row = LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Minimum heights are in dp: 40 for a header, 56 for every other row. At a density of
            // 2.0 a header is at least 80 pixels tall.
            minimumHeight = dp(parent, if (viewType == TYPE_HEADER) 40 else 56)
            // Padding of 16 dp on the sides and 8 dp at top and bottom, in the order left, top,
            // right, bottom.
            setPadding(dp(parent, 16), dp(parent, 8), dp(parent, 16), dp(parent, 8))
            gravity = Gravity.CENTER_VERTICAL
        }
        var title: TextView? = null
        var value: TextView? = null
        var editText: EditText? = null
        var button: Button? = null
        var check: ImageView? = null
        when (viewType) {
            TYPE_SELECTABLE -> {
                row.orientation = LinearLayout.HORIZONTAL
                // Width 0 with weight 1 makes the title take all the width the check image leaves.
                title = TextView(context).also { row.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
                check = ImageView(context).also {
                    // The check image is always this one; bind only shows or hides it.
                    it.setImageResource(android.R.drawable.checkbox_on_background)
                    row.addView(it)
                }
            }
            TYPE_HEADER -> {
                row.orientation = LinearLayout.VERTICAL
                title = TextView(context).also {
                    // Keeps the current typeface family and only makes it bold.
                    it.setTypeface(it.typeface, Typeface.BOLD)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    row.addView(it)
                }
            }
            TYPE_VALUE -> {
                row.orientation = LinearLayout.VERTICAL
                value = TextView(context).also { row.addView(it) }
            }
            TYPE_TITLE_VALUE -> {
                row.orientation = LinearLayout.VERTICAL
                title = TextView(context).also { row.addView(it) }
                value = TextView(context).also {
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    row.addView(it)
                }
            }
            TYPE_EDIT -> {
                row.orientation = LinearLayout.VERTICAL
                title = TextView(context).also {
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    row.addView(it)
                }
                editText = EditText(context).also {
                    // A single line, so Enter does not add a line break.
                    it.isSingleLine = true
                    row.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
            TYPE_BUTTON -> {
                row.orientation = LinearLayout.VERTICAL
                button = Button(context).also {
                    row.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
            else -> { // TYPE_PASSWORD
                row.orientation = LinearLayout.HORIZONTAL
                value = TextView(context).also {
                    // A password input type on a TextView masks the text shown, so the password is
                    // displayed as dots.
                    it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    row.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                }
                button = Button(context).also { row.addView(it) }
            }
        }
        // The views a row kind lacks stay null, which is why bind reaches every view through ?.
        return Holder(RowViews(row, title, value, editText, button, check))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        // Both checks hold together, because the toggle view type is the only one built from
        // RowBinding.
        if (item is Item.ToggleItem && binding is RowBinding) {
            binding.rowTitle.text = item.text
            binding.toggle.isChecked = item.checked
            // The row and its switch both go through one listener, which computes the new value.
            binding.toggle.isClickable = false
            // One listener object serves the row, is kept on the item and replaces any listener a
            // recycled row carried.
            val click = ActionClickListener(3, item, holder)
            item.pendingClick = click
            binding.root.setOnClickListener(click)
            return
        }
        // Every item that reaches this line was built as a code row, so the cast holds.
        val views = binding as RowViews
        when (item) {
            is Item.Selectable.AvailableTimeItem -> {
                views.title?.text = item.text
                // INVISIBLE rather than GONE keeps the image's space, so the title keeps the same
                // width whether the row is selected or not.
                views.check?.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
                // The listener is replaced on every bind, so a recycled row never keeps a handler
                // of an earlier item.
                views.root.setOnClickListener(ButtonClickListener(2, item, holder))
            }
            is SsidHeaderItem -> views.title?.text = item.text
            is SsidValueItem -> {
                views.value?.text = item.text
                views.value?.isEnabled = item.enabled
            }
            is TimerSettingItem -> {
                views.title?.text = item.title
                views.value?.text = item.value
                if (item.callback != null) {
                    // setOnClickListener makes the row clickable; ViewClickHandler runs with the
                    // item and the number 18.
                    views.root.setOnClickListener(ViewClickHandler(item, 18))
                } else {
                    // A null listener does not reset clickable, so a row recycled from a clickable
                    // item is made unclickable as well.
                    views.root.setOnClickListener(null)
                    views.root.isClickable = false
                }
            }
            is SsidEditItem -> bindEdit(holder, views, item)
            is SsidButtonItem -> {
                views.button?.text = item.text
                views.button?.isEnabled = item.enabled
                // With no onClick the button stays enabled and a tap does nothing.
                views.button?.setOnClickListener { item.onClick?.invoke() }
            }
            is PasswordItem -> {
                views.value?.text = item.password
                views.button?.text = item.buttonText
                // The button only calls onCopy; what is copied is up to that callback.
                views.button?.setOnClickListener { item.onCopy() }
            }
        }
    }

    private fun bindEdit(holder: Holder, views: RowViews, item: SsidEditItem) {
        // Only edit rows have a field; any other row is left as it is.
        val edit = views.editText ?: return
        // The old watcher goes first; otherwise setText below would fire it and send this item's
        // text into the earlier item's listener, and the recycled field would collect watchers.
        holder.watcher?.let { edit.removeTextChangedListener(it) }
        views.title?.text = item.title
        // An empty title takes no space, so the field moves up.
        views.title?.visibility = if (item.title.isEmpty()) View.GONE else View.VISIBLE
        edit.hint = item.hint
        edit.filters = item.inputFilters
        edit.inputType = if (item.isPassword) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT
        }
        // The placeholder shows only while the item has a device-stored value and the field was
        // never touched; after the first touch edited is true and item.value is shown.
        val showPlaceholder = item.hasDefaultText && !item.edited
        // A draft wins over both: after "abc" was typed, a recycled row shows "abc" again, not the
        // placeholder or the original value.
        edit.setText(item.draft ?: if (showPlaceholder) DEFAULT_TEXT else item.value)
        // The touch listener is set only while the placeholder shows; null removes one left by an
        // earlier item on the recycled field.
        edit.setOnTouchListener(if (showPlaceholder) ClearTextTouchListener(item, holder) else null)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The placeholder is no input of the user's.
                if (item.hasDefaultText && !item.edited) return
                // A null Editable is taken as empty text.
                val text = s?.toString().orEmpty()
                // The draft is stored before the listener runs, so a rebind caused by the listener
                // already shows the new text.
                item.draft = text
                item.listener(text)
            }
        }
        // Kept on the holder so the next bind of this view can remove it.
        holder.watcher = watcher
        // Added after setText, so filling the field at bind reaches no listener; only later
        // changes do.
        edit.addTextChangedListener(watcher)
    }

    /**
     * Converts dp to pixels and rounds down through toInt; 16 dp at a density of 2.75 is 44
     * pixels.
     */
    private fun dp(view: View, value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), view.resources.displayMetrics).toInt()

    companion object {
        // View type ids; they only need to be distinct, and TYPE_TOGGLE alone decides that
        // RowBinding is inflated.
        private const val TYPE_SELECTABLE = 0
        private const val TYPE_TOGGLE = 1
        private const val TYPE_HEADER = 2
        private const val TYPE_VALUE = 3
        private const val TYPE_TITLE_VALUE = 4
        private const val TYPE_EDIT = 5
        private const val TYPE_BUTTON = 6
        private const val TYPE_PASSWORD = 7

        /** Placeholder of a field whose value is stored on the device and not known here. */
        private const val DEFAULT_TEXT = "********"
    }
}
