/*
 * Backs the settings screen. On creation it loads the stored settings, copies each field into the
 * preference helper, then publishes the settings and the category list as Compose state. The lite
 * mode, column type and PiP toggles go through use cases, and the first two read the current value
 * from state captured at construction. Password changes pass through validatePassword, whose
 * ValidationResult stays visible until clearPasswordValidationResult sets it back to null. When
 * the view model is cleared, the current category password and language are sent through
 * setSettingsUseCase.
 */
package com.velvenor.xplus.ui.settings

import android.content.Context
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dravania.app.R
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import com.velvenor.xplus.domain.models.Category
import com.velvenor.xplus.domain.models.SettingModel
import com.velvenor.xplus.domain.useCase.AccessColumnTypeUseCase
import com.velvenor.xplus.domain.useCase.AccessLiteModeState
import com.velvenor.xplus.domain.useCase.AccessPipPlayerUseCase
import com.velvenor.xplus.domain.useCase.GetCategoriesUseCase
import com.velvenor.xplus.domain.useCase.GetSettingsUseCase
import com.velvenor.xplus.domain.useCase.SetSettingsUseCase
import com.velvenor.xplus.domain.useCase.StoreEncryptionDataUseCase
import com.velvenor.xplus.domain.useCase.UpdateCategoryUseCase
import com.velvenor.xplus.ui.navigation.NavigationViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsViewModel(
    val navigationViewModel: NavigationViewModel,
    private val helper: LegacyPrefHelper,
    private val getSettingsUseCase: GetSettingsUseCase,
    private val setSettingsUseCase: SetSettingsUseCase,
    private val getCategoriesUseCase: GetCategoriesUseCase,
    private val updateCategoryUseCase: UpdateCategoryUseCase,
    private val accessLiteModeState: AccessLiteModeState,
    private val columnTypeUseCase: AccessColumnTypeUseCase,
    private val storeEncryptionDataUseCase: StoreEncryptionDataUseCase,
    private val accessPipPlayerUseCase: AccessPipPlayerUseCase,
) : ViewModel() {

    /**
     * Captured once at construction. changeImageActiveState reads its current value and writes the
     * inverse back through the same use case.
     */
    private val isLiteModeActive = accessLiteModeState()

    /**
     * Public so the screen can observe it. changeColumnType flips its current value, so true
     * becomes false.
     */
    val columnTypeFlow = columnTypeUseCase()

    private val isPipPlayerActive = accessPipPlayerUseCase()

    /**
     * Null means there is no message to show. validatePassword sets it and
     * clearPasswordValidationResult resets it.
     */
    private val _passwordValidationResult: MutableState<ValidationResult?> = mutableStateOf(null)
    val passwordValidationResult: State<ValidationResult?> get() = _passwordValidationResult

    /**
     * Stays null until the init coroutine has finished loading the settings.
     */
    private val _settingsInfo: MutableState<SettingModel?> = mutableStateOf(null)
    val settingsInfo: State<SettingModel?> get() = _settingsInfo

    /**
     * Starts empty so the screen can render before getCategoriesUseCase returns.
     */
    private val _categories : MutableState<List<Category>> = mutableStateOf(emptyList())

    /**
     * Exposes the MutableState itself rather than a read-only State, so callers can also write to
     * it.
     */
    val categories get() = _categories


    init {
        Log.d("llll", "init settings view model")
        viewModelScope.launch {
            // Fetch settings info and update helper
            val settings = getSettingsUseCase()

            // The helper is filled before _settingsInfo is published, so observers of the new
            // state find the preferences already updated.
            settings.apply {
                helper.setLanguage(language)
                helper.setInstanceUrl(firebaseLink)
                helper.setRcCodeImg(remoteControlId)
                helper.setRcAndroidQr(remoteControlAndroidQrCode)
                helper.setRcIosQr(remoteControlIosQrCode)
                helper.setQrCodeImg(androidQrCode)
                helper.setExtraQRCodeImageOne(firstSubCode)
                helper.setQrCodeImg2(iosQrCode)
                helper.setExtraQRCodeImageTwo(secondSubCode)
                Log.d("YourViewModel", "Language: $language")
                Log.d("YourViewModel", "Instance URL: $firebaseLink")
                Log.d("YourViewModel", "RC Code Img: $remoteControlId")
                Log.d("YourViewModel", "RC Android QR: $remoteControlAndroidQrCode")
                Log.d("YourViewModel", "RC iOS QR: $remoteControlIosQrCode")
                Log.d("YourViewModel", "QR Code Img: $androidQrCode")
                Log.d("YourViewModel", "QR Code Img2: $iosQrCode")
                Log.d("YourViewModel", "Extra QR Code Image One: $firstSubCode")
                Log.d("YourViewModel", "Extra QR Code Image Two: $secondSubCode")

            }

            _settingsInfo.value = settings

            // Runs after settingsInfo is set, in the same coroutine, so categories always arrive
            // second.
            _categories.value = getCategoriesUseCase(true)


        }
    }


    /**
     * The work is launched and not awaited, and it is cancelled if the view model is cleared
     * first.
     */
    fun storeEncryptionData() {
        viewModelScope.launch {
            storeEncryptionDataUseCase()
        }
    }



        /**
         * Each call toggles the flag, so two calls restore the starting value.
         */
        fun changeImageActiveState() {
            accessLiteModeState(!isLiteModeActive.value)
        }

        fun changeColumnType() {
            columnTypeUseCase(!columnTypeFlow.value)
        }

    /**
     * The save and the reload run in one coroutine, so the reload only starts after the new lock
     * state is stored.
     */
    fun updateCategories(id: Int, isLocked: Boolean) {
        viewModelScope.launch {
            updateCategoryUseCase(id, isLocked)
            // Reloads the live categories so a locked one leaves the live list at once.
            navigationViewModel.liveSectionController.getCategories()
        }
    }

    /**
     * The rules are checked in order and the first failure sets the result; only the last branch
     * saves the password. For example, with "1234" stored, old "1234" and new "12", the new
     * password differs and is not blank, but its length of 2 is below 4, so the length message is
     * returned.
     */
    fun validatePassword(oldPassword: String?, newPassword: String?, confirmPassword: String?, context: Context) {
        _passwordValidationResult.value = if (oldPassword.isNullOrBlank()) {
            ValidationResult(
                false,
                context.getString(R.string.old_password_is_required)
            )
        } else if (oldPassword != helper.categoryPassword) {
            ValidationResult(
                false,
                context.getString(R.string.old_password_is_incorrect)
            )
        } else if (newPassword == helper.categoryPassword) {
            ValidationResult(
                false,
                context.getString(R.string.new_password_must_be_different_from_the_old_password)
            )
        } else if (newPassword.isNullOrBlank()) {
            ValidationResult(
                false,
                context.getString(R.string.new_password_is_required)
            )
        } else if (newPassword.length < 4) {
            ValidationResult(
                false,
                context.getString(R.string.password_must_be_at_least_4_characters_long)
            )
        } else if (confirmPassword.isNullOrBlank()) {
            ValidationResult(
                false,
                context.getString(R.string.please_confirm_your_password)
            )
        } else if (newPassword != confirmPassword) {
            // The check is exact, so "abcd" and "abcd " do not match.
            ValidationResult(false, context.getString(R.string.passwords_do_not_match))
        } else {
            // Password changed successfully
            changePassword(newPassword)
            ValidationResult(
                true,
                context.getString(R.string.password_changed_successfully)
            )
        }
    }

    /**
     * Saves the trimmed value, so "abcd " is stored as "abcd".
     */
    private fun changePassword(newPassword: String) {
            helper.setCategoryPassword(newPassword.trim())
    }

    override fun onCleared() {
        // viewModelScope is already cancelled here: the upload outlives the view model
        GlobalScope.launch {
            // Sends the values held at clear time, including any password saved through
            // changePassword.
            setSettingsUseCase(helper.categoryPassword, helper.getLanguage())
        }

        super.onCleared()


    }

    fun clearPasswordValidationResult() {
        // Returns the state to null, as it was before any validation.
        _passwordValidationResult.value = null
    }

    fun switchPipPlayer() {
        // The toggle lives inside the use case, and no current value is passed in.
        accessPipPlayerUseCase.changeState()
    }

    /**
     * Both return the same objects captured at construction on every call.
     */
    fun isLiteModeActive() = isLiteModeActive
    fun isPipPlayerActive() = isPipPlayerActive
}
