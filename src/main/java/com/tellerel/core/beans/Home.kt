package com.tellerel.core.beans

/**
 * One home page. [data] holds the three bottom tab lists: popular, newest, coming soon.
 */
class Home(
    val code: String,
    val message: String,
    val banner: List<Banner>?,
    val news: List<News>?,
    val jingpin: List<Game>?,
    val data: List<List<Game>>?
)
