/*
 * Holds a news item's id and the title that NewsAdapter shows.
 */
package com.tellerel.core.beans

class News(val id: String, val title: String)
