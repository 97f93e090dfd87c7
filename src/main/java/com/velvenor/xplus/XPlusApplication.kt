/*
 * Sets up the app process. It initialises Firebase, then starts Koin with the generated default
 * module and five listed modules. On API 26 and above it registers a high-importance
 * "running-channel" notification channel. It also supplies Coil's image loader and WorkManager's
 * default configuration.
 */
package com.velvenor.xplus

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.work.Configuration
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.util.DebugLogger
import com.google.firebase.FirebaseApp
import com.velvenor.xplus.di.appModule
import com.velvenor.xplus.di.networkModule
import com.velvenor.xplus.di.repositoryModule
import com.velvenor.xplus.di.usecaseModule
import com.velvenor.xplus.di.viewModelModule
import kotlin.io.resolve
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.ksp.generated.defaultModule

class XPlusApplication:Application() , ImageLoaderFactory, Configuration.Provider {
    // WorkManager starts on first use with this configuration (UploadWorker).
    override val workManagerConfiguration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)


        startKoin {
            androidContext(this@XPlusApplication)
            defaultModule()
            modules(
                appModule,
                networkModule,
                repositoryModule,
                usecaseModule,
                viewModelModule,
            )

        }
        // Notification channels exist only from API 26. Registering the same id again on later
        // launches does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val newChannel =
                NotificationChannel("running-channel", "download", NotificationManager.IMPORTANCE_HIGH)
            val notificationManager: NotificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(newChannel)
        }
    }

    override fun newImageLoader() = ImageLoader.Builder(this)
        .allowHardware(true)
        .components {
            // ImageDecoderDecoder needs API 28. Older devices fall back to GifDecoder for animated
            // images.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }
        .memoryCache {
            // This is a fraction of the app's available memory. With 256 MB available, the cache
            // gets about 0.26 MB.
            MemoryCache.Builder(this)
                .maxSizePercent(0.001)
                .build()
        }
        .diskCache {
            // This is 1,073,741,824 bytes, stored in an "image_cache" folder under the app cache
            // directory, which the system may clear.
            DiskCache.Builder()
                .directory(this.cacheDir.resolve("image_cache"))
                .maxSizeBytes(1024L * 1024 * 1024) // 1GB
                .build()
        }
        .logger(DebugLogger())
        .respectCacheHeaders(false)
        .build()
}
