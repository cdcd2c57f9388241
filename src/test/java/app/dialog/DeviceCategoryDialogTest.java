/*
 * Checks DeviceCategoryDialog under Robolectric. A host fragment implementing the dialog's
 * listener is added first, and the dialog is shown with a category argument and that fragment as
 * its target. The test checks the preselected radio button and the positive button's text, then
 * checks another button, taps the positive button and expects the listener to receive smartphone.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import jp.belviren.ralbezo.JNIInterface.DeviceList.EDeviceTypeJNI;

@RunWith(RobolectricTestRunner.class)
public class DeviceCategoryDialogTest {

    public static class Target extends Fragment implements DeviceCategoryDialog.CategorySelectListener {
        EDeviceTypeJNI selected;

        @Override
        public void onCategorySelected(EDeviceTypeJNI type) {
            selected = type;
        }
    }

    @Test
    public void showsTheCategoryOfTheArgumentsAndReportsTheChoice() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Target target = new Target();
        // commitNow adds the target immediately, so setTargetFragment below refers to a fragment
        // that is already added.
        activity.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();

        DeviceCategoryDialog dialog = new DeviceCategoryDialog();
        Bundle args = new Bundle();
        args.putSerializable("category_type", EDeviceTypeJNI.printer);
        dialog.setArguments(args);
        dialog.setTargetFragment(target, 0);
        dialog.show(activity.getSupportFragmentManager(), "category");
        // show commits the dialog fragment asynchronously. Idling the main looper builds the
        // dialog before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();

        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup group = shown.findViewById(2131230820);
        assertEquals(2131230808, group.getCheckedRadioButtonId());
        assertEquals("OK", shown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Both assertions compare the same button text, so the string resource must read "OK" in
        // the test's locale.
        assertEquals(activity.getString(2131820996), shown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Checking a different radio button by its id and pressing the positive button must
        // deliver that choice to the target's onCategorySelected.
        group.check(2131230811);
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(EDeviceTypeJNI.smartphone, target.selected);
    }
}
