/*
 * Observes the app from outside for tests. A navigation listener appends each new outer route to a
 * list that keeps growing after it is returned; the route's query part is cut off, and a route
 * equal to the last one recorded is skipped. Plain GETs read the HTTP backend's answers and its
 * request counters.
 */
package com.velvenor.xplus.jobs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL
import stubs.backend.BackendStandIn
import stubs.host.Remote

/** The outer routes the activity takes from now on (splash, login, loading, drawer). */
fun Remote.routes(): List<String> = mutableListOf<String>().also { seen ->
    activity.activityOuterNavController.addOnDestinationChangedListener { _, d, _ ->
        d.route?.substringBefore('?')?.let { if (seen.lastOrNull() != it) seen += it }
    }
}

/** The stand-in's answer at [path]: its envelope's data as JSON, decrypted when flagged. */
fun BackendStandIn.data(path: String): JsonElement {
    val envelope = JsonParser.parseString(URL(url + path).readText()).asJsonObject
    val data = envelope["data"]
    // The envelope always carries is_encrypted. When it is true, data is a Base64 string that is
    // decrypted and parsed again; otherwise data is the JSON itself.
    return if (envelope["is_encrypted"].asBoolean) JsonParser.parseString(BackendStandIn.decrypt(data.asString)) else data
}

/** The stand-in's request counts ("GET /path", "DNS name"). */
fun BackendStandIn.counts(): JsonObject = JsonParser.parseString(URL("$url/counts").readText()).asJsonObject
