/*
 * Pages through a deal list, adding each loaded page to deals. refresh empties the list and
 * restarts at page 1, while loadMore loads only when the stored page does not exceed pageCount.
 * Both counters are overwritten from each repository reply. pageLiveData is re-posted after every
 * reply, success or error, so observers learn that a load finished.
 */
package com.tellerel.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tellerel.core.beans.Deal
import com.tellerel.core.repository.DealRepository
import com.tellerel.core.listener.AlertDialogOptions

class DealListViewModel : ViewModel() {
    val deals = MutableLiveData<ArrayList<Deal>>()
    val errorMessage = MutableLiveData<String>()
    /**
     * 当前第几页
     */
    private var page = 1
    /**
     * 一共有几页
     */
    private var pageCount = 1
    /**
     * 监听page
     */
    val pageLiveData = MutableLiveData<Int>()

    fun updatePage() {
        // Re-posts the current value, or 1 if unset, so observers fire even when the number is
        // unchanged.
        pageLiveData.value = pageLiveData.value ?: 1
    }

    fun refresh() {
        // Empties the list in place without posting; observers see the change when the next page
        // arrives.
        deals.value?.clear()
        page = 1
        loadDeals()
    }

    fun loadMore() {
        // For example, page 3 with pageCount 2 reports an error instead of loading.
        if (page > pageCount) showError("没有更多了")
        else loadDeals()
    }

    fun appendDeals(newDeals: ArrayList<Deal>) {
        // Builds a new list instead of mutating the old one, so LiveData gets a fresh instance; 10
        // held plus 10 new posts a list of 20.
        val list = ArrayList<Deal>()
        list.addAll(deals.value ?: ArrayList())
        list.addAll(newDeals)
        deals.value = list
    }

    fun showError(msg: String) {
        errorMessage.value = msg
    }

    private fun loadDeals() {
        DealRepository.getDeals(page, object : AlertDialogOptions {
            override fun onPageSuccess(bean: Any, page: Int, pageCount: Int) {
                val newDeals = bean as ArrayList<Deal>
                // page and pageCount come from the reply, not from counting locally.
                this@DealListViewModel.page = page
                this@DealListViewModel.pageCount = pageCount
                appendDeals(newDeals)
                updatePage()
            }

            override fun onError(msg: String) {
                updatePage()
                showError(msg)
            }
        })
    }

}
