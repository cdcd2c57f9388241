/*
 * Functional interface handed an r6.v_2 segment and an index.
 */
package app.coroutines

public fun interface SegmentCallback {
	public fun onSegment(segment: r6.v_2<*>, index: Int)
}
