/*
 * Builds an OkHttp-backed Media3 data source factory whose host lookups go through DNS-over-HTTPS,
 * with the system resolver as fallback. The DoH endpoint, the bootstrap address and the mode come
 * from private shared preferences, and a Firebase Remote Config fetch started in the constructor
 * overwrites them asynchronously. Because dohDns reads those preferences only once, while the
 * instance is built, fetched values reach only DohClient instances created afterwards.
 */
package com.velvenor.xplus.data.remote.retrofit

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import androidx.media3.datasource.okhttp.OkHttpDataSource
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import java.net.InetAddress
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps

class DohClient(context: Context) {




    private val bootstrapClient = OkHttpClient.Builder()
        .build()

    data class DnsObject(
        val dns_type: String,
        val dnsname: String,
        val dnsnameservers: String
    )

    private val remoteConfig = Firebase.remoteConfig
    private val sharedPreferences =
        context.getSharedPreferences("DohClientPref", Context.MODE_PRIVATE)
    private val gson = Gson()


    /**
     * This block must stay below remoteConfig, sharedPreferences and gson, which the fetch uses.
     * The fetch only registers a listener, so dohDns is still built from the previously stored
     * values.
     */
    init {
        getFromRemoteConfig()
    }


    private fun getLink() =
        sharedPreferences.getString(dnsNameKey, "https://cloudflare-dns.com/dns-query")!!
            .also { Log.d("vvvvvvvvvvvvvvvvvv", it) }


    private fun getHost() = sharedPreferences.getString(dnsServerKey, "1.1.1.1")!!


    /**
     * An unset type reads as "", so the result is false and no bootstrap address is pinned.
     */
    private fun shallBeApplied() =
        (sharedPreferences.getString(dnsTypeKey, "") == "doh").also { Log.d("vvvvvvvvvvvvvv", it.toString()) }


    /**
     * DoH is used whatever the stored type is. The type only decides whether the resolver's own
     * hostname is pinned to the stored address or resolved by the system. For example, with
     * nothing stored, queries are POSTed to the Cloudflare default.
     */
    val dohDns =
        DnsOverHttps.Builder().client(bootstrapClient)
            .url(getLink().toHttpUrl())
            .includeIPv6(true)
            .also {
                // Only pin the bootstrap resolver address when the stored DNS type is DoH
                if (shallBeApplied())
                    it.bootstrapDnsHosts(InetAddress.getByName(getHost()))
            }
            .post(true) // Use POST requests for DoH
            .build()


    val fallbackDns = Dns.SYSTEM

    private fun getFromRemoteConfig() {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {

                    val dnsJson = remoteConfig.getString("dns")
                    // The field names in the "dns" JSON must match DnsObject's property names
                    // exactly.
                    // A missing ("") or malformed value keeps the stored preferences.
                    val dnsObject = runCatching { gson.fromJson(dnsJson, DnsObject::class.java) }
                        .getOrNull() ?: return@addOnCompleteListener
                    // Android treats putString with null as a removal, and Gson leaves missing
                    // keys null. So a key absent from the JSON clears that preference, and the
                    // getters fall back to their defaults.
                    sharedPreferences.edit {
                        putString(dnsTypeKey, dnsObject.dns_type)
                        putString(dnsNameKey, dnsObject.dnsname)
                        putString(dnsServerKey, dnsObject.dnsnameservers)
                    }
                } else {
                    Log.e("RemoteConfig", "Fetch failed", task.exception)
                }
            }
    }


    // Resolves over DoH and falls back to the system resolver on any failure
    val safeDns = object : Dns { override fun lookup(hostname: String) = run {
        Log.d("ccccccccccccccccc", hostname)
        try {
            dohDns.lookup(hostname).also {
                Log.d("ccccccccccccccccc def", hostname)
            }
        } catch (e: Exception) {
            // This catches any DoH failure, such as an UnknownHostException. If the system lookup
            // also fails, its exception propagates to OkHttp.
            fallbackDns.lookup(hostname)
                .also {
                    Log.d("ccccccccccccccccc look", hostname)
                }
        }

    } }



    private val okHttpClient = OkHttpClient.Builder()
        .followRedirects(true)
        .followSslRedirects(true)
        .dns(safeDns)
        .build()


    /**
     * Media3 requests made through this factory carry this user agent and resolve hosts via
     * safeDns.
     */
    val okHttpDataSourceFactory =
        OkHttpDataSource.Factory(okHttpClient)
            .setUserAgent("TouroBox 256")


    companion object {
        private val dnsTypeKey = "dns_type"
        private val dnsNameKey = "dnsname"
        private val dnsServerKey = "dnsnameservers"
    }


}
