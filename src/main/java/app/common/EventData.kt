package app.common

/**
 * One analytics event: its name and the parameters sent with it.
 */
open class EventData(
    eventName: String,
    properties: Map<String, Any?>,
) {
    /**
     * Name under which the event is logged.
     */
    val event: String = eventName

    /**
     * The parameters as name-value pairs, in the order of properties.
     */
    val argList: List<Pair<String, Any?>> = properties.toList()
}
