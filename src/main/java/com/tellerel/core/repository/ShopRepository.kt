/*
 * Sends the favorite, unfavorite and gift list requests through result, so codes other than "1"
 * reach onError.
 */
package com.tellerel.core.repository

import com.tellerel.core.http.result
import com.tellerel.core.listener.AlertDialogOptions
import com.tellerel.core.util.createRetrofitDao

object ShopRepository {
    fun favorite(id: String, type: Int, listener: AlertDialogOptions) {
        // Success here carries no data, so it is signalled through onComplete rather than
        // onSuccess.
        createRetrofitDao().favorite(id, type).result(listener) { listener.onComplete() }
    }

    fun unfavorite(shoucangId: String, type: Int, listener: AlertDialogOptions) {
        createRetrofitDao().unfavorite(shoucangId, type).result(listener) { listener.onComplete() }
    }

    fun getGifts(listener: AlertDialogOptions) {
        createRetrofitDao().getGifts().result(listener) { listener.onSuccess(it.data ?: ArrayList<Any>()) }
    }
}
