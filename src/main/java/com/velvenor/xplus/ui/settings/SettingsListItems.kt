/*
 * Builds the settings rows for a TV lazy list, where each row is a tile whose click callback is an
 * action object. The personal data, locked categories, change password and QR rows hand their
 * actions the same dialog-open flag and selected-setting state. Toggle rows take their initial
 * switch position from the view model's flows or from the preference helper. The pip and QR rows
 * appear only when the matching Constants checks return true.
 */
package com.velvenor.xplus.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.dravania.app.R
import com.velvenor.xplus.common.utils.Constants
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper

internal class SettingsListItems(private val isDialogOpened: MutableState<Boolean>, private val selectedSetting: MutableState<SettingsSealed>, private val helper: LegacyPrefHelper,
                                 private val settingsViewModel: SettingsViewModel) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        SettingsListTile(
            R.drawable.ic_person, stringResource(R.string.personal_data), null,
            onClicked = remember(isDialogOpened, selectedSetting) {
                SettingsScreenPersonalDataClick(isDialogOpened, selectedSetting)
            })

        // Unlike the dialog rows, this callback is not wrapped in remember, so a new instance is
        // created on each recomposition.
        SettingsListTile(
            R.drawable.ic_sync, stringResource(R.string.automatic_sync), helper.autoSync,
            onClicked = SettingsScreenAutoSyncClick(helper, selectedSetting)
        )


        // Shown only when Constants.isWithPipPLayer() returns true; its title is a literal string
        // rather than a string resource.
        if (Constants.isWithPipPLayer()) {
            SettingsListTile(
                R.drawable.pip_icon,
                title = "Pip player",
                switchInitialState = settingsViewModel.isPipPlayerActive().collectAsState().value,
                onClicked = SettingsScreenPipClick(
                    settingsViewModel, helper,
                ),
                )
        }

        // collectAsState turns the view model's lite-mode flow into state, so the switch redraws
        // whenever that flow emits.
        SettingsListTile(
            R.drawable.ic_image,
            stringResource(R.string.lite_mode),
            switchInitialState = settingsViewModel.isLiteModeActive().collectAsState().value,
            onClicked = SettingsScreenImageToggleClick(settingsViewModel)
        )
        // Column layout toggle; its switch follows columnTypeFlow in the same way.
        SettingsListTile(
            R.drawable.list,
            stringResource(R.string.rolagem_de_tv),
            switchInitialState = settingsViewModel.columnTypeFlow.collectAsState().value,
            onClicked = SettingsScreenColumnTypeClick(settingsViewModel)
        )


        SettingsListTile(R.drawable.ic_lock, stringResource(R.string.locked_categories), null,
            onClicked = remember(isDialogOpened, selectedSetting) {
                SettingsScreenLockedCategoriesClick(isDialogOpened, selectedSetting)
            })
        SettingsListTile(
            R.drawable.ic_password_lock, stringResource(R.string.change_password), null,
            onClicked = remember(isDialogOpened, selectedSetting) {
                SettingsScreenChangePasswordClick(isDialogOpened, selectedSetting)
            }

        )



        // The QR row is emitted only when Constants.isWithQrCodes() is true, and it is inset 100
        // dp from the start and 20 dp from the top.
        if (Constants.isWithQrCodes()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 100.dp, top = 20.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {

                QrListTile(stringResource(R.string.ativar_andr_ide),
                    onClicked = remember(isDialogOpened, selectedSetting) {
                        SettingsScreenDownloadAndroidClick(isDialogOpened, selectedSetting)
                    }
                )


            }
        }

    }
}
