/*
 * Koin module with one app-wide DohClient and a factory that builds a fresh RetrofitWrapper per
 * lookup from three parameters, whose order must be baseUrl, mac, uid.
 */
package com.velvenor.xplus.di

import com.velvenor.xplus.data.remote.retrofit.DohClient
import com.velvenor.xplus.data.remote.retrofit.RetrofitWrapper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val networkModule = module {
    single { DohClient(androidContext()) }
    // RepositoryImplServices injects it with parametersOf(baseUrl, mac, uid).
    factory { (baseUrl: String, mac: String, uid: String) ->
        RetrofitWrapper(androidContext(), baseUrl, mac, uid)
    }
}
