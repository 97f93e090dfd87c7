package androidx.core.util

import android.content.ClipData
import android.graphics.Insets
import android.net.Uri
import android.os.Bundle
import android.util.Half
import android.view.ContentInfo
import android.view.DisplayCutout
import android.view.PointerIcon
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import android.view.WindowInsetsAnimationController
import android.view.WindowInsetsController
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.Interpolator

fun getInterpolatedFraction(windowInsetsAnimation: WindowInsetsAnimation): Float {
    return windowInsetsAnimation.interpolatedFraction
}

fun getCurrentFraction(windowInsetsAnimationController: WindowInsetsAnimationController): Float {
    return windowInsetsAnimationController.currentFraction
}

/**
 * Type masks are bit flags that combine with or, so statusBarsType() or navigationBarsType()
 * covers both bars in one call to hide, show or getInsets.
 */
fun imeType(): Int {
    return WindowInsets.Type.ime()
}

fun getContentFlags(contentInfo: ContentInfo): Int {
    return contentInfo.flags
}

fun displayCutoutHashCode(obj: DisplayCutout): Int {
    return obj.hashCode()
}

fun getTypeMask(windowInsetsAnimation: WindowInsetsAnimation): Int {
    return windowInsetsAnimation.typeMask
}

fun getControllerTypes(windowInsetsAnimationController: WindowInsetsAnimationController): Int {
    return windowInsetsAnimationController.types
}

fun getSystemBarsAppearance(windowInsetsController: WindowInsetsController): Int {
    return windowInsetsController.systemBarsAppearance
}

fun getDrawingOrder(accessibilityNodeInfo: AccessibilityNodeInfo): Int {
    return accessibilityNodeInfo.drawingOrder
}

fun getDurationMillis(windowInsetsAnimation: WindowInsetsAnimation): Long {
    return windowInsetsAnimation.durationMillis
}

fun getClip(contentInfo: ContentInfo): ClipData {
    return contentInfo.clip
}

fun getSystemGestureInsets(obj: WindowInsets): Insets {
    return obj.systemGestureInsets
}

fun getInsetsIgnoringVisibility(
    windowInsets: WindowInsets,
    i: Int
): Insets {
    // Throws IllegalArgumentException when i includes the IME type, because the keyboard has no
    // fixed maximum height.
    return windowInsets.getInsetsIgnoringVisibility(i)
}

fun getUpperBound(bounds: WindowInsetsAnimation.Bounds): Insets {
    return bounds.upperBound
}

fun getLinkUri(contentInfo: ContentInfo): Uri? {
    return contentInfo.linkUri
}

fun getExtras(contentInfo: ContentInfo): Bundle? {
    return contentInfo.extras
}

fun halfValueOf(f2: Float): Half {
    // Rounds to the nearest half-precision value, and magnitudes above the half range become
    // infinity.
    return Half.valueOf(f2)
}

fun halfValueOf(str: String): Half {
    // Text that does not parse as a number throws NumberFormatException.
    return Half.valueOf(str)
}

fun halfValueOf(s2: Short): Half {
    // s2 is taken as raw half-precision bits, not converted as a number; for example, 0x3C00 gives
    // 1.0.
    return Half.valueOf(s2)
}

fun newContentInfoBuilder(
    clipData: ClipData,
    i: Int
): ContentInfo.Builder {
    // i is the source, which getSource later reports.
    return ContentInfo.Builder(clipData, i)
}

fun setSource(
    builder: ContentInfo.Builder,
    i: Int
): ContentInfo.Builder {
    return builder.setSource(i)
}

fun setClip(
    builder: ContentInfo.Builder,
    clipData: ClipData
): ContentInfo.Builder {
    return builder.setClip(clipData)
}

fun setLinkUri(
    builder: ContentInfo.Builder,
    uri: Uri?
): ContentInfo.Builder {
    // A null uri leaves the built ContentInfo with no link URI.
    return builder.setLinkUri(uri)
}

fun setExtras(
    builder: ContentInfo.Builder,
    bundle: Bundle?
): ContentInfo.Builder {
    // A null bundle leaves the built ContentInfo with no extras.
    return builder.setExtras(bundle)
}

fun newContentInfoBuilder(contentInfo: ContentInfo): ContentInfo.Builder {
    // Starts from every field of contentInfo, so only the changed values need setting.
    return ContentInfo.Builder(contentInfo)
}

fun buildContentInfo(builder: ContentInfo.Builder): ContentInfo {
    return builder.build()
}

fun asContentInfo(obj: Any?): ContentInfo? {
    // A null obj yields null, and a non-null obj of any other class throws ClassCastException.
    return obj as ContentInfo?
}

fun getDisplayCutout(obj: WindowInsets): DisplayCutout? {
    return obj.displayCutout
}

fun asPointerIcon(obj: Any?): PointerIcon? {
    // Same cast rule as asContentInfo: null passes through, and a mismatched class throws.
    return obj as PointerIcon?
}

/**
 * All insets start out consumed until a setter fills them in.
 */
fun newWindowInsetsBuilder(): WindowInsets.Builder {
    return WindowInsets.Builder()
}

fun setInsetsIgnoringVisibility(
    builder: WindowInsets.Builder,
    i: Int,
    insets: Insets
): WindowInsets.Builder {
    // Same rule as the getter: an i that includes the IME type makes the platform throw
    // IllegalArgumentException.
    return builder.setInsetsIgnoringVisibility(i, insets)
}

fun setVisible(
    builder: WindowInsets.Builder,
    i: Int,
    z: Boolean
): WindowInsets.Builder {
    return builder.setVisible(i, z)
}

fun setTappableElementInsets(
    builder: WindowInsets.Builder,
    insets: Insets
): WindowInsets.Builder {
    return builder.setTappableElementInsets(insets)
}

fun setDisplayCutout(
    builder: WindowInsets.Builder,
    displayCutout: DisplayCutout?
): WindowInsets.Builder {
    return builder.setDisplayCutout(displayCutout)
}

fun newWindowInsetsBuilder(windowInsets: WindowInsets): WindowInsets.Builder {
    // Starts from every value in windowInsets, so only the types that need to differ have to be
    // set.
    return WindowInsets.Builder(windowInsets)
}

fun consumedWindowInsets(): WindowInsets {
    // This is a shared instance in which every inset is already consumed.
    return WindowInsets.CONSUMED
}

fun buildWindowInsets(builder: WindowInsets.Builder): WindowInsets {
    return builder.build()
}

fun consumeDisplayCutout(windowInsets: WindowInsets): WindowInsets {
    return windowInsets.consumeDisplayCutout()
}

fun inset(
    windowInsets: WindowInsets,
    i: Int,
    i2: Int,
    i3: Int,
    i4: Int
): WindowInsets {
    // Arguments run left, top, right, bottom, and the result is a new WindowInsets rather than a
    // change to windowInsets.
    return windowInsets.inset(i, i2, i3, i4)
}

fun newBounds(
    insets: Insets,
    insets2: Insets
): WindowInsetsAnimation.Bounds {
    // The first argument is the lower bound and the second the upper bound, so swapping them swaps
    // what getLowerBound and getUpperBound report.
    return WindowInsetsAnimation.Bounds(insets, insets2)
}

fun newWindowInsetsAnimation(
    i: Int,
    interpolator: Interpolator?,
    j: Long
): WindowInsetsAnimation {
    // i is the type mask and j the duration in milliseconds. With a null interpolator,
    // getInterpolatedFraction returns the same value as getFraction.
    return WindowInsetsAnimation(i, interpolator, j)
}

fun asWindowInsetsAnimation(obj: Any?): WindowInsetsAnimation? {
    // Same cast rule as asContentInfo: null passes through, and a mismatched class throws.
    return obj as WindowInsetsAnimation?
}

fun asOnControllableInsetsChangedListener(obj: Any?): WindowInsetsController.OnControllableInsetsChangedListener? {
    // Same cast rule as asContentInfo: null passes through, and a mismatched class throws.
    return obj as WindowInsetsController.OnControllableInsetsChangedListener?
}

/**
 * The result is nullable, so callers have to handle null before calling hide, show or the listener
 * methods.
 */
fun getInsetsController(window: Window): WindowInsetsController? {
    return window.getInsetsController()
}

fun pageUpAction(): AccessibilityNodeInfo.AccessibilityAction {
    return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP
}

fun getTouchDelegateInfo(accessibilityNodeInfo: AccessibilityNodeInfo): AccessibilityNodeInfo.TouchDelegateInfo? {
    return accessibilityNodeInfo.getTouchDelegateInfo()
}

fun getInterpolator(windowInsetsAnimation: WindowInsetsAnimation): Interpolator? {
    return windowInsetsAnimation.interpolator
}

fun getHintText(accessibilityNodeInfo: AccessibilityNodeInfo): CharSequence? {
    return accessibilityNodeInfo.getHintText()
}

fun getAvailableExtraData(accessibilityNodeInfo: AccessibilityNodeInfo): List<String> {
    return accessibilityNodeInfo.getAvailableExtraData()
}

// Intentionally empty.
fun noOp() {
}

fun setWindowInsetsAnimationCallback(
    view: View,
    callback: WindowInsetsAnimation.Callback?
) {
    view.setWindowInsetsAnimationCallback(callback)
}

fun setFraction(
    windowInsetsAnimation: WindowInsetsAnimation,
    f2: Float
) {
    // The platform expects f2 in the range 0 to 1.
    windowInsetsAnimation.setFraction(f2)
}

fun hide(
    windowInsetsController: WindowInsetsController,
    i: Int
) {
    // i is a type mask, so OR-ing types hides them all in one call.
    windowInsetsController.hide(i)
}

fun setSystemBarsAppearance(
    windowInsetsController: WindowInsetsController,
    i: Int,
    i2: Int
) {
    // Only the bits set in i2 change, and each of those takes its value from i. Passing i = flag
    // and i2 = flag sets that flag, i = 0 and i2 = flag clears it, and all other appearance bits
    // stay as they were.
    windowInsetsController.setSystemBarsAppearance(i, i2)
}

fun addOnControllableInsetsChangedListener(
    windowInsetsController: WindowInsetsController,
    onControllableInsetsChangedListener: WindowInsetsController.OnControllableInsetsChangedListener
) {
    windowInsetsController.addOnControllableInsetsChangedListener(onControllableInsetsChangedListener)
}

fun setDrawingOrder(
    accessibilityNodeInfo: AccessibilityNodeInfo,
    i: Int
) {
    accessibilityNodeInfo.setDrawingOrder(i)
}

fun setTouchDelegateInfo(
    accessibilityNodeInfo: AccessibilityNodeInfo,
    touchDelegateInfo: AccessibilityNodeInfo.TouchDelegateInfo
) {
    accessibilityNodeInfo.setTouchDelegateInfo(touchDelegateInfo)
}

fun setHintText(
    accessibilityNodeInfo: AccessibilityNodeInfo,
    charSequence: CharSequence?
) {
    accessibilityNodeInfo.setHintText(charSequence)
}

fun setTextEntryKey(
    accessibilityNodeInfo: AccessibilityNodeInfo,
    z: Boolean
) {
    accessibilityNodeInfo.setTextEntryKey(z)
}

fun isVisible(obj: WindowInsets, i: Int): Boolean {
    return obj.isVisible(i)
}

fun isFinished(windowInsetsAnimationController: WindowInsetsAnimationController): Boolean {
    return windowInsetsAnimationController.isFinished()
}

fun isImportantForAccessibility(accessibilityNodeInfo: AccessibilityNodeInfo): Boolean {
    return accessibilityNodeInfo.isImportantForAccessibility()
}

fun getFraction(windowInsetsAnimation: WindowInsetsAnimation): Float {
    return windowInsetsAnimation.getFraction()
}

fun getCurrentAlpha(windowInsetsAnimationController: WindowInsetsAnimationController): Float {
    return windowInsetsAnimationController.getCurrentAlpha()
}

fun statusBarsType(): Int {
    return WindowInsets.Type.statusBars();
}

fun getSource(contentInfo: ContentInfo): Int {
    return contentInfo.getSource();
}

fun getSystemBarsBehavior(windowInsetsController: WindowInsetsController): Int {
    return windowInsetsController.getSystemBarsBehavior();
}

fun getTappableElementInsets(windowInsets: WindowInsets): Insets {
    return windowInsets.getTappableElementInsets();
}

fun getInsets(windowInsets: WindowInsets, i: Int): Insets {
    return windowInsets.getInsets(i);
}

fun getLowerBound(bounds: WindowInsetsAnimation.Bounds): Insets {
    return bounds.getLowerBound();
}

fun setFlags(builder: ContentInfo.Builder, i: Int): ContentInfo.Builder {
    return builder.setFlags(i);
}

fun setInsets(builder: WindowInsets.Builder, i: Int, insets: Insets): WindowInsets.Builder {
    return builder.setInsets(i, insets);
}

fun setSystemWindowInsets(
    builder: WindowInsets.Builder,
    insets: Insets
): WindowInsets.Builder {
    return builder.setSystemWindowInsets(insets);
}

fun getTooltipText(accessibilityNodeInfo: AccessibilityNodeInfo): CharSequence? {
    return accessibilityNodeInfo.getTooltipText();
}

// Intentionally empty.
fun noOpAgain() {
}

fun show(windowInsetsController: WindowInsetsController, i: Int) {
    windowInsetsController.show(i);
}

fun removeOnControllableInsetsChangedListener(
    windowInsetsController: WindowInsetsController,
    onControllableInsetsChangedListener: WindowInsetsController.OnControllableInsetsChangedListener
) {
    // Only the same listener instance that was passed to addOnControllableInsetsChangedListener is
    // removed.
    windowInsetsController.removeOnControllableInsetsChangedListener(onControllableInsetsChangedListener);
}

fun setTooltipText(accessibilityNodeInfo: AccessibilityNodeInfo, charSequence: CharSequence?) {
    accessibilityNodeInfo.setTooltipText(charSequence);
}

fun setScreenReaderFocusable(accessibilityNodeInfo: AccessibilityNodeInfo, z: Boolean) {
    accessibilityNodeInfo.setScreenReaderFocusable(z);
}

fun isCancelled(windowInsetsAnimationController: WindowInsetsAnimationController): Boolean {
    return windowInsetsAnimationController.isCancelled();
}

fun isShowingHintText(accessibilityNodeInfo: AccessibilityNodeInfo): Boolean {
    return accessibilityNodeInfo.isShowingHintText();
}

fun navigationBarsType(): Int {
    return WindowInsets.Type.navigationBars();
}

fun getMandatorySystemGestureInsets(windowInsets: WindowInsets): Insets {
    return windowInsets.getMandatorySystemGestureInsets();
}

fun setStableInsets(
    builder: WindowInsets.Builder,
    insets: Insets
): WindowInsets.Builder {
    return builder.setStableInsets(insets);
}

fun getPaneTitle(accessibilityNodeInfo: AccessibilityNodeInfo): CharSequence? {
    return accessibilityNodeInfo.getPaneTitle();
}

fun setSystemBarsBehavior(windowInsetsController: WindowInsetsController, i: Int) {
    windowInsetsController.setSystemBarsBehavior(i);
}

fun setPaneTitle(accessibilityNodeInfo: AccessibilityNodeInfo, charSequence: CharSequence?) {
    accessibilityNodeInfo.setPaneTitle(charSequence);
}

fun setImportantForAccessibility(accessibilityNodeInfo: AccessibilityNodeInfo, z: Boolean) {
    accessibilityNodeInfo.setImportantForAccessibility(z);
}

fun isHeading(accessibilityNodeInfo: AccessibilityNodeInfo): Boolean {
    return accessibilityNodeInfo.isHeading();
}

fun captionBarType(): Int {
    return WindowInsets.Type.captionBar();
}

fun setMandatorySystemGestureInsets(
    builder: WindowInsets.Builder,
    insets: Insets
): WindowInsets.Builder {
    return builder.setMandatorySystemGestureInsets(insets);
}

fun setShowingHintText(accessibilityNodeInfo: AccessibilityNodeInfo, z: Boolean) {
    accessibilityNodeInfo.setShowingHintText(z);
}

fun isTextEntryKey(accessibilityNodeInfo: AccessibilityNodeInfo): Boolean {
    return accessibilityNodeInfo.isTextEntryKey();
}

fun systemGesturesType(): Int {
    return WindowInsets.Type.systemGestures();
}

fun setSystemGestureInsets(
    builder: WindowInsets.Builder,
    insets: Insets
): WindowInsets.Builder {
    return builder.setSystemGestureInsets(insets);
}

fun setHeading(accessibilityNodeInfo: AccessibilityNodeInfo, z: Boolean) {
    accessibilityNodeInfo.setHeading(z);
}

fun isScreenReaderFocusable(accessibilityNodeInfo: AccessibilityNodeInfo): Boolean {
    return accessibilityNodeInfo.isScreenReaderFocusable();
}

fun mandatorySystemGesturesType(): Int {
    return WindowInsets.Type.mandatorySystemGestures();
}

fun tappableElementType(): Int {
    return WindowInsets.Type.tappableElement();
}

fun displayCutoutType(): Int {
    return WindowInsets.Type.displayCutout();
}
