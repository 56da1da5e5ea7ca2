/*
 * Declares the Retrofit endpoints, which are resolved against the base URL chosen in
 * createRetrofitDao. GETs put their arguments in the query string, and POSTs send form-encoded
 * fields. List, detail and action calls return a Result wrapper, while config and home return
 * their own types. That is why HomeRequest uses plain enqueue and the repositories use result.
 */
package com.tellerel.core.data

import com.tellerel.core.beans.AppConfig
import com.tellerel.core.beans.Deal
import com.tellerel.core.beans.DealProductDetail
import com.tellerel.core.beans.Gift
import com.tellerel.core.beans.Home
import com.tellerel.core.beans.Result
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The API server's requests.
 */
interface RetrofitDao {
    @GET("config")
    fun getConfig(): Call<AppConfig>

    @GET("home")
    fun getHome(@Query("type") type: Int): Call<Home>

    /**
     * page travels as a query parameter; the Result's pagecount tells the caller how many pages
     * exist.
     */
    @GET("deals")
    fun getDeals(@Query("page") page: Int): Call<Result<ArrayList<Deal>>>

    @GET("deal")
    fun getDetail(@Query("id") id: String): Call<Result<DealProductDetail>>

    /**
     * Every field is sent as a form string except pt, which is an Int.
     */
    @FormUrlEncoded
    @POST("publish")
    fun publish(
        @Field("title") title: String,
        @Field("content") content: String,
        @Field("describe") describe: String,
        @Field("game") game: String,
        @Field("sname") sname: String,
        @Field("gid") gid: String,
        @Field("two_password") twoPassword: String,
        @Field("images") images: String,
        @Field("limit") limit: String,
        @Field("money") money: String,
        @Field("pt") pt: Int
    ): Call<Result<Any>>

    @FormUrlEncoded
    @POST("favorite")
    fun favorite(@Field("id") id: String, @Field("type") type: Int): Call<Result<Any>>

    @FormUrlEncoded
    @POST("unfavorite")
    fun unfavorite(@Field("shoucang_id") shoucangId: String, @Field("type") type: Int): Call<Result<Any>>

    @GET("gifts")
    fun getGifts(): Call<Result<ArrayList<Gift>>>
}
