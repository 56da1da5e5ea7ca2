/*
 * Holds a banner's image address and an optional game id.
 */
package com.tellerel.core.beans

class Banner(val gid: String?, val image: String)
