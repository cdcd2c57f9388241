/*
 * Holds a root ConstraintLayout and two text views for a title-and-message layout, all passed in
 * ready-made and exposed as public fields.
 */
package app.binding;

import app.view.ViewProvider;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TwoTextBinding implements ViewProvider {
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    public final android.widget.TextView titleView;

    public final android.widget.TextView messageView;


    public TwoTextBinding(androidx.constraintlayout.widget.ConstraintLayout root,
                                      TextView titleView,
                                      TextView messageView) {
        this.root = root;
        this.titleView = titleView;
        this.messageView = messageView;
    }


    @Override
    public final View getView() {
        // Returns the root unchanged; the cast to View only widens the type.
        return (View) this.root;
    }
}
