/*
 * Chooses a license text by variant number: 0 reads the Apache 2.0 resource and every other value
 * reads the MIT resource.
 */
package app.data;

import androidx.fragment.app.FragmentActivity;
import jp.belviren.stationradar.R;

public final class VariantLicenseText extends LicenseText {
    public final int variant;

    public VariantLicenseText(int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final String getLicenseText(FragmentActivity mContext) {
        // Negative and unknown variant values all fall to the default branch and get the MIT text.
        switch (variant) {
            case 0:
                return LicenseText.readRawResource(R.raw.apache_license_2_0, mContext);
            default:
                return LicenseText.readRawResource(R.raw.mit_license, mContext);
        }

    }
}
