/*
 * Lets the user pick a device category from radio buttons and hands the choice to the target
 * fragment. onAttach casts the target to CategorySelectListener; onCreateDialog reads the current
 * type from the arguments and checks the matching button. On OK the checked button is mapped back
 * to a type and passed to onCategorySelected. The two switches map enum values and button ids in
 * opposite directions and must change together when a category is added.
 */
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
import jp.belviren.stationradar.R;

public class DeviceCategoryDialog extends DialogFragment {
    public RadioGroup categoryGroup;
    public EDeviceTypeJNI deviceType;
    public CategorySelectListener listener = null;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Whoever shows this dialog sets the target fragment; if it does not implement
        // CategorySelectListener, the cast failure is rethrown with a fixed message.
        Fragment targetFragment = getTargetFragment();
        try {
            this.listener = (CategorySelectListener)targetFragment;
        } catch (ClassCastException e) {
            throw new ClassCastException("must implement OnClickCategorySelectListener.");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must hold an EDeviceTypeJNI under category_type; without them deviceType
        // stays null and the switch below throws NullPointerException.
        if(getArguments() != null){
            this.deviceType = (EDeviceTypeJNI)getArguments().get("category_type");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CategoryDialogTheme);

        View categoryLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_device_category, null);
        this.categoryGroup = (RadioGroup)categoryLayout.findViewById(R.id.category_group);

        // An enum value with no case here checks no button, leaving whatever selection the layout
        // starts with.
        switch(this.deviceType){
            case personalcomputer:
                this.categoryGroup.check(R.id.category_personal_computer);
                break;
            case printer:
                this.categoryGroup.check(R.id.category_printer);
                break;
            // Bridge and router share one button, so a bridge shown here comes back as router if
            // OK is pressed without a change.
            case bridge:
                this.categoryGroup.check(R.id.category_router);
                break;
            case router:
                this.categoryGroup.check(R.id.category_router);
                break;
            case settopbox:
                this.categoryGroup.check(R.id.category_set_top_box);
                break;
            case smartphone:
                this.categoryGroup.check(R.id.category_smartphone);
                break;
            case tablet:
                this.categoryGroup.check(R.id.category_tablet);
                break;
            case television:
                this.categoryGroup.check(R.id.category_television);
                break;
            case unknown:
                this.categoryGroup.check(R.id.category_unknown);
                break;
            case wirelessextender:
                this.categoryGroup.check(R.id.category_wireless_extender);
                break;
            case consumerelectronics:
                this.categoryGroup.check(R.id.category_consumer_electronics);
                break;
            case gamemachine:
                this.categoryGroup.check(R.id.category_game_machine);
                break;
            case ipcamera:
                this.categoryGroup.check(R.id.category_ip_camera);
                break;
            case nas:
                this.categoryGroup.check(R.id.category_nas);
                break;
            case omoidebako:
                this.categoryGroup.check(R.id.category_omoidebako);
                break;
        }

        builder.setView(categoryLayout);
        builder.setTitle(R.string.category_title);
        builder.setPositiveButton(getText(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                EDeviceTypeJNI type;
                // getCheckedRadioButtonId returns -1 when nothing is checked, which falls to the
                // default branch and yields unknown.
                switch(DeviceCategoryDialog.this.categoryGroup.getCheckedRadioButtonId()){
                    case R.id.category_consumer_electronics:
                        type = EDeviceTypeJNI.consumerelectronics;
                        break;
                    case R.id.category_game_machine:
                        type = EDeviceTypeJNI.gamemachine;
                        break;
                    case R.id.category_ip_camera:
                        type = EDeviceTypeJNI.ipcamera;
                        break;
                    case R.id.category_nas:
                        type = EDeviceTypeJNI.nas;
                        break;
                    case R.id.category_omoidebako:
                        type = EDeviceTypeJNI.omoidebako;
                        break;
                    case R.id.category_personal_computer:
                        type = EDeviceTypeJNI.personalcomputer;
                        break;
                    case R.id.category_printer:
                        type = EDeviceTypeJNI.printer;
                        break;
                    case R.id.category_router:
                        type = EDeviceTypeJNI.router;
                        break;
                    case R.id.category_set_top_box:
                        type = EDeviceTypeJNI.settopbox;
                        break;
                    case R.id.category_smartphone:
                        type = EDeviceTypeJNI.smartphone;
                        break;
                    case R.id.category_tablet:
                        type = EDeviceTypeJNI.tablet;
                        break;
                    case R.id.category_television:
                        type = EDeviceTypeJNI.television;
                        break;
                    case R.id.category_unknown:
                        type = EDeviceTypeJNI.unknown;
                        break;
                    case R.id.category_wireless_extender:
                        type = EDeviceTypeJNI.wirelessextender;
                        break;
                    default:
                        type = EDeviceTypeJNI.unknown;
                }

                // This needs a target fragment: with none, onAttach stores null here and the call
                // fails.
                DeviceCategoryDialog.this.listener.onCategorySelected(type);
            }
        });

        builder.setNegativeButton(getText(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Cancelling only requires that a listener is attached.
                DeviceCategoryDialog.this.listener.getClass();
            }
        });

        Dialog dialog = builder.create();
        // Touches outside cannot close the dialog, so it closes through OK, Cancel or the back
        // key, and only OK reports to the listener.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface CategorySelectListener {
        void onCategorySelected(EDeviceTypeJNI type);
    }
}
