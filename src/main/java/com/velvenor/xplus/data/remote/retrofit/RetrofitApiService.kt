/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation. Each call is
 * a suspend function that either returns the converted DTO or throws. Paths starting with "/"
 * resolve against the root of the configured base URL, while @Url parameters replace it. This lets
 * the IP lookup, the encryption-data upload, the error upload, pings and custom EPG sources reach
 * other hosts.
 */
package com.velvenor.xplus.data.remote.retrofit

import com.velvenor.xplus.data.remote.remoteDtos.AesEncryptedResponse
import com.velvenor.xplus.data.remote.remoteDtos.AesEncryptionDataRequest
import com.velvenor.xplus.data.remote.remoteDtos.BulkErrors
import com.velvenor.xplus.data.remote.remoteDtos.BulkFavouritesRequest
import com.velvenor.xplus.data.remote.remoteDtos.EncryptedResponse
import com.velvenor.xplus.data.remote.remoteDtos.NormalResponse
import com.velvenor.xplus.data.remote.remoteDtos.PostCategoriesRequest
import com.velvenor.xplus.data.remote.remoteDtos.UserIpResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface RetrofitApiService {






    /**
     * Callers may omit the argument; the full default URL is then sent and the base URL is
     * ignored.
     */
    @GET
    suspend fun getUserIp(
        @Url baseUrl : String = "https://api.ipify.org/?format=json"
    ) : UserIpResponse



    @GET("/api/active-codes/actions/get-data/mac-address")
    @Headers("Cache-control: no-cache")
    suspend fun loginWithMac(



    ):NormalResponse


    @GET("/api/active-codes/actions/get-data")
    @Headers("Cache-control: no-cache")
    suspend fun loginActiveCode(

        @Query("code") activeCode: String,
        @Query("fb") firebaseToken: String?,


    ):EncryptedResponse



    @GET("/api/mobile/favourites")
    @Headers("Cache-control: no-cache")
    suspend fun getFavourites():EncryptedResponse



    /**
     * With the default argument, the request is /api/mobile/get-live-streams?type=live.
     */
    @GET("/api/mobile/get-live-streams")
    suspend fun loadLiveChannels(
        @Query("type") type : String = "live"
    ):EncryptedResponse

    @GET("/api/mobile/qr_codes")
    @Headers("Cache-control: no-cache")
    suspend fun getSettings():EncryptedResponse






    @POST
    suspend fun storeEncryptionData(
        @Url endpoint : String = "https://media.example/api/media/api/media",
        @Body params : AesEncryptionDataRequest
    ):AesEncryptedResponse




    @POST
    @Headers("Cache-control: no-cache")
    suspend fun sendBulkErrors(
        @Url endpoint : String ,
         @Body body: BulkErrors
    ):NormalResponse




    @POST("/api/mobile/favourites/bulk")
    suspend fun sendBulkFavourites(
        @Body params : BulkFavouritesRequest
    ):EncryptedResponse





    /**
     * This call declares no result, so callers learn only whether it completed or threw; no body
     * is handed back.
     */
    @GET
    @Headers("Cache-control: no-cache")
    suspend fun firePing(
        @Url url: String
    )

    @POST("/api/mobile/lock_categories")
    suspend fun setLockedCategories(
        @Body body: PostCategoriesRequest
    ):EncryptedResponse

    @GET("/api/mobile/lock_categories")
    suspend fun getCategories():EncryptedResponse


    /**
     * This uses the same path as getSettings but also sends the two query parameters.
     */
    @GET("/api/mobile/qr_codes")
    @Headers("Cache-control: no-cache")
    suspend fun setSettings(
        @Query("password_category") password_category: String,
        @Query("lang") lang: String
    ):EncryptedResponse

    @GET("/allepg.json")
    @Headers(
        "Content-Type: application/json; charset=utf-8"
    )
    suspend fun getAllEpg(): EncryptedResponse


    @GET
    @Headers(
        "Content-Type: application/json; charset=utf-8"
    )
    suspend fun getAllEpgWithUrl(
       @Url url : String
   ): EncryptedResponse


}
