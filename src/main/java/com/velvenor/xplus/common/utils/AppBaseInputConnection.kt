package com.velvenor.xplus.common.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.BaseInputConnection

/**
 * Input connection over a fresh, detached View built from the context, in full-editor mode.
 */
class AppBaseInputConnection(context: Context) : BaseInputConnection(View(context), true)
