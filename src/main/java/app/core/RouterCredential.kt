/*
 * Parcelable user-id and password pair that is compared by value. Because it is Parcelable, it can
 * be passed in Intents or Bundles, and it can serve as a hash key.
 */
package app.core

import android.os.Parcel
import android.os.Parcelable

class RouterCredential(val userId: String, val password: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouterCredential) return false

        // Both equals and hashCode use the same two fields, so equal credentials always hash
        // alike.
        if (userId != other.userId) return false
        if (password != other.password) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        // Standard 31-multiplier combine; swapping userId and password generally changes the hash.
        result = 31 * result + password.hashCode()
        return result
    }

    override fun toString(): String {
        return "RouterCredential(userId=$userId, password=$password)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel: userId first, then
        // password.
        out.writeString(userId);
        out.writeString(password);
    }

    companion object {
        val ADMIN = RouterCredential(
            "admin", ""
        )

        @JvmField
        val CREATOR: Parcelable.Creator<RouterCredential?> = object : Parcelable.Creator<RouterCredential?> {
            override fun createFromParcel(parcel: Parcel): RouterCredential? {
                // A null string read from the parcel fails here with a NullPointerException
                // instead of producing a credential with null fields.
                return RouterCredential(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<RouterCredential?> {
                return arrayOfNulls<RouterCredential>(size)
            }
        }
    }
}
