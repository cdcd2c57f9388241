/*
 * Builds the EventData WTB_SELECT_BUY_LICENSE_BUTTON_PREMIUM, sending licenseStatus.value and
 * productName as properties. Two instances are equal when both fields match.
 */
package app.common

class WtbSelectBuyLicenseButtonPremiumEvent(
    val licenseStatus: LicenseStatus,
    val productName: String,
) : EventData(
    eventName = "WTB_SELECT_BUY_LICENSE_BUTTON_PREMIUM",
    properties = mapOf(
        "license_status" to licenseStatus.value,
        "product_name" to productName,
    ),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WtbSelectBuyLicenseButtonPremiumEvent) return false

        // licenseStatus must be the very same instance (!==), while productName uses equals().
        if (licenseStatus !== other.licenseStatus) return false
        if (productName != other.productName) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash mixes licenseStatus and then productName with the factor 31, consistent with
        // equals.
        var result = licenseStatus.hashCode()
        result = 31 * result + productName.hashCode()
        return result
    }

    override fun toString(): String {
        return "WtbSelectBuyLicenseButtonPremium(licenseStatus=$licenseStatus, productName=$productName)"
    }
}
