/*
 * Read-only settings contract implemented by SettingRemoteDto, so use cases can return settings as
 * SettingModel.
 */
package com.velvenor.xplus.domain.models

interface SettingModel {
    val language: String
    val firebaseLink: String
    val remoteControlId: String
    val remoteControlAndroidQrCode: String
    val remoteControlIosQrCode: String
    val androidQrCode: String
    val firstSubCode: String
    val iosQrCode: String
    val secondSubCode: String
    val categoryPassword: String
}
