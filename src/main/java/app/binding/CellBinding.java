// Generated view binding for res/layout/cell_dataset_item.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.ixvazo.R;

/**
 * Holds the root and the two child views of cell_dataset_item. The root must be a
 * ConstraintLayout, because bind casts it.
 */
public final class CellBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView datasetDateTextview;

  @NonNull
  public final ImageView datasetFavoriteImageview;

  /**
   * Stores the given views as they are, with no checks; bind is the path that verifies them.
   */
  public CellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView datasetDateTextview, @NonNull ImageView datasetFavoriteImageview) {
    this.rootView = rootView;
    this.datasetDateTextview = datasetDateTextview;
    this.datasetFavoriteImageview = datasetFavoriteImageview;
  }

  /**
   * Used by screens that look the views up themselves; {@code variant} is the number those screens
   * pass to tell their bindings apart and is not kept.
   */
  public CellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView datasetDateTextview, @NonNull ImageView datasetFavoriteImageview, int variant) {
    // Delegates to the three-view constructor, so the result is the same as building it without
    // variant.
    this(rootView, datasetDateTextview, datasetFavoriteImageview);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the layout file are dropped until
    // the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. The root is added to parent afterwards, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_dataset_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching. On the first missing view, the break leaves id
    // naming it, so the message below reports that view. Later views are not looked up: if the
    // date text is absent, the favorite image is never searched.
    missingId: {
      id = R.id.dataset_date_textview;
      TextView datasetDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (datasetDateTextview == null) {
        break missingId;
      }

      id = R.id.dataset_favorite_imageview;
      ImageView datasetFavoriteImageview = ViewBindings.findChildViewById(rootView, id);
      if (datasetFavoriteImageview == null) {
        break missingId;
      }

      return new CellBinding((ConstraintLayout) rootView, datasetDateTextview, datasetFavoriteImageview);
    }
    // getResourceName gives the full package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
