/*
 * The objects carry no data, so each value is a singleton that can be compared with == or matched
 * in a when with no else branch.
 */
package com.velvenor.xplus.ui.settings

/**
 * The setting whose dialog or action SettingsScreen shows; None shows nothing.
 */
sealed class SettingsSealed {
    object None : SettingsSealed()
    object AutoSync : SettingsSealed()
    object LockedCategories : SettingsSealed()
    object RcMobile : SettingsSealed()
    object RcOff : SettingsSealed()
    object ChangePassword : SettingsSealed()
    object PersonalData : SettingsSealed()
    object DownloadAndroid : SettingsSealed()
    object DownloadIos : SettingsSealed()
}
