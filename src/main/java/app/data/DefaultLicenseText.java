package app.data;

import androidx.fragment.app.FragmentActivity;

public final class DefaultLicenseText extends LicenseText {
    @Override
    public final String getLicenseText(FragmentActivity mContext) {
        return LicenseText.readRawResource(2131755013, mContext);
    }
}
