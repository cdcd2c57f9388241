// Generated view binding for res/layout/device_station.xml.
// One binding for the screens built on device_station (IS00300000), fragment_device_station (WS00130010),
// the manual kids-timer list (KidsTimerManualSettingFragment) and the Wi-Fi router setup (WifiRouterSetupFragment):
// a view has the type those layouts share (View where they differ) and is null where a layout lacks it.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.Override;
import jp.belviren.stationradar.R;

/**
 * Binds any of several layouts that share some views. The nullable fields are set only for layouts
 * that hold those views, so callers must check for null before using them.
 */
public final class DeviceStationDao implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final ConstraintLayout holder;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final View clearer;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final TextView deleter;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final TextView singleInserter;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final View bulkInserter;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final View firstButton;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final View secondButton;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final View scrollView;

  /** Only some of the layouts this binding is used with hold this view; null otherwise. */
  public final View textView;

  /**
   * The other two constructors and bind all go through this one, passing null for the views their
   * layout lacks.
   */
  public DeviceStationDao(@NonNull ConstraintLayout rootView, ConstraintLayout holder, View clearer,
      TextView deleter, TextView singleInserter, View bulkInserter, View firstButton, View secondButton,
      View scrollView, View textView) {
    this.rootView = rootView;
    this.holder = holder;
    this.clearer = clearer;
    this.deleter = deleter;
    this.singleInserter = singleInserter;
    this.bulkInserter = bulkInserter;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.scrollView = scrollView;
    this.textView = textView;
  }

  /**
   * For KidsTimerManualSettingFragment, which looks the views up itself.
   */
  public DeviceStationDao(@NonNull ConstraintLayout rootView, @NonNull Button singleInserter,
      @NonNull ImageButton bulkInserter, @NonNull TextView deleter, @NonNull RecyclerView clearer,
      @NonNull ConstraintLayout holder) {
    // Maps the kids-timer screen's views onto the shared fields: the RecyclerView becomes clearer,
    // the Button becomes singleInserter and the ImageButton becomes bulkInserter. The four
    // router-setup fields stay null.
    this(rootView, holder, clearer, deleter, singleInserter, bulkInserter, null, null, null, null);
  }

  /**
   * For WifiRouterSetupFragment, which looks the views up itself; {@code variant} names the screen
   * and is not kept.
   */
  public DeviceStationDao(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatTextView textView, int variant) {
    // Only the root and the four router-setup views are set; holder and the kids-timer fields stay
    // null.
    this(rootView, null, null, null, null, null, firstButton, secondButton, scrollView, textView);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceStationDao inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceStationDao inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates device_station, so a binding made this way holds only what bind finds there.
    View root = inflater.inflate(R.layout.device_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup here may return null and nothing throws. firstButton, secondButton, scrollView
   * and textView are always null when the binding comes from bind.
   */
  @NonNull
  public static DeviceStationDao bind(@NonNull View rootView) {
    // In device_station and fragment_device_station the root itself is the holder.
    ConstraintLayout holder = rootView.getId() == R.id.holder ? (ConstraintLayout) rootView
        : ViewBindings.findChildViewById(rootView, R.id.holder);
    View clearer = ViewBindings.findChildViewById(rootView, R.id.clearer);
    TextView deleter = ViewBindings.findChildViewById(rootView, R.id.deleter);
    TextView singleInserter = ViewBindings.findChildViewById(rootView, R.id.single_inserter);
    View bulkInserter = ViewBindings.findChildViewById(rootView, R.id.bulk_inserter);
    // The root cast requires every layout bound this way to have a ConstraintLayout root.
    return new DeviceStationDao((ConstraintLayout) rootView, holder, clearer, deleter, singleInserter,
        bulkInserter, null, null, null, null);
  }
}
