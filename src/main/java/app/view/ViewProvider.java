package app.view;

import android.view.View;

/**
 * Interface for classes which can return a view by calling
 * #getView().
 */
public interface ViewProvider {
    /**
     * Whether each call returns the same view is left to the implementation.
     */
    public View getView();
}
