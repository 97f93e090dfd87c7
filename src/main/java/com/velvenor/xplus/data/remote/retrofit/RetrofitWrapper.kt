/*
 * Builds the Retrofit API service used by the app on top of an OkHttp client whose interceptor
 * adds device identification query parameters and a User-Agent header to every request, with DNS
 * resolved through the injected DohClient. The OkHttp builder is one shared, mutable field: each
 * call to getRetrofitInstance builds a new client and Retrofit from it. Interceptors added later
 * therefore reach only instances built after them. getInstance lazily creates the service from the
 * current Retrofit and caches it. updateBaseUrl and startActivationCodeInterception replace the
 * Retrofit and clear that cache.
 */
package com.velvenor.xplus.data.remote.retrofit

import android.content.Context
import android.util.Log
import com.velvenor.xplus.common.UID
import com.velvenor.xplus.common.utils.Constants
import com.velvenor.xplus.data.remote.remoteDtos.EncryptedResponseAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitWrapper(
    private var context: Context,
    private var baseUrl: String?,
    private val macAddress: String? = Constants.MAC_ADDRESS,
    private val uid: String,
    private val appName: String = Constants.APP_NAME,
    private val deviceType: String = Constants.DEVICE_TYPE,
    private val appVersion: String = "2.4.6",
    private val streamType: String = "live",
) : KoinComponent {
private  val userAgent= "TouroBox 256"
    /**
     * Resolved lazily, but the client initializer below reads safeDns, so Koin must already
     * provide a DohClient when this wrapper is constructed.
     */
    private val dohClient: DohClient by inject()
    fun removeColonsFromMac(macAddress: String): String {
        return macAddress.replace(":", "")
    }

    // Every request carries the device identification query parameters
    private val client: OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(10, java.util.concurrent.TimeUnit.SECONDS)
        .writeTimeout(0, java.util.concurrent.TimeUnit.SECONDS)
        .dns(dohClient.safeDns)
        .readTimeout(0, java.util.concurrent.TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request()
            // addQueryParameter appends rather than replaces, so a URL that already has one of
            // these names ends up carrying it twice. The !! makes the interceptor throw when
            // getEthMac returns null.
            val newUrl: HttpUrl = request.url.newBuilder()
                .addQueryParameter("mac_address", macAddress)
                .addQueryParameter("mac", macAddress)
                .addQueryParameter("new_mac_address", removeColonsFromMac(UID.getEthMac()!!))
                .addQueryParameter("uid", uid)
                .addQueryParameter("new_uid", UID().getDeviceSerial(context))
                .addQueryParameter("app_name", appName)
                .addQueryParameter("device_type", deviceType)
                .addQueryParameter("type", streamType)
                .addQueryParameter("appver", appVersion)
                .build()
            // header() replaces any User-Agent the caller set.
            val newRequest: Request = request.newBuilder()
                .url(newUrl)
                .header("User-Agent", userAgent)
                .build()

            chain.proceed(newRequest)
        }
        .addInterceptor(LoggingInterceptor())

    private var apiServicesInstance: RetrofitApiService? = null

    /**
     * The initializer runs before the init block and clears apiServicesInstance, which init then
     * fills.
     */
    @Volatile
    private var retrofitInstance: Retrofit = getRetrofitInstance()

    init {
        apiServicesInstance = retrofitInstance.create(RetrofitApiService::class.java)
    }

    /**
     * Clearing the cached service makes the next getInstance create it on the Retrofit returned
     * here.
     */
    private fun getRetrofitInstance(): Retrofit {
        apiServicesInstance = null
        // Create a Moshi builder
        val moshi = Moshi.Builder()
            .add(EncryptedResponseAdapter()) // Register the EncryptedResponseAdapter
            .add(KotlinJsonAdapterFactory()) // The other Kotlin DTOs; added last so the adapters above win
            .build() // Build the Moshi instance
        return Retrofit.Builder()
            .client(client.build())
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .build()
    }
    fun updateBaseUrl(baseUrl: String) {
        // A blank URL is ignored, and the current Retrofit stays in use.
        if (baseUrl.isBlank()) {
            return
        }
        this.baseUrl = baseUrl
        if (activeCode!=null){
            startActivationCodeInterception(activeCode!!)
        }
        retrofitInstance = getRetrofitInstance()



    }
 private var addedCode=0
    private var activeCode:String?=null
    fun getInstance(): RetrofitApiService {
        Log.d("hhhhhhhh", (activeCode != null).toString())
        if (apiServicesInstance == null) {
            apiServicesInstance =
                retrofitInstance.create(RetrofitApiService::class.java)
        }
        return apiServicesInstance!!
    }

    fun startActivationCodeInterception(activeCode: String) {
        Log.d("Aaaaaaa", "activation code received")
        // Only the first call takes effect. After start("A") and then start("B"), requests still
        // carry code=A.
        if (addedCode>0) return
        addedCode++
        this.activeCode=activeCode


        // Added after the first LoggingInterceptor, so that one logs the URL before code is
        // appended, and the second one logs it with the code.
        client.addInterceptor { chain ->
            val request = chain.request()
            val url = request.url.newBuilder()
                    .addQueryParameter("code", activeCode)
                    .build()
                val newReq = request.newBuilder().url(url).build()
                chain.proceed(newReq)
            }.addInterceptor(LoggingInterceptor())

        // Rebuilding is needed because the previous client was built before this interceptor
        // existed.
        retrofitInstance = getRetrofitInstance()
        apiServicesInstance = null

    }

}
