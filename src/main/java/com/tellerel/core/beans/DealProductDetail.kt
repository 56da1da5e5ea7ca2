/*
 * Holds a deal detail's shoucang value and the shoucang_id that unfavorite takes.
 */
package com.tellerel.core.beans

class DealProductDetail(val shoucang: Int, val shoucang_id: String?)
