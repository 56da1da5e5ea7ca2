/*
 * Fetches the gift list from the shop repository, stores it in gifts and then notifies the
 * caller's listener. Errors are passed to that listener unchanged, and loadGifts only delegates to
 * the private fetch.
 */
package com.tellerel.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tellerel.core.beans.Gift
import com.tellerel.core.repository.ShopRepository
import com.tellerel.core.listener.AlertDialogOptions

class GiftViewModel : ViewModel() {
    val gifts = MutableLiveData<ArrayList<Gift>>()


    fun setGifts(giftList: ArrayList<Gift>) {
        gifts.value = giftList
    }

    fun loadGifts(listener: AlertDialogOptions) {
        fetchGifts(listener)
    }

    private fun fetchGifts(listener: AlertDialogOptions) {
        ShopRepository.getGifts(object : AlertDialogOptions {
            override fun onSuccess(bean: Any) {
                // gifts is set before onComplete, so the listener can read the new list when
                // notified.
                setGifts(bean as ArrayList<Gift>)
                listener.onComplete()
            }

            override fun onError(msg: String) {
                listener.onError(msg)
            }
        })
    }

}
