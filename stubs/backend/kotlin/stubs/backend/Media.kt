// Stand-in media of the backend stand-in (BackendStandIn.kt): the stream hosts' MPEG-TS answer and
// the placeholder PNGs served for channel icons, QR codes and shutdown images.
package stubs.backend

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

internal object Media {
    /** A tiny valid MPEG-TS: PAT (program 1 -> PMT on PID 0x1000), PMT (H.264 on PID 0x100), null packets. */
    val ts: ByteArray by lazy {
        val pat = section(0x00, 0x0001, byteArrayOf(0x00, 0x01, (0xE0 or 0x10).toByte(), 0x00))
        val pmt = section(0x02, 0x0001, byteArrayOf(0xE1.toByte(), 0x00, 0xF0.toByte(), 0x00, 0x1B, 0xE1.toByte(), 0x00, 0xF0.toByte(), 0x00))
        val out = ByteArrayOutputStream()
        repeat(2) { out.write(packet(0x0000, pat, cc = it)); out.write(packet(0x1000, pmt, cc = it)) }
        repeat(4) { out.write(packet(0x1FFF, ByteArray(0), start = false)) }
        out.toByteArray()
    }

    /** A PSI section: table id, section length, table id extension, version 0 current, CRC32/MPEG-2. */
    private fun section(tableId: Int, ext: Int, body: ByteArray): ByteArray {
        val len = 5 + body.size + 4
        val head = byteArrayOf(tableId.toByte(), (0xB0 or (len shr 8)).toByte(), len.toByte(), (ext shr 8).toByte(), ext.toByte(), 0xC1.toByte(), 0, 0)
        val s = head + body
        val crc = crc32(s)
        return s + byteArrayOf((crc ushr 24).toByte(), (crc ushr 16).toByte(), (crc ushr 8).toByte(), crc.toByte())
    }

    /** One 188-byte packet: sync byte, PID, payload only; a section gets a pointer field; 0xFF fills the rest. */
    private fun packet(pid: Int, payload: ByteArray, start: Boolean = true, cc: Int = 0): ByteArray {
        val p = ByteArray(188) { 0xFF.toByte() }
        p[0] = 0x47; p[1] = ((if (start) 0x40 else 0) or (pid shr 8)).toByte(); p[2] = pid.toByte(); p[3] = (0x10 or cc).toByte()
        if (start) { p[4] = 0; payload.copyInto(p, 5) }
        return p
    }

    private fun crc32(data: ByteArray): Int {
        var crc = -1
        for (b in data) {
            crc = crc xor ((b.toInt() and 0xff) shl 24)
            repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1 }
        }
        return crc
    }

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
