// Generated view binding for res/layout/device_station.xml.
// Bound to device_station (IS00300000: holder is a SetupGuideTwoButtonLayout, bulk_inserter a RecyclerView)
// and fragment_device_station (WS00130010: holder is a SetupGuideSingleButtonLayout, bulk_inserter a
// button, clearer present), so the views have the type the two layouts share.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

public final class DeviceStationDao implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout holder;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final TextView clearer;

  @NonNull
  public final TextView deleter;

  @NonNull
  public final TextView singleInserter;

  @NonNull
  public final View bulkInserter;

  public DeviceStationDao(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout holder, TextView clearer, @NonNull TextView deleter, @NonNull TextView singleInserter, @NonNull View bulkInserter) {
    this.rootView = rootView;
    this.holder = holder;
    this.clearer = clearer;
    this.deleter = deleter;
    this.singleInserter = singleInserter;
    this.bulkInserter = bulkInserter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceStationDao inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceStationDao inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceStationDao bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.holder;
      ConstraintLayout holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      TextView clearer = ViewBindings.findChildViewById(rootView, R.id.clearer);

      id = R.id.deleter;
      TextView deleter = ViewBindings.findChildViewById(rootView, id);
      if (deleter == null) {
        break missingId;
      }

      id = R.id.single_inserter;
      TextView singleInserter = ViewBindings.findChildViewById(rootView, id);
      if (singleInserter == null) {
        break missingId;
      }

      id = R.id.bulk_inserter;
      View bulkInserter = ViewBindings.findChildViewById(rootView, id);
      if (bulkInserter == null) {
        break missingId;
      }

      return new DeviceStationDao((ConstraintLayout) rootView, holder, clearer, deleter, singleInserter, bulkInserter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
