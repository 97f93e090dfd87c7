/*
 * Android foreground service started through launch: each start posts an ongoing notification,
 * enters the foreground as a data-sync service and runs the EPG refresh on an IO scope. When the
 * refresh ends, thrown or not, the notification is removed and that start is stopped; onDestroy
 * cancels the scope.
 */
package com.velvenor.xplus.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.dravania.app.R
import com.velvenor.xplus.domain.useCase.UpdateAllEpgUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Refreshes the whole EPG in the foreground, then stops itself.
 */
class EpgForegroundService : Service(), KoinComponent {
    private val updateAllEpgUseCase: UpdateAllEpgUseCase by inject()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(getString(R.string.app_name))
            .setOngoing(true)
            .build()
        // A service begun with startForegroundService must call startForeground promptly, so this
        // runs before any work is launched.
        ServiceCompat.startForeground(
            this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
        scope.launch {
            runCatching { updateAllEpgUseCase() }
            ServiceCompat.stopForeground(this@EpgForegroundService, ServiceCompat.STOP_FOREGROUND_REMOVE)
            // stopSelf(startId) only stops the service if no newer start arrived, so overlapping
            // starts each let their refresh finish.
            stopSelf(startId)
        }
        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "running-channel"
        private const val NOTIFICATION_ID = 1

        fun launch(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, EpgForegroundService::class.java))
        }
    }
}
