/*
 * Exposes framework BlendMode, ColorSpace, Bitmap, Shader, Canvas and autofill members as one-line
 * static calls, and keeps no state of its own. Each call hands its arguments straight to the
 * framework member. The as* casts pair with the is* checks. The ordinal getters pair with
 * blendModeValues. enableZ/disableZ and registerCallback/unregisterCallback must be called in
 * matched pairs.
 */
package androidx.compose.ui.graphics

import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.ColorSpace
import android.graphics.LightingColorFilter
import android.graphics.Shader
import android.util.DisplayMetrics
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.view.autofill.AutofillValue
import java.util.function.DoubleUnaryOperator

/**
 * Thin static wrappers around framework graphics, color space and autofill APIs.
 */
object Api26BitmapOutline {
    /**
     * Returns the exponent g of the parametric curve Y = (aX + b)^g + e for X >= d, else cX + f;
     * for sRGB, g is 2.4.
     */
    @JvmStatic
    fun getGamma(transferParameters: ColorSpace.Rgb.TransferParameters): Double {
        return transferParameters.g
    }

    /**
     * Evaluates one transfer function at one value; with the sRGB EOTF, 0.5 takes the power branch
     * and gives ((0.5 + 0.055) / 1.055)^2.4, about 0.214.
     */
    @JvmStatic
    fun applyAsDouble(doubleUnaryOperator: DoubleUnaryOperator, operand: Double): Double {
        return doubleUnaryOperator.applyAsDouble(operand)
    }

    /**
     * component must lie in 0 until the space's component count; an Rgb built by newRgb reports
     * its min for every component, while CIE_LAB reports 0 for L and -128 for a and b.
     */
    @JvmStatic
    fun getMinValue(space: ColorSpace, component: Int): Float {
        return space.getMinValue(component)
    }

    /**
     * Ordinal follows the framework enum's declaration order, so
     * blendModeValues()[blendModeOrdinal(m)] is m.
     */
    @JvmStatic
    fun blendModeOrdinal(receiver: BlendMode): Int {
        return receiver.ordinal
    }

    @JvmStatic
    fun getColor(blendModeColorFilter: BlendModeColorFilter): Int {
        return blendModeColorFilter.color
    }

    @JvmStatic
    fun namedOrdinal(receiver: ColorSpace.Named): Int {
        return receiver.ordinal
    }

    @JvmStatic
    fun rgbId(rgb: ColorSpace.Rgb): Int {
        return rgb.id
    }

    /**
     * Non-negative ids identify Named spaces; a space built through a public constructor, such as
     * newRgb, reports a negative id.
     */
    @JvmStatic
    fun colorSpaceId(colorSpace: ColorSpace): Int {
        return colorSpace.id
    }

    /**
     * The filter computes each RGB channel as channel * multiply / 255 + add, clamped to 255 and
     * ignoring alpha; multiply 0x808080 with add 0x102030 turns red 200 into about 100 + 16 = 116.
     */
    @JvmStatic
    fun getColorMultiply(lightingColorFilter: LightingColorFilter): Int {
        return lightingColorFilter.colorMultiply
    }

    /**
     * HARDWARE bitmaps live only in graphics memory and are immutable, so their pixels cannot be
     * written directly.
     */
    @JvmStatic
    fun hardwareConfig(): Bitmap.Config {
        return Bitmap.Config.HARDWARE
    }

    /**
     * displayMetrics may be null; width or height of zero or less makes the framework throw
     * IllegalArgumentException.
     */
    @JvmStatic
    fun createBitmap(
        displayMetrics: DisplayMetrics?,
        width: Int,
        height: Int,
        config: Bitmap.Config,
        hasAlpha: Boolean,
        colorSpace: ColorSpace
    ): Bitmap {
        return Bitmap.createBitmap(displayMetrics, width, height, config, hasAlpha, colorSpace)
    }

    @JvmStatic
    fun blendModeSaturation(): BlendMode {
        return BlendMode.SATURATION
    }

    @JvmStatic
    fun getMode(filter: BlendModeColorFilter): BlendMode {
        return filter.mode
    }

    /**
     * The color acts as the source and blendMode combines it with what is drawn; an opaque color
     * with blendModeSrcAtop tints drawn pixels while keeping their alpha.
     */
    @JvmStatic
    fun newBlendModeColorFilter(color: Int, blendMode: BlendMode): BlendModeColorFilter {
        return BlendModeColorFilter(color, blendMode)
    }

    /**
     * A null argument yields null; a non-null object of another type throws ClassCastException, so
     * isBlendModeColorFilter should be checked first.
     */
    @JvmStatic
    fun asBlendModeColorFilter(obj: Any?): BlendModeColorFilter? {
        return obj as BlendModeColorFilter?
    }

    @JvmStatic
    fun namedSrgb(): ColorSpace.Named {
        return ColorSpace.Named.SRGB
    }

    /**
     * Parameters follow the curve at getGamma; sRGB uses a = 1/1.055, b = 0.055/1.055, c =
     * 1/12.92, d = 0.04045, g = 2.4 and e = f = 0.
     */
    @JvmStatic
    fun newTransferParameters(
        a: Double,
        b: Double,
        c: Double,
        d: Double,
        e: Double,
        f: Double,
        g: Double
    ): ColorSpace.Rgb.TransferParameters {
        return ColorSpace.Rgb.TransferParameters(a, b, c, d, e, f, g)
    }

    /**
     * Null when the transfer functions are not a parametric curve, as for an Rgb built by newRgb
     * from arbitrary operators.
     */
    @JvmStatic
    fun getTransferParameters(rgb: ColorSpace.Rgb): ColorSpace.Rgb.TransferParameters? {
        return rgb.transferParameters
    }

    @JvmStatic
    fun asRgb(obj: Any?): ColorSpace.Rgb? {
        return obj as ColorSpace.Rgb?
    }

    /**
     * primaries hold 6 xy or 9 XYZ values and whitePoint 2 or 3, with min below max, or the
     * framework throws IllegalArgumentException; the OETF maps linear to encoded values, the EOTF
     * the reverse.
     */
    @JvmStatic
    fun newRgb(
        name: String,
        primaries: FloatArray,
        whitePoint: FloatArray,
        oetfOperator: DoubleUnaryOperator,
        eotfOperator: DoubleUnaryOperator,
        min: Float,
        max: Float
    ): ColorSpace.Rgb {
        return ColorSpace.Rgb(name, primaries, whitePoint, oetfOperator, eotfOperator, min, max)
    }

    /**
     * Null means no known color space; Api26Bitmap.composeColorSpace treats that case as sRGB.
     */
    @JvmStatic
    fun getBitmapColorSpace(bitmap: Bitmap): ColorSpace? {
        return bitmap.colorSpace
    }

    @JvmStatic
    fun getNamedColorSpace(named: ColorSpace.Named): ColorSpace {
        return ColorSpace.get(named)
    }

    @JvmStatic
    fun asColorSpace(obj: Any?): ColorSpace? {
        return obj as ColorSpace?
    }

    /**
     * DECAL draws transparent black outside the shader's bounds instead of repeating edge pixels.
     */
    @JvmStatic
    fun tileModeDecal(): Shader.TileMode {
        return Shader.TileMode.DECAL
    }

    @JvmStatic
    fun getAutofillId(viewStructure: ViewStructure): AutofillId? {
        return viewStructure.autofillId
    }

    @JvmStatic
    fun asAutofillCallback(obj: Any?): AutofillManager.AutofillCallback? {
        return obj as AutofillManager.AutofillCallback?
    }

    /**
     * The framework throws IllegalStateException for list, date or toggle values, which isList,
     * isDate and isToggle detect.
     */
    @JvmStatic
    fun getTextValue(autofillValue: AutofillValue): CharSequence {
        return autofillValue.textValue
    }

    @JvmStatic
    fun getRgbName(rgb: ColorSpace.Rgb): String {
        return rgb.name
    }

    @JvmStatic
    fun getEotf(rgb: ColorSpace.Rgb): DoubleUnaryOperator {
        return rgb.eotf
    }

    @JvmStatic
    fun emptyOutline() {
    }

    /**
     * Must be paired with a later disableZ on the same canvas; render nodes drawn between the two
     * are reordered by elevation and get shadows.
     */
    @JvmStatic
    fun enableZ(canvas: Canvas) {
        canvas.enableZ()
    }

    /**
     * Writes the filter's 4x5 row-major matrix into the caller-owned colorMatrix, replacing its
     * contents.
     */
    @JvmStatic
    fun getColorMatrix(colorMatrixColorFilter: ColorMatrixColorFilter, colorMatrix: ColorMatrix) {
        colorMatrixColorFilter.getColorMatrix(colorMatrix)
    }

    @JvmStatic
    fun setAutofillType(viewStructure: ViewStructure, type: Int) {
        viewStructure.setAutofillType(type)
    }

    @JvmStatic
    fun setAutofillHints(viewStructure: ViewStructure, hints: Array<String>) {
        viewStructure.setAutofillHints(hints)
    }

    /**
     * Only removes the callback if it is the same instance passed to registerCallback.
     */
    @JvmStatic
    fun unregisterCallback(autofillManager: AutofillManager, autofillCallback: AutofillManager.AutofillCallback) {
        autofillManager.unregisterCallback(autofillCallback)
    }

    @JvmStatic
    fun isList(autofillValue: AutofillValue): Boolean {
        return autofillValue.isList
    }

    /**
     * False for null, so it guards asBlendModeColorFilter.
     */
    @JvmStatic
    fun isBlendModeColorFilter(obj: Any?): Boolean {
        return obj is BlendModeColorFilter
    }

    @JvmStatic
    fun getWhitePoint(rgb: ColorSpace.Rgb): FloatArray {
        return rgb.whitePoint
    }

    @JvmStatic
    fun blendModeValues(): Array<BlendMode> {
        return BlendMode.values()
    }

    /**
     * Coefficient a scales X inside the power segment of the curve at getGamma.
     */
    @JvmStatic
    fun getTransferA(transferParameters: ColorSpace.Rgb.TransferParameters): Double {
        return transferParameters.a
    }

    /**
     * Same index rule as getMinValue; CIE_LAB reports 100 for L and 128 for a and b.
     */
    @JvmStatic
    fun getMaxValue(space: ColorSpace, component: Int): Float {
        return space.getMaxValue(component)
    }

    @JvmStatic
    fun getColorAdd(lightingColorFilter: LightingColorFilter): Int {
        return lightingColorFilter.colorAdd
    }

    /**
     * RGBA_F16 stores four half-float channels in 8 bytes per pixel, so values beyond 0..1 fit.
     */
    @JvmStatic
    fun rgbaF16Config(): Bitmap.Config {
        return Bitmap.Config.RGBA_F16
    }

    @JvmStatic
    fun blendModeClear(): BlendMode {
        return BlendMode.CLEAR
    }

    @JvmStatic
    fun namedBt709(): ColorSpace.Named {
        return ColorSpace.Named.BT709
    }

    /**
     * Inverse of getEotf; for sRGB it maps 0.214 back to about 0.5.
     */
    @JvmStatic
    fun getOetf(rgb: ColorSpace.Rgb): DoubleUnaryOperator {
        return rgb.oetf
    }

    @JvmStatic
    fun secondEmptyOutline() {
    }

    @JvmStatic
    fun disableZ(canvas: Canvas) {
        canvas.disableZ()
    }

    /**
     * Stays registered until unregisterCallback receives this instance.
     */
    @JvmStatic
    fun registerCallback(autofillManager: AutofillManager, autofillCallback: AutofillManager.AutofillCallback) {
        autofillManager.registerCallback(autofillCallback)
    }

    @JvmStatic
    fun isDate(autofillValue: AutofillValue): Boolean {
        return autofillValue.isDate
    }

    /**
     * False for null, so it guards asRgb.
     */
    @JvmStatic
    fun isRgb(obj: Any?): Boolean {
        return obj is ColorSpace.Rgb
    }

    @JvmStatic
    fun getPrimaries(rgb: ColorSpace.Rgb): FloatArray {
        return rgb.primaries
    }

    @JvmStatic
    fun blendModeColorDodge(): BlendMode {
        return BlendMode.COLOR_DODGE
    }

    @JvmStatic
    fun namedDciP3(): ColorSpace.Named {
        return ColorSpace.Named.DCI_P3
    }

    @JvmStatic
    fun blendModeDstOut(): BlendMode {
        return BlendMode.DST_OUT
    }

    @JvmStatic
    fun namedDisplayP3(): ColorSpace.Named {
        return ColorSpace.Named.DISPLAY_P3
    }

    @JvmStatic
    fun blendModeSrcAtop(): BlendMode {
        return BlendMode.SRC_ATOP
    }

    @JvmStatic
    fun namedExtendedSrgb(): ColorSpace.Named {
        return ColorSpace.Named.EXTENDED_SRGB
    }

    @JvmStatic
    fun blendModeDstAtop(): BlendMode {
        return BlendMode.DST_ATOP
    }

    @JvmStatic
    fun namedLinearExtendedSrgb(): ColorSpace.Named {
        return ColorSpace.Named.LINEAR_EXTENDED_SRGB
    }

    @JvmStatic
    fun blendModeXor(): BlendMode {
        return BlendMode.XOR
    }

    @JvmStatic
    fun namedLinearSrgb(): ColorSpace.Named {
        return ColorSpace.Named.LINEAR_SRGB
    }

    @JvmStatic
    fun blendModePlus(): BlendMode {
        return BlendMode.PLUS
    }

    @JvmStatic
    fun namedSmpteC(): ColorSpace.Named {
        return ColorSpace.Named.SMPTE_C
    }

    @JvmStatic
    fun blendModeModulate(): BlendMode {
        return BlendMode.MODULATE
    }

    @JvmStatic
    fun blendModeScreen(): BlendMode {
        return BlendMode.SCREEN
    }

    @JvmStatic
    fun blendModeOverlay(): BlendMode {
        return BlendMode.OVERLAY
    }

    @JvmStatic
    fun blendModeDarken(): BlendMode {
        return BlendMode.DARKEN
    }

    @JvmStatic
    fun getTransferB(transferParameters: ColorSpace.Rgb.TransferParameters): Double {
        return transferParameters.b
    }

    @JvmStatic
    fun blendModeColor(): BlendMode {
        return BlendMode.COLOR
    }

    @JvmStatic
    fun namedAcescg(): ColorSpace.Named {
        return ColorSpace.Named.ACESCG
    }

    @JvmStatic
    fun isToggle(autofillValue: AutofillValue): Boolean {
        return autofillValue.isToggle
    }

    /**
     * Nine floats: the 3x3 matrix from this space's linear RGB to CIE XYZ, column-major.
     */
    @JvmStatic
    fun getTransform(rgb: ColorSpace.Rgb): FloatArray {
        return rgb.transform
    }

    @JvmStatic
    fun blendModeLighten(): BlendMode {
        return BlendMode.LIGHTEN
    }

    @JvmStatic
    fun blendModeColorBurn(): BlendMode {
        return BlendMode.COLOR_BURN
    }

    @JvmStatic
    fun blendModeSrc(): BlendMode {
        return BlendMode.SRC
    }

    @JvmStatic
    fun blendModeHardLight(): BlendMode {
        return BlendMode.HARD_LIGHT
    }

    @JvmStatic
    fun blendModeSoftLight(): BlendMode {
        return BlendMode.SOFT_LIGHT
    }

    @JvmStatic
    fun blendModeDifference(): BlendMode {
        return BlendMode.DIFFERENCE
    }

    @JvmStatic
    fun blendModeExclusion(): BlendMode {
        return BlendMode.EXCLUSION
    }

    @JvmStatic
    fun blendModeMultiply(): BlendMode {
        return BlendMode.MULTIPLY
    }

    @JvmStatic
    fun blendModeHue(): BlendMode {
        return BlendMode.HUE
    }

    /**
     * Slope c of the linear segment used below d.
     */
    @JvmStatic
    fun getTransferC(transferParameters: ColorSpace.Rgb.TransferParameters): Double {
        return transferParameters.c
    }

    @JvmStatic
    fun blendModeLuminosity(): BlendMode {
        return BlendMode.LUMINOSITY
    }

    @JvmStatic
    fun namedAdobeRgb(): ColorSpace.Named {
        return ColorSpace.Named.ADOBE_RGB
    }

    /**
     * Threshold d picks the segment; with sRGB's 0.04045, input 0.02 goes linear, giving 0.02 /
     * 12.92, about 0.00155.
     */
    @JvmStatic
    fun getTransferD(transferParameters: ColorSpace.Rgb.TransferParameters): Double {
        return transferParameters.d
    }

    @JvmStatic
    fun blendModeSrcOver(): BlendMode {
        return BlendMode.SRC_OVER
    }

    @JvmStatic
    fun namedBt2020(): ColorSpace.Named {
        return ColorSpace.Named.BT2020
    }

    /**
     * Offset e, added after the power segment.
     */
    @JvmStatic
    fun getTransferE(transferParameters: ColorSpace.Rgb.TransferParameters): Double {
        return transferParameters.e
    }

    @JvmStatic
    fun blendModeDst(): BlendMode {
        return BlendMode.DST
    }

    @JvmStatic
    fun namedNtsc1953(): ColorSpace.Named {
        return ColorSpace.Named.NTSC_1953
    }

    /**
     * Offset f, added to the linear segment cX.
     */
    @JvmStatic
    fun getTransferF(transferParameters: ColorSpace.Rgb.TransferParameters): Double {
        return transferParameters.f
    }

    @JvmStatic
    fun blendModeDstOver(): BlendMode {
        return BlendMode.DST_OVER
    }

    @JvmStatic
    fun namedProPhotoRgb(): ColorSpace.Named {
        return ColorSpace.Named.PRO_PHOTO_RGB
    }

    @JvmStatic
    fun blendModeSrcIn(): BlendMode {
        return BlendMode.SRC_IN
    }

    /**
     * CIE_LAB is not an Rgb space, so isRgb is false for the space getNamedColorSpace returns for
     * it.
     */
    @JvmStatic
    fun namedCieLab(): ColorSpace.Named {
        return ColorSpace.Named.CIE_LAB
    }

    @JvmStatic
    fun blendModeDstIn(): BlendMode {
        return BlendMode.DST_IN
    }

    @JvmStatic
    fun namedCieXyz(): ColorSpace.Named {
        return ColorSpace.Named.CIE_XYZ
    }

    @JvmStatic
    fun blendModeSrcOut(): BlendMode {
        return BlendMode.SRC_OUT
    }

    @JvmStatic
    fun namedAces(): ColorSpace.Named {
        return ColorSpace.Named.ACES
    }
}
