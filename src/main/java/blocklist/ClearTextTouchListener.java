/*
 * Clears an edit field the first time it is touched and runs the item's edit callback, recording
 * the touch in the shared SsidEditItem.
 */
package blocklist;

import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearTextTouchListener implements View.OnTouchListener {
    public final AvailableTimeAdapter.SsidEditItem state;
    public final AvailableTimeAdapter.Holder owner;

    public ClearTextTouchListener(AvailableTimeAdapter.SsidEditItem item, AvailableTimeAdapter.Holder editOwner) {
        this.state = item;
        this.owner = editOwner;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // On the first touch the text is cleared and the edit callback runs
        if (!this.state.edited) {
            Editable text = this.owner.getEditText().getText();
            if (text != null) {
                text.clear();
            }
            Function0<Unit> onEdit = this.state.onEdit;
            if (onEdit != null) {
                onEdit.invoke();
            }
        }
        // Setting edited after the check makes later touches skip the clearing; the draft is
        // dropped on every touch.
        this.state.edited = true;
        this.state.draft = null;
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
