package com.velvenor.xplus.data.remote.remoteDtos

import com.google.gson.annotations.SerializedName
import com.velvenor.xplus.domain.models.SettingModel

/**
 * Gson fills these from the snake_case keys of the settings answer.
 */
data class SettingRemoteDto(
    @SerializedName("language")
    override val language: String,
    @SerializedName("firebase_link")
    override val firebaseLink: String,
    @SerializedName("remote_control_id")
    override val remoteControlId: String,
    @SerializedName("remote_control_android_qr_code")
    override val remoteControlAndroidQrCode: String,
    @SerializedName("remote_control_ios_qr_code")
    override val remoteControlIosQrCode: String,
    @SerializedName("android_qr_code")
    override val androidQrCode: String,
    @SerializedName("first_sub_code")
    override val firstSubCode: String,
    @SerializedName("ios_qr_code")
    override val iosQrCode: String,
    @SerializedName("second_sub_code")
    override val secondSubCode: String,
    @SerializedName("password_category")
    override val categoryPassword: String
) : SettingModel
