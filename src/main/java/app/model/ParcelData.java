/*
 * Carries a name, address, token and serializable payload between components as a Parcelable.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.LicenseText;

public final class ParcelData implements Parcelable {
    public String address;
    public String name;
    public LicenseText payload;
    public String token;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the order name, address, token, payload, and any code reading
        // the parcel must use the same order.
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.token);
        dest.writeSerializable(this.payload);
    }

    public ParcelData() {
    }

    public ParcelData(String name, String address, String token, LicenseText payload) {
        this.name = name;
        this.address = address;
        this.token = token;
        this.payload = payload;
    }
}
