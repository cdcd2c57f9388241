package blocklist;

import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Clears the edit field once, on its first touch.
 */
public final class ClearTextTouchListener implements View.OnTouchListener {
    public final SsidEditAdapter.EditOwner.SsidEditItem state;
    public final SsidEditAdapter.EditOwner owner;

    public ClearTextTouchListener(SsidEditAdapter.EditOwner.SsidEditItem item, SsidEditAdapter.EditOwner editOwner) {
        this.state = item;
        this.owner = editOwner;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // On the first touch the text is cleared and the edit callback runs
        if (!this.state.edited) {
            Editable text = this.owner.editHolder.editText.getText();
            if (text != null) {
                text.clear();
            }
            Function0<Unit> onEdit = this.state.onEdit;
            if (onEdit != null) {
                onEdit.invoke();
            }
        }
        // Set on every touch, so later touches keep what was typed; the draft is dropped each
        // time.
        this.state.edited = true;
        this.state.draft = null;
        // Returning false leaves the event unconsumed, so the field still gets its normal focus
        // and cursor handling.
        return false;
    }
}
