/*
 * Maps a MacAddressList to a plain list of MAC strings by handing each element to
 * MacAddressSerializer, and reuses the list descriptor so that formats see an ordinary list.
 */
package serializers

import jp.belviren.decodesettinglib.generic.types.MacAddress
import jp.belviren.decodesettinglib.generic.types.MacAddressList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A MAC address list is written as a list of "AA:BB:CC:DD:EE:FF" strings, in order.
 */
object MacAddressListSerializer : KSerializer<MacAddressList> {
    private val listSerializer = ListSerializer(MacAddressSerializer)

    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun serialize(encoder: Encoder, value: MacAddressList) {
        encoder.encodeSerializableValue(listSerializer, value.list)
    }

    override fun deserialize(decoder: Decoder): MacAddressList {
        val addresses: List<MacAddress> = decoder.decodeSerializableValue(listSerializer)
        // The decoded list is copied with toMutableList before it is wrapped; one bad element
        // makes MacAddressSerializer throw, so the whole list fails.
        return MacAddressList(addresses.toMutableList())
    }
}
