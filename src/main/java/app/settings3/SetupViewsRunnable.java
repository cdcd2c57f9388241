/*
 * Finishes setting up the backup screen's views. On API 35 and later it attaches inset listeners
 * to the container and the firmware update button. It then rebuilds the adapter items and shows
 * the device fragment or, when the arguments ask for security and the access point supports it,
 * selects the device tab. Views are refreshed in both cases.
 */
package app.settings3;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.common.WindowInsetsKt;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

    public final class SetupViewsRunnable implements Runnable {
        public final MainActivity activity;
        public final BackupFragment.FragmentHolder holder;

        public SetupViewsRunnable(BackupFragment.FragmentHolder holder, MainActivity activity) {
            this.holder = holder;
            this.activity = activity;
        }

        @Override
        public final void run() {
            BackupFragment homeFragment;
            boolean shouldOpenSecurity;
            BackupFragment.FragmentHolder holder = this.holder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                WindowInsetsKt.setupInsetsListener(holder.fragment.container, new PaddingInsetsListener());
                WindowInsetsKt.setupInsetsListener((Button) holder.fragment.rootView.findViewById(R.id.button_fw_update), new BottomInsetsApplier());
            }
            Bundle bundle = holder.fragment.getArguments();
            homeFragment = holder.fragment;
            shouldOpenSecurity = false;
            if (bundle != null) {
                // The flag is removed and the arguments are written back, so it acts once and
                // later runs show the device fragment instead.
                shouldOpenSecurity = bundle.getBoolean("ARG_SHOW_SECURITY", false);
                if (shouldOpenSecurity) {
                    bundle.remove("ARG_SHOW_SECURITY");
                    homeFragment.setArguments(bundle);
                }
            }
            homeFragment.adapter.items = homeFragment.buildItems(activity, homeFragment.accessPoint);
            if (!shouldOpenSecurity || !homeFragment.accessPoint.isSecuritySupported()) {
                activity.showFragment(R.id.item_device, homeFragment.createFragment());

                boolean apiPSettingVisibility = homeFragment.accessPoint.isMeshAgent();
                Button button = (Button) homeFragment.rootView.findViewById(R.id.button_ap_ip_setting);
                // INVISIBLE hides the IP setting button for mesh agents but keeps its space in the
                // layout.
                int visibilityInt = apiPSettingVisibility ? View.INVISIBLE : View.VISIBLE;
                button.setVisibility(visibilityInt);
                homeFragment.adapter.refresh();
                homeFragment.setLoading(false);
            } else {
                // Here only the bottom navigation selection changes; the adapter refresh and
                // setLoading are not called on this path.
                activity.bottomNavigation.setSelectedItemId(R.id.item_device);
            }
            homeFragment.refreshViews();
        }

    }
