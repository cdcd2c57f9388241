// Generated view binding for res/layout/share_wifi.xml.
package app.settings3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import jp.belviren.stationradar.R;

/**
 * Holds the views of the share_wifi layout, all found once at bind time: the scroll root, the QR
 * code image and its description, the network name and key texts with their copy buttons, one more
 * copy button, and two note buttons.
 */
public final class ShareWifiBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This is the same object as rootView; bind sets both fields from the root view.
   */
  @NonNull
  public final NestedScrollView shareWifiRoot;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final TextView qrCodeDescription;

  @NonNull
  public final TextView ssidText;

  @NonNull
  public final AppCompatButton copySsidButton;

  @NonNull
  public final TextView keyText;

  @NonNull
  public final AppCompatButton copyKeyButton;

  @NonNull
  public final AppCompatButton copyButton;

  @NonNull
  public final AppCompatButton wpa3NoteButton;

  @NonNull
  public final AppCompatButton backslashNoteButton;

  /**
   * Every field is final and set only here; bind is the usual way to obtain an instance.
   */
  public ShareWifiBinding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView shareWifiRoot, @NonNull ImageView qrCodeImage, @NonNull TextView qrCodeDescription, @NonNull TextView ssidText, @NonNull AppCompatButton copySsidButton, @NonNull TextView keyText, @NonNull AppCompatButton copyKeyButton, @NonNull AppCompatButton copyButton, @NonNull AppCompatButton wpa3NoteButton, @NonNull AppCompatButton backslashNoteButton) {
    this.rootView = rootView;
    this.shareWifiRoot = shareWifiRoot;
    this.qrCodeImage = qrCodeImage;
    this.qrCodeDescription = qrCodeDescription;
    this.ssidText = ssidText;
    this.copySsidButton = copySsidButton;
    this.keyText = keyText;
    this.copyKeyButton = copyKeyButton;
    this.copyButton = copyButton;
    this.wpa3NoteButton = wpa3NoteButton;
    this.backslashNoteButton = backslashNoteButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and added by hand only when attachToParent is true,
    // so bind always gets the layout root itself. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.share_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareWifiBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labelled block turns every missing view into one exit. Each lookup stores its id first,
    // so after a break id names the view that was not found.
    missingId: {
      // The root itself is the scroll view. A layout whose root is another type throws
      // ClassCastException here, before any child lookup.
      NestedScrollView shareWifiRoot = (NestedScrollView) rootView;

      // The lookups run in field order and stop at the first missing view, so only that view's
      // name appears in the exception.
      id = R.id.qr_code_image;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.qr_code_description;
      TextView qrCodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeDescription == null) {
        break missingId;
      }

      id = R.id.ssid_text;
      TextView ssidText = ViewBindings.findChildViewById(rootView, id);
      if (ssidText == null) {
        break missingId;
      }

      id = R.id.copy_ssid_button;
      AppCompatButton copySsidButton = ViewBindings.findChildViewById(rootView, id);
      if (copySsidButton == null) {
        break missingId;
      }

      id = R.id.key_text;
      TextView keyText = ViewBindings.findChildViewById(rootView, id);
      if (keyText == null) {
        break missingId;
      }

      id = R.id.copy_key_button;
      AppCompatButton copyKeyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyKeyButton == null) {
        break missingId;
      }

      id = R.id.copy_button;
      AppCompatButton copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.wpa3_note_button;
      AppCompatButton wpa3NoteButton = ViewBindings.findChildViewById(rootView, id);
      if (wpa3NoteButton == null) {
        break missingId;
      }

      id = R.id.backslash_note_button;
      AppCompatButton backslashNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (backslashNoteButton == null) {
        break missingId;
      }

      // Reached only when all nine child views were found. rootView is passed twice, once as the
      // root and once as shareWifiRoot.
      return new ShareWifiBinding((NestedScrollView) rootView, shareWifiRoot, qrCodeImage, qrCodeDescription, ssidText, copySsidButton, keyText, copyKeyButton, copyButton, wpa3NoteButton, backslashNoteButton);
    }
    // getResourceName turns the numeric id into its resource name for the message. The exception
    // is a NullPointerException whichever view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
