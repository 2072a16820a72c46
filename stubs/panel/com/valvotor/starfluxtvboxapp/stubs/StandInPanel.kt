// Stand-in for the servers the app talks to, which can't be had here: a playlist server's Xtream-style
// player_api.php, the OneStream panel API, TMDB (images, TV search) and the SBP panel's DNS lookup.
// One JDK HttpServer on a free loopback port, serving stubs/panel/panel.json; each answer is computed from the request.
package com.valvotor.starfluxtvboxapp.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class StandInPanel {
    private val data = JsonParser.parseString(File("stubs/panel/panel.json").readText()).asJsonObject
    // OneStream tokens issued on a valid login
    private val tokens = HashSet<String>()
    private var server: HttpServer? = null
    private var base = ""

    fun start(): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { ex ->
            val (code, answer) = answer(ex)
            val bytes = answer.toString().toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        s.start()
        server = s
        base = "http://127.0.0.1:${s.address.port}/"
        return base
    }

    fun stop() {
        server?.stop(0)
    }

    private fun answer(ex: HttpExchange): Pair<Int, JsonElement> {
        val path = ex.requestURI.path.removePrefix("/")
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val q = params(ex.requestURI.rawQuery) + if (path == "api/login") params(body) else emptyMap()
        val user = account(q["username"])?.takeIf { it["password"].asString == q["password"] }
        return when {
            path == "player_api.php" -> 200 to xtream(user, q["action"])
            path == "api/login" -> if (user == null) 401 to status(false) else
                200 to status(true).apply { addProperty("token", UUID.randomUUID().toString().also { tokens.add(it) }) }
            path.startsWith("api/") ->
                if (ex.requestHeaders.getFirst("Authorization") in tokens) 200 to oneStream(path) else 401 to status(false)
            path == "dns" -> 200 to sbp(JsonParser.parseString(body).asJsonObject)
            path == "search/tv" -> 200 to search(q["query"] ?: "")
            else -> tmdb(path.split("/"), q["language"])
        }
    }

    private fun params(s: String?): Map<String, String> =
        s.orEmpty().split("&").filter { "=" in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun account(username: String?): JsonObject? =
        data["accounts"].asJsonArray.map { it.asJsonObject }.find { it["username"].asString == username }

    private fun status(ok: Boolean) = JsonObject().apply { addProperty("status", ok) }

    // No action: the login answer; an action: that list, e.g. get_live_streams -> live_streams, get_series -> series.
    private fun xtream(user: JsonObject?, action: String?): JsonElement {
        if (user == null) return JsonParser.parseString("""{"user_info":{"auth":0}}""")
        // Parameters such as category_id or series_id are ignored, so every get_ action returns
        // the whole stored list, where Xtream panels narrow the answer by them.
        if (action != null) return data[action.removePrefix("get_")] ?: JsonArray()
        return JsonObject().apply {
            add("user_info", user.deepCopy().apply { addProperty("auth", 1) })
            // server_info carries only url, port and protocol; Xtream panels also send fields such
            // as https_port, timezone and the server time.
            add("server_info", JsonObject().apply {
                addProperty("url", "127.0.0.1")
                addProperty("port", server!!.address.port.toString())
                addProperty("server_protocol", "http")
            })
        }
    }

    // api/<live|vod|series>/<categories|streams>: the Xtream lists renamed to OneStream's {"content": [...]}.
    private fun oneStream(path: String): JsonObject {
        val (_, kind, what) = path.split("/")
        val cats = what == "categories"
        val key = if (cats) "${kind}_categories" else if (kind == "series") "series" else "${kind}_streams"
        val names = if (cats) mapOf("category_id" to "id", "category_name" to "name")
            else mapOf("stream_id" to "id", "series_id" to "id", "stream_icon" to "icon", "cover" to "icon", "last_modified" to "added")
        val content = JsonArray()
        data[key].asJsonArray.forEach { e ->
            content.add(JsonObject().apply { e.asJsonObject.entrySet().forEach { (k, v) -> add(names[k] ?: k, v) } })
        }
        return JsonObject().apply { add("content", content) }
    }

    // The posted body names the username whose DNS (this server) the panel gives.
    private fun sbp(body: JsonObject): JsonObject {
        if (account(body["username"]?.asString) == null) return status(false)
        return status(true).apply { addProperty("dns", base) }
    }

    private fun search(query: String): JsonObject {
        val results = JsonArray()
        data["tv_shows"].asJsonArray.filter { it.asJsonObject["name"].asString.contains(query, true) }.forEach { results.add(it) }
        return JsonObject().apply {
            // Always a single page holding every match and no total_pages, unlike TMDB, which
            // pages its search results and reports total_pages.
            addProperty("page", 1)
            add("results", results)
            addProperty("total_results", results.size())
        }
    }

    // movie/<id>/images, tv/<id>/images: the images in that language or with no text.
    private fun tmdb(p: List<String>, language: String?): Pair<Int, JsonElement> {
        val images = if (p.size == 3 && p[2] == "images") data["tmdb"].asJsonObject[p[0]]?.asJsonObject?.get(p[1]) else null
        if (images == null) return 404 to JsonParser.parseString(
            """{"success":false,"status_code":34,"status_message":"The resource you requested could not be found."}""")
        return 200 to JsonObject().apply {
            addProperty("id", p[1].toInt())
            images.asJsonObject.entrySet().forEach { (k, list) ->
                add(k, JsonArray().also { out ->
                    list.asJsonArray.filter { it.asJsonObject["iso_639_1"].let { l -> l.isJsonNull || l.asString == language } }.forEach { out.add(it) }
                })
            }
        }
    }
}
