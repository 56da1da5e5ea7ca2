/*
 * Wraps two process-wide flags kept in the companion object, so every instance reports the same
 * values.
 */
package com.tellerel.core.config

/**
 * The channel's settings. A custom build sets them; the ordinary app keeps both false.
 */
class ChannelConfig {
    fun hasThreeTabs() = threeTabs

    fun isH5Only() = h5Only

    companion object {
        var threeTabs = false
        var h5Only = false
    }
}
