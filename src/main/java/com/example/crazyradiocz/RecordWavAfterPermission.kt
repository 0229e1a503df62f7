/*
 * Records mono 16-bit microphone audio at 44100 Hz into a raw PCM file for as long as the shared
 * flag stays true. It then hands the file to copyPcmToWav to produce the WAV and deletes the PCM
 * file. Any exception is logged and swallowed, so callers get no failure signal.
 */
package com.example.crazyradiocz

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import androidx.compose.runtime.MutableState
import java.io.File

suspend fun recordWavAfterPermission(pcmFile: File, wavFile: File, isRecordingWav: MutableState<Boolean>) {
    try {
        val sampleRate = 44100

        val channelConfig = AudioFormat.CHANNEL_IN_MONO
        val audioFormat = AudioFormat.ENCODING_PCM_16BIT

        val bufferSize = AudioRecord.getMinBufferSize(
            sampleRate,
            channelConfig,
            audioFormat
        )

        val audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate,
            channelConfig,
            audioFormat,
            bufferSize
        )

        try {
            audioRecord.startRecording()

            // The loop checks isRecordingWav on every pass, so setting it false elsewhere ends the
            // capture; reads returning zero or less write nothing.
            pcmFile.outputStream().use { out ->
                val buffer = ByteArray(bufferSize)

                while (isRecordingWav.value) {
                    val read = audioRecord.read(buffer, 0, buffer.size)
                    if (read > 0) {
                        out.write(buffer, 0, read)
                    }
                }
            }

            audioRecord.stop()
        } finally {
            audioRecord.release()
        }

        copyPcmToWav(
            pcmFile,
            wavFile,
            sampleRate
        )

        pcmFile.delete()

    } catch (e: Exception) {
        Log.e("Recorder", "WAV recording failed", e)
    }
}
