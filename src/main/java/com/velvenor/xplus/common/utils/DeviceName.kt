/*
 * Builds a label from the manufacturer and the model, separated by one space.
 */
package com.velvenor.xplus.common.utils

import android.os.Build

fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"
