/*
 * Each top-level function here forwards exactly one call to an Android framework API for window
 * insets, insets animations and their controllers, content info, accessibility nodes,
 * half-precision floats, or a nullable cast. No state is kept, and no function depends on another
 * having been called first. The builder wrappers return the builder the platform setter hands
 * back, so a chain runs from newContentInfoBuilder or newWindowInsetsBuilder through the setters
 * and ends in buildContentInfo or buildWindowInsets. The framework types are resolved when a
 * function runs, so each function needs a platform that provides the class it touches.
 */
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

/**
 * The value is the interpolator applied to getFraction's value, so with an easing interpolator it
 * can lead or lag the linear fraction.
 */
fun getInterpolatedFraction(windowInsetsAnimation: WindowInsetsAnimation): Float {
    return windowInsetsAnimation.interpolatedFraction
}

/**
 * The value runs from 0 (the controlled insets fully hidden) to 1 (fully shown).
 */
fun getCurrentFraction(windowInsetsAnimationController: WindowInsetsAnimationController): Float {
    return windowInsetsAnimationController.currentFraction
}

/**
 * Type values are single bits that can be OR-ed into one mask, for example imeType() or
 * statusBarsType(), before passing them to getInsets, show or hide.
 */
fun imeType(): Int {
    return WindowInsets.Type.ime()
}

/**
 * The result is a bit field, so test one flag with a bitwise and instead of comparing the whole
 * value.
 */
fun getContentFlags(contentInfo: ContentInfo): Int {
    return contentInfo.flags
}

/**
 * The hash follows DisplayCutout's value-based equals, so two equal cutouts give the same hash.
 */
fun displayCutoutHashCode(displayCutout: DisplayCutout): Int {
    return displayCutout.hashCode()
}

/**
 * The mask holds one bit for each inset type this animation moves.
 */
fun getTypeMask(windowInsetsAnimation: WindowInsetsAnimation): Int {
    return windowInsetsAnimation.typeMask
}

fun getControllerTypes(windowInsetsAnimationController: WindowInsetsAnimationController): Int {
    return windowInsetsAnimationController.types
}

/**
 * The result holds the appearance bits most recently set through setSystemBarsAppearance, combined
 * into one int.
 */
fun getSystemBarsAppearance(windowInsetsController: WindowInsetsController): Int {
    return windowInsetsController.systemBarsAppearance
}

/**
 * The order is relative to the node's siblings within its parent.
 */
fun getDrawingOrder(accessibilityNodeInfo: AccessibilityNodeInfo): Int {
    return accessibilityNodeInfo.drawingOrder
}

fun getDurationMillis(windowInsetsAnimation: WindowInsetsAnimation): Long {
    return windowInsetsAnimation.durationMillis
}

/**
 * Unlike getLinkUri and getExtras, this result is never null, because every ContentInfo is built
 * from a ClipData.
 */
fun getClip(contentInfo: ContentInfo): ClipData {
    return contentInfo.clip
}

fun getSystemGestureInsets(windowInsets: WindowInsets): Insets {
    return windowInsets.systemGestureInsets
}

fun getInsetsIgnoringVisibility(
    windowInsets: WindowInsets,
    typeMask: Int
): Insets {
    // Throws IllegalArgumentException when typeMask includes the IME type, because the keyboard
    // has no fixed maximum height.
    return windowInsets.getInsetsIgnoringVisibility(typeMask)
}

/**
 * The upper bound is the second argument given to newBounds, and getLowerBound returns the first.
 */
fun getUpperBound(bounds: WindowInsetsAnimation.Bounds): Insets {
    return bounds.upperBound
}

/**
 * The result is null when the builder's setLinkUri was never called or was given null.
 */
fun getLinkUri(contentInfo: ContentInfo): Uri? {
    return contentInfo.linkUri
}

fun getExtras(contentInfo: ContentInfo): Bundle? {
    return contentInfo.extras
}

/**
 * The float is rounded to the nearest half value, so precision is lost, and values beyond the half
 * range become infinity.
 */
fun halfValueOf(value: Float): Half {
    return Half.valueOf(value)
}

/**
 * Text that does not parse as a number makes the platform throw NumberFormatException.
 */
fun halfValueOf(text: String): Half {
    return Half.valueOf(text)
}

fun halfValueOf(bits: Short): Half {
    // The bits are taken as raw half-precision bits, not converted as a number; for example,
    // 0x3C00 gives 1.0.
    return Half.valueOf(bits)
}

/**
 * The content is carried as the ClipData passed here, and source is one of the ContentInfo source
 * constants.
 */
fun newContentInfoBuilder(
    clipData: ClipData,
    source: Int
): ContentInfo.Builder {
    // getSource later reports this source.
    return ContentInfo.Builder(clipData, source)
}

fun setSource(
    builder: ContentInfo.Builder,
    source: Int
): ContentInfo.Builder {
    // The new source replaces whatever the builder held, whether it came from the constructor or
    // from a copied ContentInfo.
    return builder.setSource(source)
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
    // Passing null clears any link URI copied in by newContentInfoBuilder(contentInfo).
    return builder.setLinkUri(uri)
}

fun setExtras(
    builder: ContentInfo.Builder,
    bundle: Bundle?
): ContentInfo.Builder {
    return builder.setExtras(bundle)
}

/**
 * The builder starts with every field of contentInfo, so a caller changes just the fields it sets
 * and leaves the rest as they were.
 */
fun newContentInfoBuilder(contentInfo: ContentInfo): ContentInfo.Builder {
    return ContentInfo.Builder(contentInfo)
}

/**
 * The ContentInfo comes from the builder's state at this moment, so later setter calls do not
 * change an object already built.
 */
fun buildContentInfo(builder: ContentInfo.Builder): ContentInfo {
    return builder.build()
}

/**
 * A null argument returns null, and a non-null object of another type throws ClassCastException.
 * The same holds for asPointerIcon, asWindowInsetsAnimation and
 * asOnControllableInsetsChangedListener.
 */
fun asContentInfo(obj: Any?): ContentInfo? {
    return obj as ContentInfo?
}

/**
 * The result is null when the window has no display cutout.
 */
fun getDisplayCutout(windowInsets: WindowInsets): DisplayCutout? {
    return windowInsets.displayCutout
}

fun asPointerIcon(obj: Any?): PointerIcon? {
    return obj as PointerIcon?
}

/**
 * The builder starts empty, so every inset type reads as zero until a setter gives it a value.
 */
fun newWindowInsetsBuilder(): WindowInsets.Builder {
    return WindowInsets.Builder()
}

fun setInsetsIgnoringVisibility(
    builder: WindowInsets.Builder,
    typeMask: Int,
    insets: Insets
): WindowInsets.Builder {
    // Same rule as the getter: a typeMask that includes the IME type makes the platform throw
    // IllegalArgumentException.
    return builder.setInsetsIgnoringVisibility(typeMask, insets)
}

fun setVisible(
    builder: WindowInsets.Builder,
    typeMask: Int,
    visible: Boolean
): WindowInsets.Builder {
    // This changes only the visibility that isVisible reports for the types in typeMask; it leaves
    // their inset sizes alone.
    return builder.setVisible(typeMask, visible)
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
    // Passing null leaves the built insets with no display cutout, and getDisplayCutout then
    // returns null.
    return builder.setDisplayCutout(displayCutout)
}

/**
 * The builder is seeded with all of windowInsets' values, which lets a caller adjust a few types
 * and rebuild.
 */
fun newWindowInsetsBuilder(windowInsets: WindowInsets): WindowInsets.Builder {
    return WindowInsets.Builder(windowInsets)
}

/**
 * The platform returns one shared constant here, so callers must not expect a fresh object.
 */
fun consumedWindowInsets(): WindowInsets {
    return WindowInsets.CONSUMED
}

fun buildWindowInsets(builder: WindowInsets.Builder): WindowInsets {
    return builder.build()
}

/**
 * WindowInsets is immutable, so the cutout is left out of the returned copy and windowInsets
 * itself is unchanged.
 */
fun consumeDisplayCutout(windowInsets: WindowInsets): WindowInsets {
    return windowInsets.consumeDisplayCutout()
}

fun inset(
    windowInsets: WindowInsets,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int
): WindowInsets {
    // Each side shrinks by the given amount and is clamped at zero. A top inset of 80 inset by 24
    // gives 56, and inset by 100 it gives 0.
    return windowInsets.inset(left, top, right, bottom)
}

fun newBounds(
    insets: Insets,
    insets2: Insets
): WindowInsetsAnimation.Bounds {
    // The first argument is the lower bound (the insets fully hidden) and the second is the upper
    // bound (fully shown).
    return WindowInsetsAnimation.Bounds(insets, insets2)
}

fun newWindowInsetsAnimation(
    typeMask: Int,
    interpolator: Interpolator?,
    durationMillis: Long
): WindowInsetsAnimation {
    // With a null interpolator, getInterpolatedFraction returns the same value as getFraction.
    return WindowInsetsAnimation(typeMask, interpolator, durationMillis)
}

fun asWindowInsetsAnimation(obj: Any?): WindowInsetsAnimation? {
    return obj as WindowInsetsAnimation?
}

fun asOnControllableInsetsChangedListener(obj: Any?): WindowInsetsController.OnControllableInsetsChangedListener? {
    return obj as WindowInsetsController.OnControllableInsetsChangedListener?
}

/**
 * A null result means the window offers no controller, so callers must check it before calling
 * show, hide or the appearance setters.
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

/**
 * Each string is a key under which the node can supply extra data on request, and the list is
 * empty when there are none.
 */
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
    // Passing null removes any callback previously set on the view.
    view.setWindowInsetsAnimationCallback(callback)
}

fun setFraction(
    windowInsetsAnimation: WindowInsetsAnimation,
    fraction: Float
) {
    // The platform expects fraction in the range 0 to 1.
    windowInsetsAnimation.setFraction(fraction)
}

fun hide(
    windowInsetsController: WindowInsetsController,
    types: Int
) {
    // types is a type mask, so OR-ing types hides them all in one call.
    windowInsetsController.hide(types)
}

fun setSystemBarsAppearance(
    windowInsetsController: WindowInsetsController,
    appearance: Int,
    mask: Int
) {
    // Only the bits set in mask change, and each of those takes its value from appearance.
    // Passing appearance = flag and mask = flag sets that flag, appearance = 0 and mask = flag
    // clears it, and all other appearance bits stay as they were.
    windowInsetsController.setSystemBarsAppearance(appearance, mask)
}

fun addOnControllableInsetsChangedListener(
    windowInsetsController: WindowInsetsController,
    onControllableInsetsChangedListener: WindowInsetsController.OnControllableInsetsChangedListener
) {
    // The listener must later be passed to removeOnControllableInsetsChangedListener as the very
    // same instance to stop its calls.
    windowInsetsController.addOnControllableInsetsChangedListener(onControllableInsetsChangedListener)
}

fun setDrawingOrder(
    accessibilityNodeInfo: AccessibilityNodeInfo,
    drawingOrderInParent: Int
) {
    accessibilityNodeInfo.setDrawingOrder(drawingOrderInParent)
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
    isTextEntryKey: Boolean
) {
    accessibilityNodeInfo.setTextEntryKey(isTextEntryKey)
}

/**
 * The result is true only when every type in typeMask is visible, so a mask mixing a shown type
 * with a hidden type gives false.
 */
fun isVisible(windowInsets: WindowInsets, typeMask: Int): Boolean {
    return windowInsets.isVisible(typeMask)
}

/**
 * A controller counts as finished once its animation has ended; isCancelled separately reports
 * whether it ended by cancellation.
 */
fun isFinished(windowInsetsAnimationController: WindowInsetsAnimationController): Boolean {
    return windowInsetsAnimationController.isFinished()
}

fun isImportantForAccessibility(accessibilityNodeInfo: AccessibilityNodeInfo): Boolean {
    return accessibilityNodeInfo.isImportantForAccessibility()
}

fun getFraction(windowInsetsAnimation: WindowInsetsAnimation): Float {
    return windowInsetsAnimation.getFraction()
}

/**
 * The alpha runs from 0 (transparent) to 1 (opaque).
 */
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

/**
 * Unlike getInsetsIgnoringVisibility, types that are currently hidden contribute zero here.
 */
fun getInsets(windowInsets: WindowInsets, typeMask: Int): Insets {
    return windowInsets.getInsets(typeMask);
}

fun getLowerBound(bounds: WindowInsetsAnimation.Bounds): Insets {
    return bounds.getLowerBound();
}

fun setFlags(builder: ContentInfo.Builder, flags: Int): ContentInfo.Builder {
    // The flags passed here replace all earlier flags instead of being OR-ed with them, so pass
    // the full set.
    return builder.setFlags(flags);
}

fun setInsets(builder: WindowInsets.Builder, typeMask: Int, insets: Insets): WindowInsets.Builder {
    // Every type in typeMask receives the same insets value.
    return builder.setInsets(typeMask, insets);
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

fun show(windowInsetsController: WindowInsetsController, types: Int) {
    // Like hide, types is a mask, so one call can show several types together.
    windowInsetsController.show(types);
}

fun removeOnControllableInsetsChangedListener(
    windowInsetsController: WindowInsetsController,
    onControllableInsetsChangedListener: WindowInsetsController.OnControllableInsetsChangedListener
) {
    windowInsetsController.removeOnControllableInsetsChangedListener(onControllableInsetsChangedListener);
}

fun setTooltipText(accessibilityNodeInfo: AccessibilityNodeInfo, charSequence: CharSequence?) {
    accessibilityNodeInfo.setTooltipText(charSequence);
}

fun setScreenReaderFocusable(accessibilityNodeInfo: AccessibilityNodeInfo, screenReaderFocusable: Boolean) {
    accessibilityNodeInfo.setScreenReaderFocusable(screenReaderFocusable);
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

fun setSystemBarsBehavior(windowInsetsController: WindowInsetsController, behavior: Int) {
    // behavior is one of the WindowInsetsController behavior constants and replaces the previous
    // behavior entirely.
    windowInsetsController.setSystemBarsBehavior(behavior);
}

fun setPaneTitle(accessibilityNodeInfo: AccessibilityNodeInfo, charSequence: CharSequence?) {
    // The pane title is what accessibility services announce when a pane appears or changes.
    accessibilityNodeInfo.setPaneTitle(charSequence);
}

fun setImportantForAccessibility(accessibilityNodeInfo: AccessibilityNodeInfo, importantForAccessibility: Boolean) {
    // Setting false lets accessibility services leave the node out when they filter for important
    // views.
    accessibilityNodeInfo.setImportantForAccessibility(importantForAccessibility);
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

fun setShowingHintText(accessibilityNodeInfo: AccessibilityNodeInfo, showingHintText: Boolean) {
    accessibilityNodeInfo.setShowingHintText(showingHintText);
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

fun setHeading(accessibilityNodeInfo: AccessibilityNodeInfo, isHeading: Boolean) {
    // Heading status lets screen readers jump between headings during navigation.
    accessibilityNodeInfo.setHeading(isHeading);
}

fun isScreenReaderFocusable(accessibilityNodeInfo: AccessibilityNodeInfo): Boolean {
    // A screen-reader-focusable node is given its own stop in screen reader focus order.
    return accessibilityNodeInfo.isScreenReaderFocusable();
}

fun mandatorySystemGesturesType(): Int {
    return WindowInsets.Type.mandatorySystemGestures();
}

fun tappableElementType(): Int {
    return WindowInsets.Type.tappableElement();
}

/**
 * Like the other type functions here, this returns a single bit for combining into a mask.
 */
fun displayCutoutType(): Int {
    return WindowInsets.Type.displayCutout();
}
