/*
 * Wraps the deal endpoints with result and turns each response into the listener call that fits
 * it: a page, a detail or a message.
 */
package com.tellerel.core.repository

import com.tellerel.core.http.result
import com.tellerel.core.listener.AlertDialogConfig
import com.tellerel.core.listener.AlertDialogOptions
import com.tellerel.core.util.createRetrofitDao

object DealRepository {
    /**
     * Hands page [page] of the deals to onPageSuccess with the next page to load and the page
     * count.
     */
    fun getDeals(page: Int, listener: AlertDialogOptions) {
        createRetrofitDao().getDeals(page).result(listener) {
            // A null list becomes an empty one. The next page is page + 1, so loading page 1
            // reports 2 along with the server's pagecount.
            listener.onPageSuccess(it.data ?: ArrayList<Any>(), page + 1, it.pagecount)
        }
    }

    /**
     * listener is a builder block run on a fresh AlertDialogConfig before the request; its
     * onSuccess then receives the DealProductDetail.
     */
    fun getDetail(id: String, listener: AlertDialogConfig.() -> Unit) {
        val config = AlertDialogConfig().apply(listener)
        createRetrofitDao().getDetail(id).result(config) { config.onSuccess(it.data!!) }
    }

    /**
     * Calls onStart, then onSuccess with the server's message.
     */
    fun publish(
        title: String,
        content: String,
        describe: String,
        game: String,
        sname: String,
        gid: String,
        twoPassword: String,
        images: String,
        limit: String,
        money: String,
        pt: Int,
        listener: AlertDialogOptions
    ) {
        // onStart fires before the request goes out; on success, the listener gets the server's
        // message String, not a bean.
        listener.onStart()
        createRetrofitDao()
            .publish(title, content, describe, game, sname, gid, twoPassword, images, limit, money, pt)
            .result(listener) { listener.onSuccess(it.message) }
    }
}
