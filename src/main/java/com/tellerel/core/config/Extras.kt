/*
 * Names the extras that BrowserActivity reads; senders must use the same keys.
 */
package com.tellerel.core.config

/**
 * Intent extra keys.
 */
object Extras {
    const val type = "type"
    const val title = "title"
    const val url = "url"
}
