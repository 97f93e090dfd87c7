/*
 * Holds the login screen's composable lambdas as vals of an object, so each lambda is created
 * once, when the object is first used. They are a localized active-code caption, two centered
 * button labels and an empty content slot.
 */
package com.velvenor.xplus.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dravania.app.R
import com.velvenor.xplus.ui.theme.NobelGray

internal object ComposableSingletonsLoginScreen {
  /**
   * Left-aligned gray caption whose text comes from string resources, so it follows the app's
   * resource locale.
   */
  val activeCodeLabel: @Composable () -> Unit = @Composable {
    Text(
        text = stringResource(R.string.active_code),
        color = NobelGray,
        fontSize = 20.sp,
        textAlign = TextAlign.Start
    )
  }
  /**
   * The RowScope receiver lets it be passed as a button's row content. fillMaxSize with centered
   * alignment places the fixed text in the middle.
   */
  val codeButtonLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "LOGIN VIA CODIGO CARD",
        modifier = Modifier.fillMaxSize(),
        fontSize = 20.sp,
        textAlign = TextAlign.Center
    )
  }
  /**
   * align(Alignment.CenterVertically) is a RowScope modifier, so this lambda compiles only with
   * the RowScope receiver.
   */
  val macButtonLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "LOGIN VIA ENDEREÇO MAC",
        modifier = Modifier.align(Alignment.CenterVertically).fillMaxSize(),
        fontSize = 20.sp,
        textAlign = TextAlign.Center
    )
  }
  /**
   * Renders nothing, for slots that need a composable.
   */
  val emptyContent: @Composable () -> Unit = @Composable {

  }
}
