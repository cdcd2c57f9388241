/*
 * Returns the BSD 3-clause license text, reading the bundled raw resource again on every call.
 */
package app.data;

import androidx.fragment.app.FragmentActivity;
import jp.belviren.stationradar.R;

public final class DefaultLicenseText extends LicenseText {
    @Override
    public final String getLicenseText(FragmentActivity mContext) {
        return LicenseText.readRawResource(R.raw.bsd_3_clause_license, mContext);
    }
}
