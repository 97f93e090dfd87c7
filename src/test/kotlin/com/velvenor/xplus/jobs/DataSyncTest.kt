package com.velvenor.xplus.jobs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velvenor.xplus.AppTest
import com.velvenor.xplus.data.local.localDto.SettingModelLocalDto
import com.velvenor.xplus.data.local.newDao.AppDao
import com.velvenor.xplus.data.remote.remoteDtos.SettingRemoteDto
import com.velvenor.xplus.domain.repo.Repository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

class DataSyncTest : AppTest() {
    private fun file(name: String) = JsonParser.parseString(File("stubs/backend/data/$name").readText()).asJsonArray.map { it as JsonObject }

    @Test fun afterLoginCategoriesChannelsFavouritesEpgAndSettingsAreStoredAsTheBackendHasThem() {
        val r = loggedIn()
        val dao = GlobalContext.get().get<AppDao>()
        assertEquals(file("categories.json").map { Triple(it["id"].asInt, it["category_name"].asString, it["locked"].asBoolean) },
            runBlocking { dao.getCategory() }.map { Triple(it.id, it.name, it.isLocked) })

        val channels = runBlocking { dao.getAllChannels() }
        assertEquals(file("channels.json").map { listOf(it["id"].asLong, it["num"].asInt, it["category_id"].asInt, it["stream_display_name"].asString) },
            channels.map { listOf(it.channelId, it.number, it.categoryId, it.streamTitle) })
        assertEquals("http://stream1.xplus.test:${backend.port}/live/alice/al1ce-pw/101.ts", channels[0].streamUrl)
        // The stored favourites must match the first account's favourites list exactly, in
        // stored-channel order.
        assertEquals(file("accounts.json")[0]["favourites"].asJsonArray.map { it.asLong }, channels.filter { it.isFavorite }.map { it.channelId })

        // the EPG service stores the five days of allepg1..5 (times in ms)
        val epg = (1..5).flatMap { backend.data("/epg/allepg$it.json").asJsonArray.map { p -> p as JsonObject } }
            .flatMap { p -> p["original_channel_ids"].asJsonArray.map { "${it.asLong}@${p["start"].asLong * 1000} ${p["name"].asString}" } }.sorted()
        // Each expected programme appears once per original channel id, with its start converted
        // from seconds to ms. The check polls because the EPG may be stored after the drawer
        // shows.
        assertTrue(r.until { runBlocking { dao.getAllEpg() }.map { "${it.channelId}@${it.start} ${it.title}" }.sorted() == epg })

        val settings = Gson().fromJson(backend.data("/api/mobile/qr_codes?code=48213657"), SettingRemoteDto::class.java)
        assertEquals(SettingModelLocalDto.fromSettingModel(settings), runBlocking { GlobalContext.get().get<Repository>().getLocalSettings() })
    }
}
