/*
 * Holds one deal's detail and its favourite state as LiveData for a detail screen. setDealId must
 * be called before loadDetail or fetchDetail, or an error message is posted and nothing is
 * fetched. A successful fetch stores the detail and derives favorite from its shoucang field.
 * toggleFavorite picks the shop repository's favourite or unfavourite call from the current
 * favorite value and reports the outcome through toastMessage.
 */
package com.tellerel.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tellerel.core.beans.DealProductDetail
import com.tellerel.core.repository.DealRepository
import com.tellerel.core.repository.ShopRepository
import com.tellerel.core.listener.AlertDialogOptions

class DealDetailViewModel : ViewModel() {
    private val detail = MutableLiveData<DealProductDetail>()
    val errorMessage = MutableLiveData<String>()
    val toastMessage = MutableLiveData<String>()
    private val dealId = MutableLiveData<String>()
    val favorite = MutableLiveData<Boolean>()

    fun loadDetail(): MutableLiveData<DealProductDetail> {
        // Fetches only while no detail is cached; later calls return the same LiveData, so a
        // forced reload must call fetchDetail directly.
        if (detail.value == null) fetchDetail()
        return detail
    }

    fun fetchDetail() {
        // Posts the error but does not return; the let below simply does nothing when the id is
        // null.
        if (dealId.value == null) showError("数据获取失败")
        dealId.value?.let {
            DealRepository.getDetail(it) {
                onSuccess {
                    // A result of any other type is ignored, leaving detail and favorite
                    // unchanged.
                    val dealProductDetail = it as? DealProductDetail ?: return@onSuccess
                    detail.value = dealProductDetail
                    // Only shoucang equal to 1 counts as favourited; 0 or any other value yields
                    // false.
                    favorite.value = dealProductDetail.shoucang == 1
                }
                onError {
                    showError(it)
                }
            }
        }
    }

    private fun showError(msg: String) {
        errorMessage.value = msg
    }

    fun setDealId(dealId: String) {
        this.dealId.value = dealId
    }

    fun toggleFavorite() {
        // A null favorite, as before the detail loads, counts as not favourited, so the first
        // toggle adds.
        val isFavorite = favorite.value ?: false
        if (isFavorite) {
            // 取消收藏
            ShopRepository.unfavorite(loadDetail().value?.shoucang_id ?: "", 2, object : AlertDialogOptions {
                override fun onComplete() {
                    favorite.value = false
                    toastMessage.value = "取消成功"
                }

                override fun onError(msg: String) {
                    toastMessage.value = msg

                }
            })
        } else {
            //添加收藏
            ShopRepository.favorite(dealId.value ?: "", 2, object : AlertDialogOptions {
                override fun onComplete() {
                    favorite.value = true
                    toastMessage.value = "收藏成功"
                    // Refetches so the cached detail reflects the new favourite, including the
                    // shoucang_id that unfavouriting reads.
                    fetchDetail()
                }

                override fun onError(msg: String) {
                    toastMessage.value = msg
                }

            })
        }
    }
}
