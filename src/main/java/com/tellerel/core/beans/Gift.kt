/*
 * Holds a gift's id and name as returned by getGifts.
 */
package com.tellerel.core.beans

class Gift(val id: String, val name: String)
