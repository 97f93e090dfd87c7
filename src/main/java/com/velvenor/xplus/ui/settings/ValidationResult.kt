/*
 * Holds the outcome and message of one password validation.
 */
package com.velvenor.xplus.ui.settings

data class ValidationResult(
    val isValid: Boolean,
    val message: String
)
