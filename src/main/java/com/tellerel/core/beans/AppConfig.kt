/*
 * Models the config response: status fields plus the list of tabs.
 */
package com.tellerel.core.beans

/**
 * The app's config: one [Data] per home top tab.
 */
class AppConfig(val code: String, val message: String, val data: List<Data>) {
    class Data(val type: Int, val name: String)
}
