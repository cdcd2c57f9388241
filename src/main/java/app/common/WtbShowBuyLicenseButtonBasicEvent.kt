/*
 * Builds the EventData WTB_SHOW_BUY_LICENSE_BUTTON_BASIC, carrying licenseStatus.value and
 * productName as properties. Equality is by value over both fields.
 */
package app.common

class WtbShowBuyLicenseButtonBasicEvent(
    val licenseStatus: LicenseStatus,
    val productName: String,
) : EventData(
    eventName = "WTB_SHOW_BUY_LICENSE_BUTTON_BASIC",
    properties = mapOf(
        "license_status" to licenseStatus.value,
        "product_name" to productName,
    ),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WtbShowBuyLicenseButtonBasicEvent) return false

        // The licenseStatus check uses reference identity (!==), and productName uses structural
        // equality.
        if (licenseStatus !== other.licenseStatus) return false
        if (productName != other.productName) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses 31 * hash(licenseStatus) + hash(productName), so equal events hash alike.
        var result = licenseStatus.hashCode()
        result = 31 * result + productName.hashCode()
        return result
    }

    override fun toString(): String {
        return "WtbShowBuyLicenseButtonBasic(licenseStatus=$licenseStatus, productName=$productName)"
    }
}
