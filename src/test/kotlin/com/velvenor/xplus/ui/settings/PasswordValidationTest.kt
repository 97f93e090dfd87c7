/*
 * Calls SettingsViewModel.validatePassword directly, with view models built by Koin. It walks the
 * method through each failing rule before one valid change, checking every result's message and
 * that the stored password changes only on success.
 */
package com.velvenor.xplus.ui.settings

import com.dravania.app.R
import com.velvenor.xplus.AppTest
import com.velvenor.xplus.data.local.preferences.LegacyPrefHelper
import com.velvenor.xplus.ui.navigation.NavigationViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/** SettingsViewModel.validatePassword: the first failing rule gives the message; only a valid change is stored. */
class PasswordValidationTest : AppTest() {
    @Test fun firstFailingRuleDecidesAndOnlySuccessStores() {
        val koin = GlobalContext.get()
        // NavigationViewModel is built with a MutableStateFlow parameter, and SettingsViewModel is
        // built with that navigation model.
        val nav = koin.get<NavigationViewModel> { parametersOf(MutableStateFlow(0L)) }
        val vm = koin.get<SettingsViewModel> { parametersOf(nav) }
        val helper = koin.get<LegacyPrefHelper>()
        fun result(old: String?, new: String?, confirm: String?): Pair<Boolean, String> {
            vm.validatePassword(old, new, confirm, app)
            // The result is read right after the call, so validatePassword must have set it
            // synchronously; a null here throws.
            return vm.passwordValidationResult.value!!.let { it.isValid to it.message }
        }
        fun fails(id: Int) = false to app.getString(id)
        // A whitespace-only old password counts as missing.
        assertEquals(fails(R.string.old_password_is_required), result(" ", "1234", "1234"))
        assertEquals(fails(R.string.old_password_is_incorrect), result("1111", "1234", "1234"))
        // With everything else valid, a new password equal to the old one fails on that rule.
        assertEquals(fails(R.string.new_password_must_be_different_from_the_old_password), result("0000", "0000", "0000"))
        // A whitespace-only new password counts as missing.
        assertEquals(fails(R.string.new_password_is_required), result("0000", " ", " "))
        // Three characters are one short of the minimum of four.
        assertEquals(fails(R.string.password_must_be_at_least_4_characters_long), result("0000", "abc", "abc"))
        assertEquals(fails(R.string.please_confirm_your_password), result("0000", "1234", ""))
        assertEquals(fails(R.string.passwords_do_not_match), result("0000", "1234", "1243"))
        // None of the failed attempts changed the stored password.
        assertEquals("0000", helper.categoryPassword)
        assertEquals(true to app.getString(R.string.password_changed_successfully), result("0000", "1234", "1234"))
        assertEquals("1234", helper.categoryPassword)
    }
}
