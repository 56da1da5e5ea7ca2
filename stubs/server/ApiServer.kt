// Stand-in for the app's API server, which can't be had here: a small HTTP server on 127.0.0.1 at a
// free port, holding its state in memory, seeded from api-data.json beside it. Tests and the start
// command run it in-process and point the api.url setting at [url].
package com.tellerel.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class ApiServer {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/"
    private val gson = Gson()
    private val seed = gson.fromJson(
        File("stubs/server/api-data.json").readText().replace("{base}", url), JsonObject::class.java
    )

    /** The config tabs, each with its type and name. */
    val tabs = seed.getAsJsonArray("tabs")

    /** The home page of each type, by type. */
    val homes = seed.getAsJsonObject("homes")
    val deals = seed.getAsJsonArray("deals").map { it.asJsonObject }.toMutableList()
    private val gifts = seed.getAsJsonArray("gifts")
    private var nextId = 100

    fun start(): ApiServer {
        server.createContext("/") { exchange ->
            exchange.use {
                val path = it.requestURI.path.removePrefix("/")
                if (path == "placeholder.png") {
                    send(it, "image/png", File("stubs/server/placeholder.png").readBytes())
                } else {
                    val params = params(it.requestURI.rawQuery) + params(String(it.requestBody.readBytes()))
                    send(it, "application/json", gson.toJson(answer(path, params)).toByteArray())
                }
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun params(text: String?) = text.orEmpty().split("&").filter { "=" in it }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }

    private fun send(exchange: HttpExchange, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun ok(data: JsonElement?, message: String = "") = JsonObject().apply {
        addProperty("code", "1")
        addProperty("message", message)
        add("data", data)
    }

    private fun fail(message: String) = JsonObject().apply {
        addProperty("code", "0")
        addProperty("message", message)
    }

    private fun deal(key: String, value: String?) = deals.find { it.get(key)?.asString == value }

    @Synchronized
    private fun answer(path: String, p: Map<String, String>): JsonObject = when (path) {
        "config" -> ok(tabs)
        "home" -> homes.getAsJsonObject(p["type"] ?: "")?.deepCopy()?.apply {
            addProperty("code", "1")
            addProperty("message", "")
        } ?: fail("类型不存在")
        "deals" -> {
            val page = p["page"]?.toIntOrNull() ?: 1
            ok(gson.toJsonTree(deals.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE))).apply {
                addProperty("pagecount", (deals.size + PAGE_SIZE - 1) / PAGE_SIZE)
            }
        }
        "deal" -> deal("id", p["id"])?.let { ok(it) } ?: fail("商品不存在")
        "favorite" -> deal("id", p["id"])?.let {
            it.addProperty("shoucang", 1)
            it.addProperty("shoucang_id", "s${nextId++}")
            ok(null)
        } ?: fail("商品不存在")
        "unfavorite" -> deal("shoucang_id", p["shoucang_id"])?.let {
            it.addProperty("shoucang", 0)
            it.remove("shoucang_id")
            ok(null)
        } ?: fail("收藏不存在")
        "publish" -> if (REQUIRED.any { p[it].isNullOrEmpty() }) fail("请填写完整") else {
            deals.add(0, JsonObject().apply {
                addProperty("id", "${nextId++}")
                addProperty("title", p["title"])
                addProperty("pt", p["pt"])
                addProperty("shoucang", 0)
            })
            ok(null, "发布成功")
        }
        "gifts" -> ok(gifts)
        else -> fail("接口不存在")
    }

    companion object {
        const val PAGE_SIZE = 5
        val REQUIRED = listOf("title", "content", "describe", "game", "sname", "gid", "images", "limit", "money", "pt")
    }
}
