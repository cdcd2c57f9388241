// Generated view binding for res/layout/fragment_ap_reboot.xml.
package jp.belviren.stationradar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Holds typed references to the views of the fragment_ap_reboot layout: a ConstraintLayout root, a
 * RecyclerView and a Button. Callers either inflate the layout with one of the inflate methods or
 * pass an already inflated view to bind, which looks up each child by ID and builds the binding.
 * getRoot returns the top view for the fragment to show.
 */
public final class FragmentApRebootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout apRebootRoot;

  @NonNull
  public final RecyclerView apRebootRecyclerView;

  @NonNull
  public final Button apRebootButton;

  public FragmentApRebootBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout apRebootRoot, @NonNull RecyclerView apRebootRecyclerView, @NonNull Button apRebootButton) {
    this.rootView = rootView;
    this.apRebootRoot = apRebootRoot;
    this.apRebootRecyclerView = apRebootRecyclerView;
    this.apRebootButton = apRebootButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApRebootBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApRebootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always passes false for attachment, so the attach happens by hand below and the
    // inflated root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.fragment_ap_reboot, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApRebootBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The passed view must itself be a ConstraintLayout, or this cast throws ClassCastException.
      ConstraintLayout apRebootRoot = (ConstraintLayout) rootView;

      id = R.id.ap_reboot_recycler_view;
      RecyclerView apRebootRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (apRebootRecyclerView == null) {
        // Leaving the block keeps in id the ID of the missing view, which is used for the error
        // message below.
        break missingId;
      }

      id = R.id.ap_reboot_button;
      Button apRebootButton = ViewBindings.findChildViewById(rootView, id);
      if (apRebootButton == null) {
        break missingId;
      }

      return new FragmentApRebootBinding((ConstraintLayout) rootView, apRebootRoot, apRebootRecyclerView, apRebootButton);
    }
    // This turns the missing numeric ID into its resource name so the exception says which view
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
