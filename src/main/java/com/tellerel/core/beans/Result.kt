package com.tellerel.core.beans

/**
 * The server's answer to a list, detail or action request. [pagecount] is set for paged lists
 * only.
 */
class Result<T>(val code: String, val message: String, val data: T?, val pagecount: Int)
