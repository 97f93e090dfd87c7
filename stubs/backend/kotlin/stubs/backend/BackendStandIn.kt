// Stand-in for the servers the XPlus app talks to, none of which can be reached here: the IPTV panel
// API (activation codes, categories, channels, favourites, settings), the EPG files, the log and
// media endpoints, the public-IP service, the ping targets, the DNS-over-HTTPS resolver and the
// stream hosts. One plain HTTP server on loopback (JDK com.sun.net.httpserver), on a free port,
// answering from the data files in stubs/backend/data/ and keeping per-account state in memory.
// It prints a line for each request it answers: BACKEND METHOD PATH STATUS, and a POST's body.
// It also stands for the Firebase Remote Config console: prepareDevice writes the values file that
// the Remote Config stand-in reads, with every URL pointing at this server.
package stubs.backend

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDate
import java.time.ZoneId
import java.util.Base64
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class BackendStandIn private constructor(private val dataDir: File) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port"
    private val gson = Gson()

    private fun read(name: String) = JsonParser.parseString(File(dataDir, name).readText())
    private val accounts = read("accounts.json").asJsonArray.map { it.asJsonObject }
    private val categories = read("categories.json").asJsonArray.map { it.asJsonObject }
    private val channels = read("channels.json").asJsonArray.map { it.asJsonObject }
    private val guides = read("epg.json").asJsonObject.getAsJsonArray("guides").map { it.asJsonObject }
    private val defaultSettings = read("settings.json").asJsonObject
    private val dnsNames = read("dns.json").asJsonObject.entrySet().associate { it.key.lowercase() to it.value.asString }
    private val remoteConfigTemplate = File(dataDir, "remote-config.json").readText()
    // made once with: ffmpeg -f lavfi -i testsrc=size=96x54:rate=10 -f lavfi -i sine=frequency=440:sample_rate=22050 -t 3
    //   -c:v libx264 -profile:v baseline -preset veryslow -crf 40 -pix_fmt yuv420p -g 10 -c:a aac -b:a 24k -ac 1 -f mpegts stream.ts
    private val stream = File(dataDir, "stream.ts").readBytes()

    // State kept per activation code, seeded from the data files; later answers reflect it.
    private val macBindings = ConcurrentHashMap(accounts.filter { it.str("mac").isNotBlank() }.associate { normMac(it.str("mac")) to it.str("code") })
    private val lockedIds = ConcurrentHashMap(accounts.associate { acc ->
        acc.str("code") to categories.filter { it["locked"].asBoolean }.map { it["id"].asInt }
    })
    private val favourites = ConcurrentHashMap(accounts.associate { acc ->
        acc.str("code") to JsonArray().apply {
            acc.getAsJsonArray("favourites").forEach { id ->
                val ch = channels.first { it["id"] == id }
                add(obj("stream_id" to ch["id"], "category_id" to ch["category_id"], "stream_type" to "live"))
            }
        }
    })
    private val settings = ConcurrentHashMap(accounts.associate { it.str("code") to defaultSettings.deepCopy() })
    private val logs = CopyOnWriteArrayList<JsonElement>()
    private val media = CopyOnWriteArrayList<JsonElement>()
    private val counts = ConcurrentHashMap<String, AtomicInteger>()
    private val pngs = ConcurrentHashMap<String, ByteArray>()

    init {
        server.executor = executor
        server.createContext("/") { ex ->
            val posted = if (ex.requestMethod == "POST") ex.requestBody.readBytes().also { ex.setStreams(it.inputStream(), null) } else null
            try {
                counts.computeIfAbsent("${ex.requestMethod} ${ex.requestURI.path}") { AtomicInteger() }.incrementAndGet()
                route(ex)
            } catch (e: Throwable) {
                send(ex, 500, error(e.toString()))
            } finally {
                ex.close()
                println("BACKEND ${ex.requestMethod} ${ex.requestURI.path} ${ex.responseCode}" + (posted?.let { " " + shown(ex, it) } ?: ""))
            }
        }
        server.start()
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    /** The Remote Config values (key -> string, JSON text for structured values), URLs filled with this port. */
    fun remoteConfigValues(): Map<String, String> =
        JsonParser.parseString(fill(remoteConfigTemplate)).asJsonObject.entrySet()
            .associate { (k, v) -> k to if (v.isJsonPrimitive) v.asString else v.toString() }

    /** Writes the Remote Config values file and the DoH preferences, so the app reaches only this server. */
    fun prepareDevice(context: Context) {
        val file = File(context.filesDir, "remote-config-values.json")
        file.parentFile?.mkdirs()
        val values = remoteConfigValues()
        file.writeText(gson.toJson(values))
        System.setProperty("xplus.remoteconfig.file", file.absolutePath)
        val dns = JsonParser.parseString(values.getValue("dns")).asJsonObject
        context.getSharedPreferences("DohClientPref", Context.MODE_PRIVATE).edit()
            .putString("dns_type", dns.str("dns_type"))
            .putString("dnsname", dns.str("dnsname"))
            .putString("dnsnameservers", dns.str("dnsnameservers"))
            .commit()
    }

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path
        val q = query(ex)
        val post = ex.requestMethod == "POST"
        val epg = Regex(".*/allepg(\\d*)\\.json").matchEntire(path)
        when {
            path == "/api/active-codes/actions/get-data/mac-address" -> {
                val code = macBindings[normMac(q["mac_address"] ?: "")]
                send(ex, 200, obj("success" to (code != null), "message" to (code?.let { "ok" } ?: "no code bound to this device"), "data" to code))
            }
            path == "/api/active-codes/actions/get-data" -> login(ex, q)
            path.startsWith("/api/mobile/") -> {
                val acc = account(q["code"])
                if (acc == null) return send(ex, 200, envelope(null, false, false, "unknown or expired activation code", forceLogout = true))
                mobile(ex, path.removePrefix("/api/mobile/"), acc, q, post)
            }
            epg != null -> epg(ex, epg.groupValues[1].toIntOrNull())
            path == "/api/logs" && post -> {
                logs.add(JsonParser.parseString(body(ex)))
                send(ex, 200, obj("success" to true, "message" to "stored", "data" to "${logs.size}"))
            }
            path == "/api/media" && post -> {
                val b = JsonParser.parseString(body(ex))
                media.add(obj("body" to b, "decrypted" to decryptAny(b)))
                send(ex, 200, obj("success" to true, "message" to "stored"))
            }
            path == "/api/logs" -> send(ex, 200, gson.toJson(logs))
            path == "/api/media" -> send(ex, 200, gson.toJson(media))
            // /ip answers with the caller's address as this loopback server sees it, which is a
            // loopback address. A public-IP service instead answers with the address it sees from
            // the internet.
            path == "/ip" -> send(ex, 200, obj("ip" to ex.remoteAddress.address.hostAddress))
            path == "/" || path.startsWith("/ping") -> send(ex, 200, obj("pong" to true, "count" to counts["GET $path"]?.get()))
            path == "/counts" -> send(ex, 200, gson.toJson(TreeMap(counts.mapValues { it.value.get() })))
            // Every known channel gets the same stored clip as one finite response, whereas a live
            // stream host keeps sending for as long as the channel is watched.
            path.startsWith("/live/") -> stream(ex, path)
            path.startsWith("/img/") && path.endsWith(".png") -> send(ex, 200, pngs.computeIfAbsent(path) { Media.png(it) }, "image/png")
            path == "/dns-query" -> {
                val msg = if (post) ex.requestBody.readBytes() else Base64.getUrlDecoder().decode(q["dns"] ?: "")
                send(ex, 200, dnsAnswer(msg), "application/dns-message")
            }
            else -> send(ex, 404, error("no route for ${ex.requestMethod} $path"))
        }
    }

    private fun login(ex: HttpExchange, q: Map<String, String>) {
        val code = q["code"] ?: ""
        val acc = accounts.firstOrNull { it.str("code") == code }
        if (acc == null) return send(ex, 200, envelope(null, false, false, "activation code not found"))
        if (expired(acc)) return send(ex, 200, envelope(null, false, false, "activation code expired"))
        q["mac_address"]?.takeIf { it.isNotBlank() }?.let { mac -> macBindings.values.removeIf { it == code }; macBindings[normMac(mac)] = code }
        val data = JsonObject().apply {
            for (k in listOf("username", "password", "hostName", "port", "expDate")) addProperty(k, acc.str(k))
            addProperty("success", true); addProperty("message", "ok")
        }
        send(ex, 200, envelope(data, encrypted = true))
    }

    private fun mobile(ex: HttpExchange, route: String, acc: JsonObject, q: Map<String, String>, post: Boolean) {
        val code = acc.str("code")
        when (route) {
            "lock_categories" -> {
                if (post) lockedIds[code] = ints(JsonParser.parseString(body(ex)))
                val locked = lockedIds.getValue(code)
                val list = categories.map { c -> c.deepCopy().apply { addProperty("locked", c["id"].asInt in locked) } }
                send(ex, 200, envelope(gson.toJsonTree(list), encrypted = !post))
            }
            "get-live-streams" -> send(ex, 200, envelope(JsonParser.parseString(fill(gson.toJson(channels), acc)), encrypted = false))
            "favourites" -> send(ex, 200, envelope(favourites.getValue(code), encrypted = false))
            "favourites/bulk" -> {
                favourites[code] = JsonParser.parseString(body(ex)).asJsonObject.getAsJsonArray("streams")
                send(ex, 200, envelope(favourites.getValue(code), encrypted = false))
            }
            "qr_codes" -> {
                val password = q["password_category"]
                val lang = q["lang"]
                if (password != null && lang != null) {
                    if (password.length < 4) return send(ex, 200, envelope(null, false, false, "password_category needs at least 4 characters"))
                    settings[code] = settings.getValue(code).deepCopy().apply { addProperty(PASSWORD_KEY, password); addProperty(LANGUAGE_KEY, lang) }
                }
                send(ex, 200, envelope(JsonParser.parseString(fill(settings.getValue(code).toString(), acc)), encrypted = true))
            }
            else -> send(ex, 404, error("no route for /api/mobile/$route"))
        }
    }

    /** allepg1..5 hold the days from two days ago to two days ahead; allepg.json (no number) holds today. */
    private fun epg(ex: HttpExchange, file: Int?) {
        val zone = ZoneId.systemDefault()
        val now = System.currentTimeMillis() / 1000
        val day = LocalDate.now(zone).plusDays(((file ?: 3) - 3).toLong())
        val dayStart = day.atStartOfDay(zone).toEpochSecond()
        val dayEnd = day.plusDays(1).atStartOfDay(zone).toEpochSecond()
        val list = JsonArray()
        guides.forEachIndexed { g, guide ->
            val programmes = guide.getAsJsonArray("programmes").map { it.asJsonObject }
            var start = dayStart
            var seq = 0
            while (start < dayEnd) {
                val p = programmes[seq % programmes.size]
                val stop = minOf(start + p["minutes"].asLong * 60, dayEnd)
                list.add(JsonObject().apply {
                    addProperty("id", (day.toEpochDay() % 10000).toInt() * 10000 + g * 500 + seq)
                    addProperty("start", start); addProperty("stop", stop)
                    addProperty("name", p.str("name")); addProperty("description", p.str("description"))
                    add("original_channel_ids", guide["channels"]); addProperty("playback_url", "")
                    addProperty("now_playing", if (now in start until stop) 1 else 0)
                })
                start = stop
                seq++
            }
        }
        send(ex, 200, envelope(list, encrypted = file != null))
    }

    /** /live/{username}/{password}/{id}.ts: the account must exist and be current, the channel known. */
    private fun stream(ex: HttpExchange, path: String) {
        val parts = path.removePrefix("/live/").split("/")
        val acc = accounts.firstOrNull { parts.size == 3 && it.str("username") == parts[0] && it.str("password") == parts[1] }
        val id = parts.lastOrNull()?.removeSuffix(".ts")?.toLongOrNull()
        when {
            acc == null || expired(acc) -> send(ex, 403, error("bad stream credentials"))
            channels.none { it["id"].asLong == id } -> send(ex, 404, error("no such stream"))
            else -> send(ex, 200, stream, "video/mp2t")
        }
    }

    /** RFC 8484 wire format: A records for the names in dns.json, an empty answer for their AAAA, NXDOMAIN for the rest. */
    private fun dnsAnswer(msg: ByteArray): ByteArray {
        var i = 12
        val labels = mutableListOf<String>()
        while (msg[i].toInt() != 0) { val n = msg[i].toInt(); labels.add(String(msg, i + 1, n, Charsets.US_ASCII)); i += n + 1 }
        val qEnd = i + 5
        val type = ((msg[i + 1].toInt() and 0xff) shl 8) or (msg[i + 2].toInt() and 0xff)
        val name = labels.joinToString(".").lowercase()
        counts.computeIfAbsent("DNS $name") { AtomicInteger() }.incrementAndGet()
        // Only names in dns.json resolve, and any other name gets NXDOMAIN. A DNS-over-HTTPS
        // resolver instead answers for every name that exists.
        val address = dnsNames[name]?.let { InetAddress.getByName(it).address }
        val answer = address != null && address.size == (if (type == 28) 16 else if (type == 1) 4 else -1)
        val out = java.io.ByteArrayOutputStream()
        out.write(msg, 0, 2)
        out.write(byteArrayOf(0x81.toByte(), if (address == null) 0x83.toByte() else 0x80.toByte(), 0, 1, 0, if (answer) 1 else 0, 0, 0, 0, 0))
        out.write(msg, 12, qEnd - 12)
        if (answer) {
            out.write(byteArrayOf(0xc0.toByte(), 12, 0, type.toByte(), 0, 1, 0, 0, 0, 60, 0, address!!.size.toByte()))
            out.write(address)
        }
        return out.toByteArray()
    }

    private fun envelope(data: JsonElement?, encrypted: Boolean, success: Boolean = true, message: String = "ok", forceLogout: Boolean = false) =
        JsonObject().apply {
            addProperty("success", success); addProperty("message", message)
            addProperty("is_encrypted", encrypted && data != null)
            when {
                data == null -> addProperty("data", "")
                encrypted -> addProperty("data", encrypt(data.toString()))
                else -> add("data", data)
            }
            addProperty("force_logout", forceLogout)
        }.toString()

    private fun error(message: String) = obj("success" to false, "message" to message)

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, gson.toJsonTree(v)) } }

    private fun account(code: String?) = accounts.firstOrNull { it.str("code") == code }?.takeUnless(::expired)

    private fun expired(acc: JsonObject) = acc["expDate"].asLong < System.currentTimeMillis() / 1000

    /** Fills {base}, {port} and, for an account, {stream} (its first stream host), {username}, {password}. */
    private fun fill(text: String, acc: JsonObject? = null): String {
        var s = text.replace("{base}", url).replace("{port}", "$port")
        if (acc != null) {
            val hosts = JsonParser.parseString(remoteConfigValues().getValue("ips")).asJsonObject.getAsJsonArray(acc.str("hostName"))
            s = s.replace("{stream}", hosts[0].asString).replace("{username}", acc.str("username")).replace("{password}", acc.str("password"))
        }
        return s
    }

    /** The ids of a PostCategoriesRequest: the first array of numbers in the body, whatever its key. */
    private fun ints(e: JsonElement): List<Int> = when {
        e.isJsonArray -> e.asJsonArray.map { it.asInt }
        e.isJsonObject -> e.asJsonObject.entrySet().firstOrNull { it.value.isJsonArray }?.let { ints(it.value) } ?: emptyList()
        else -> emptyList()
    }

    /** The media body carries one encrypted string (AesEncryptionDataRequest): decrypt the first that decrypts. */
    private fun decryptAny(e: JsonElement): String? = when {
        e.isJsonPrimitive -> runCatching { decrypt(e.asString) }.getOrNull()
        e.isJsonObject -> e.asJsonObject.entrySet().firstNotNullOfOrNull { decryptAny(it.value) }
        else -> null
    }

    private fun query(ex: HttpExchange): Map<String, String> {
        val m = LinkedHashMap<String, String>()
        ex.requestURI.rawQuery?.split("&")?.filter { it.isNotEmpty() }?.forEach {
            val k = URLDecoder.decode(it.substringBefore("="), "UTF-8")
            if (k !in m) m[k] = URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
        return m
    }

    /** A request body as the log shows it: text cut to 300 characters, other content as its size and type. */
    private fun shown(ex: HttpExchange, body: ByteArray): String {
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        return if ("json" in type || "text" in type || "form" in type) body.toString(Charsets.UTF_8).replace('\n', ' ').take(300)
        else "[${body.size} bytes $type]"
    }

    private fun body(ex: HttpExchange) = ex.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun send(ex: HttpExchange, status: Int, json: Any) = send(ex, status, json.toString().toByteArray(), "application/json; charset=utf-8")

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    companion object {
        /** Keys of the settings (SettingRemoteDto) that GET /api/mobile/qr_codes?password_category=&lang= sets. */
        const val PASSWORD_KEY = "password_category"
        const val LANGUAGE_KEY = "language"
        private val KEY = SecretKeySpec("Vx4yM9rZ3eA8yG5s".toByteArray(Charsets.US_ASCII), "AES")

        /** Starts on a free loopback port, reading stubs/backend/data (or the dir in -Dxplus.backend.data). */
        fun start(dataDir: File = File(System.getProperty("xplus.backend.data") ?: "stubs/backend/data")) = BackendStandIn(dataDir)

        /** The app's scheme: AES/CBC/PKCS5Padding, random 16-byte IV prepended, Base64 of iv || ciphertext. */
        fun encrypt(text: String): String {
            val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
            val c = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, KEY, IvParameterSpec(iv)) }
            return Base64.getEncoder().encodeToString(iv + c.doFinal(text.toByteArray(Charsets.UTF_8)))
        }

        fun decrypt(data: String): String {
            val bytes = Base64.getDecoder().decode(data)
            val c = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, KEY, IvParameterSpec(bytes, 0, 16)) }
            return c.doFinal(bytes, 16, bytes.size - 16).toString(Charsets.UTF_8)
        }

        private fun normMac(mac: String) = mac.replace(":", "").lowercase()
        private fun JsonObject.str(key: String): String = get(key)?.takeUnless { it is JsonNull }?.asString ?: ""
    }
}
