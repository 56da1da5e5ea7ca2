/*
 * Drives the deal list, deal detail, gift and publish view models against the server held by
 * ServerRule, and reads that server's deals through rule.server to check what each request
 * changed. Calls that reach the server are followed by idleUntil with the condition they should
 * bring about. Checks made with no wait show which results a model is expected to set at once.
 * rule.fail() comes before the steps that expect the error path.
 */
package com.tellerel.core

import android.net.Uri
import com.tellerel.core.beans.Small
import com.tellerel.core.listener.AlertDialogOptions
import com.tellerel.core.viewmodel.DealDetailViewModel
import com.tellerel.core.viewmodel.DealListViewModel
import com.tellerel.core.viewmodel.GiftViewModel
import com.tellerel.core.viewmodel.PublishViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelTest {
    @get:Rule
    val rule = ServerRule()

    /** Collects what reaches a listener. */
    private class Record : AlertDialogOptions {
        // Every onError message is kept in order, and publish also sends its success text here as
        // the last entry.
        val errors = ArrayList<String>()
        var completed = false

        override fun onError(msg: String) {
            errors.add(msg)
        }

        override fun onComplete() {
            completed = true
        }
    }

    @Test
    fun dealListPagesUntilTheLastPage() {
        val model = DealListViewModel()
        model.refresh()
        idleUntil { model.deals.value?.size == 5 }
        model.loadMore()
        idleUntil { model.deals.value?.size == 8 }
        // Five and then three deals make eight in all, so this call is expected to set the message
        // at once, with no wait.
        model.loadMore()
        assertEquals("没有更多了", model.errorMessage.value)
        // Refresh goes back to the first page and replaces the list rather than appending to it:
        // five deals again, starting at id 1.
        model.refresh()
        idleUntil { model.deals.value?.size == 5 }
        assertEquals("1", model.deals.value!![0].id)
    }

    @Test
    fun dealListReportsAFailedRequest() {
        rule.fail()
        val model = DealListViewModel()
        model.refresh()
        idleUntil { model.errorMessage.value != null }
        // A failed first request leaves the page at 1.
        assertEquals(1, model.pageLiveData.value)
    }

    @Test
    fun dealDetailLoadsAndTogglesFavorite() {
        val model = DealDetailViewModel()
        model.loadDetail()
        // With no deal id set, the failure is expected at once.
        assertEquals("数据获取失败", model.errorMessage.value)

        model.setDealId("1")
        val detail = model.loadDetail()
        idleUntil { detail.value != null }
        assertEquals(false, model.favorite.value)

        model.toggleFavorite()
        idleUntil { detail.value?.shoucang == 1 }
        assertEquals("收藏成功", model.toastMessage.value)
        assertEquals(true, model.favorite.value)
        // The server's first deal is id 1, so its stored flag shows that the toggle reached the
        // server.
        assertEquals(1, rule.server.deals[0].get("shoucang").asInt)

        model.toggleFavorite()
        idleUntil { model.toastMessage.value == "取消成功" }
        assertEquals(false, model.favorite.value)
        assertEquals(0, rule.server.deals[0].get("shoucang").asInt)

        model.setDealId("missing")
        model.fetchDetail()
        idleUntil { model.errorMessage.value == "商品不存在" }
    }

    @Test
    fun giftsAreStoredBeforeComplete() {
        val model = GiftViewModel()
        var seen: List<String>? = null
        model.loadGifts(object : AlertDialogOptions {
            override fun onComplete() {
                // This is read inside onComplete, so the gifts must already be stored when the
                // listener is called.
                seen = model.gifts.value!!.map { it.name }
            }
        })
        idleUntil { seen != null }
        assertEquals(listOf("新手礼包", "每日礼包", "充值礼包"), seen)

        rule.fail()
        val record = Record()
        model.loadGifts(record)
        idleUntil { record.errors.isNotEmpty() }
    }

    @Test
    fun publishChecksItsFieldsAndPostsADeal() {
        val model = PublishViewModel()
        val first = Uri.parse("file:///a.png")
        model.addImage(first)
        model.addImage(Uri.parse("file:///b.png"))
        model.removeImage(first)
        assertEquals(listOf(Uri.parse("file:///b.png")), model.getImages().value)

        model.setSmall(Small("u1", listOf(Small.Data("g1", "星际远征"))))
        val record = Record()
        val introduction = "满级账号, 装备齐全, 可以换绑手机"
        model.publish("", introduction, "一区", "", "a.png", "100", "iOS", record)
        // The first call has an empty title and the second an introduction under 15 characters;
        // both are refused at once, in this order.
        model.publish("满级账号", "满级", "一区", "", "a.png", "100", "iOS", record)
        assertEquals(listOf("请检查是否有未填写的项", "描述不够15个字符"), record.errors)

        model.publish("满级账号", introduction, "一区", "", "a.png", "100", "iOS", record)
        idleUntil { record.completed }
        assertEquals("发布成功", record.errors.last())
        // The server puts a new deal first, and the model sent pt as 2 for the platform text iOS.
        assertEquals("2", rule.server.deals[0].get("pt").asString)

        val list = DealListViewModel()
        list.refresh()
        idleUntil { list.deals.value != null }
        assertEquals("满级账号", list.deals.value!![0].title)
    }
}
