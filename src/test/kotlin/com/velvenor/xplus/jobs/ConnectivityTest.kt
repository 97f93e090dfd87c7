/*
 * Turns the network off and on and checks that the no-internet image appears, finishes loading and
 * then goes away. The image is found by walking the layout tree and reading each node's modifiers.
 */
package com.velvenor.xplus.jobs

import androidx.compose.ui.layout.LayoutInfo
import coil.compose.AsyncImagePainter
import com.dravania.app.R
import com.velvenor.xplus.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Remote

class ConnectivityTest : AppTest() {
    /** The painter of the no-internet image, if it is in the layout (Image has no semantics without a description). */
    private fun Remote.noInternet(): AsyncImagePainter? {
        // getChildren carries a module suffix and is not public API, so it is called reflectively.
        // The walk yields each node before its children.
        fun walk(n: Any): Sequence<Any> = sequenceOf(n) +
            (n.javaClass.getMethod("getChildren\$ui_release").invoke(n) as List<*>).asSequence().flatMap { walk(it!!) }
        return nodes().filter { it.isRoot }.asSequence().flatMap { walk(it.layoutInfo) }
            .flatMap { (it as LayoutInfo).getModifierInfo() }.map { it.modifier }
            .filter { it.javaClass.simpleName == "PainterElement" }
            .map { m -> m.javaClass.getMethod("getPainter").apply { isAccessible = true }.invoke(m) }
            .filterIsInstance<AsyncImagePainter>().firstOrNull { it.request.data == R.drawable.no_internet }
    }

    @Test fun theNoInternetImageShowsWhileOfflineAndGoesOnceOnline() {
        val r = Remote().launch()
        assertTrue(r.waitFor("*LOGIN VIA ENDEREÇO MAC*"))
        assertTrue(r.noInternet() == null)
        Remote.network(app, false)
        assertTrue(r.until { r.noInternet() != null })
        r.shot("no-internet") // a drawn frame gives Coil the size it waits for
        // Success means Coil has finished loading the drawable, not just that the image node is in
        // the layout.
        assertTrue(r.until { r.noInternet()?.state is AsyncImagePainter.State.Success })
        Remote.network(app, true)
        assertTrue(r.until { r.noInternet() == null })
    }
}
