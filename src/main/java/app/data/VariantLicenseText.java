package app.data;

import androidx.fragment.app.FragmentActivity;

public final class VariantLicenseText extends LicenseText {
    public final int variant;

    public VariantLicenseText(int variant) {
        super();
        this.variant = variant;
    }

    @Override
    public final String getLicenseText(FragmentActivity mContext) {
        switch (variant) {
            case 0:
                return LicenseText.readRawResource(2131755009, mContext);
            default:
                return LicenseText.readRawResource(2131755034, mContext);
        }

    }
}
