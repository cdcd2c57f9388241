package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import jp.belviren.ralbezo.JNIInterface.DeviceList.EDeviceTypeJNI;

/**
 * Lets the user choose a device category, preselected from the "category_type" argument, and
 * reports the choice to the target fragment.
 */
public class DeviceCategoryDialog extends DialogFragment {
    public RadioGroup categoryGroup;
    public EDeviceTypeJNI deviceType;
    public CategorySelectListener listener = null;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Fragment targetFragment = getTargetFragment();
        // The target fragment must implement CategorySelectListener. A null target casts without
        // error and leaves listener null.
        try {
            this.listener = (CategorySelectListener)targetFragment;
        } catch (ClassCastException e) {
            throw new ClassCastException("must implement OnClickCategorySelectListener.");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, deviceType stays null and the switch below throws
        // NullPointerException, so callers must always pass "category_type".
        if(getArguments() != null){
            this.deviceType = (EDeviceTypeJNI)getArguments().get("category_type");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 2131886430);

        View categoryLayout = getActivity().getLayoutInflater().inflate(2131427386, null);
        this.categoryGroup = (RadioGroup)categoryLayout.findViewById(2131230820);

        // Enum values not listed here leave no button checked. Bridge and router check the same
        // button, and that button maps back to router. So a bridge confirmed without changes comes
        // back as router.
        switch(this.deviceType){
            case personalcomputer:
                this.categoryGroup.check(2131230807);
                break;
            case printer:
                this.categoryGroup.check(2131230808);
                break;
            case bridge:
                this.categoryGroup.check(2131230809);
                break;
            case router:
                this.categoryGroup.check(2131230809);
                break;
            case settopbox:
                this.categoryGroup.check(2131230810);
                break;
            case smartphone:
                this.categoryGroup.check(2131230811);
                break;
            case tablet:
                this.categoryGroup.check(2131230812);
                break;
            case television:
                this.categoryGroup.check(2131230813);
                break;
            case unknown:
                this.categoryGroup.check(2131230814);
                break;
            case wirelessextender:
                this.categoryGroup.check(2131230815);
                break;
            case consumerelectronics:
                this.categoryGroup.check(2131230802);
                break;
            case gamemachine:
                this.categoryGroup.check(2131230803);
                break;
            case ipcamera:
                this.categoryGroup.check(2131230804);
                break;
            case nas:
                this.categoryGroup.check(2131230805);
                break;
            case omoidebako:
                this.categoryGroup.check(2131230806);
                break;
        }

        builder.setView(categoryLayout);
        builder.setTitle(2131821837);
        builder.setPositiveButton(getText(2131820996), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                EDeviceTypeJNI type;
                // This must stay the inverse of the preselection switch above. No checked button
                // (-1) or an unknown id falls through to unknown.
                switch(DeviceCategoryDialog.this.categoryGroup.getCheckedRadioButtonId()){
                    case 2131230802:
                        type = EDeviceTypeJNI.consumerelectronics;
                        break;
                    case 2131230803:
                        type = EDeviceTypeJNI.gamemachine;
                        break;
                    case 2131230804:
                        type = EDeviceTypeJNI.ipcamera;
                        break;
                    case 2131230805:
                        type = EDeviceTypeJNI.nas;
                        break;
                    case 2131230806:
                        type = EDeviceTypeJNI.omoidebako;
                        break;
                    case 2131230807:
                        type = EDeviceTypeJNI.personalcomputer;
                        break;
                    case 2131230808:
                        type = EDeviceTypeJNI.printer;
                        break;
                    case 2131230809:
                        type = EDeviceTypeJNI.router;
                        break;
                    case 2131230810:
                        type = EDeviceTypeJNI.settopbox;
                        break;
                    case 2131230811:
                        type = EDeviceTypeJNI.smartphone;
                        break;
                    case 2131230812:
                        type = EDeviceTypeJNI.tablet;
                        break;
                    case 2131230813:
                        type = EDeviceTypeJNI.television;
                        break;
                    case 2131230814:
                        type = EDeviceTypeJNI.unknown;
                        break;
                    case 2131230815:
                        type = EDeviceTypeJNI.wirelessextender;
                        break;
                    default:
                        type = EDeviceTypeJNI.unknown;
                }

                DeviceCategoryDialog.this.listener.onCategorySelected(type);
            }
        });

        builder.setNegativeButton(getText(2131820979), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Cancelling only requires that a listener is attached.
                DeviceCategoryDialog.this.listener.getClass();
            }
        });

        Dialog dialog = builder.create();
        // Only the buttons or back can close the dialog; outside touches are ignored.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface CategorySelectListener {
        void onCategorySelected(EDeviceTypeJNI type);
    }
}
