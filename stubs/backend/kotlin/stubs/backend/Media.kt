// Stand-in media of the backend stand-in (BackendStandIn.kt): the placeholder PNGs served for channel
// icons, QR codes and shutdown images. The stream hosts answer with data/stream.ts.
package stubs.backend

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

internal object Media {
    /** A 96x96 PNG drawn from the path: a colour frame and a 12x12 block pattern (QR-like), the same for the same path. */
    fun png(path: String): ByteArray {
        val seed = path.hashCode()
        val img = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        val colour = 0x404040 or (seed and 0xBFBFBF)
        for (x in 0 until 96) for (y in 0 until 96) {
            val bx = (x - 12) / 6; val by = (y - 12) / 6
            val inner = x in 12 until 84 && y in 12 until 84
            val dark = inner && (((seed ushr ((bx * 12 + by) % 31)) xor (bx * 7 + by * 13)) and 1) == 1
            img.setRGB(x, y, if (!inner) colour else if (dark) 0x101010 else 0xF0F0F0)
        }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}
