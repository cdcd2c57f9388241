/*
 * Dialog button listener that saves a URL block detail on the fragment. The fragment's edited
 * detail is passed as the third argument only while editMode is true, and null is passed
 * otherwise.
 */
package app.settings3;

import android.content.DialogInterface;

import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;

public final class SecurityDetailClickListener implements DialogInterface.OnClickListener {
   public final SecurityBlockURLDetail detail;
   public final BlockController fragment;

   public SecurityDetailClickListener(BlockController fragment, SecurityBlockURLDetail detail) {
      this.fragment = fragment;
      this.detail = detail;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      BlockController owner = this.fragment;
      SecurityBlockURLDetail editing = owner.editingDetail;
      SecurityBlockURLDetail current = null;
      if (owner.editMode.booleanValue()) {
         current = editing;
      }

      owner.saveDetail(this.detail, true, current);
   }
}
