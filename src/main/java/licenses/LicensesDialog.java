package licenses;

import app.data.VariantLicenseText;
import app.model.ParcelData;

public final class LicensesDialog {
    public static final int DEFAULT_VALUE;

    static {
        // Assigned only here, so the value is always 0.
        DEFAULT_VALUE = 0;

        // Builds the library's own notice; the result is not kept.
        new ParcelData("LicensesDialog", "http://psdev.de/LicensesDialog", "Copyright 2013-2016 Philip Schiffer",
                new VariantLicenseText(0));
    }
}
