/*
 * Writes a 44-byte little-endian WAV header for 16-bit mono PCM at sampleRate, then streams the
 * raw PCM bytes after it.
 */
package com.example.crazyradiocz

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

fun copyPcmToWav(pcmFile: File, wavFile: File, sampleRate: Int) {
    val dataSize = pcmFile.length().toInt()
    // Byte rate is sampleRate * 2 and block align is 2 because each frame is one 16-bit channel.
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + dataSize).put("WAVEfmt ".toByteArray())
        .putInt(16).putShort(1).putShort(1).putInt(sampleRate).putInt(sampleRate * 2)
        .putShort(2).putShort(16).put("data".toByteArray()).putInt(dataSize)

    wavFile.outputStream().use { out ->
        out.write(header.array())
        pcmFile.inputStream().use { it.copyTo(out) }
    }
}
