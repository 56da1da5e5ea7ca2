/*
 * Holds a deal's id and title as listed by getDeals.
 */
package com.tellerel.core.beans

class Deal(val id: String, val title: String)
