/*
 * Captures microphone audio into a PCM file until isRecordingWav becomes false, converts it with
 * copyPcmToWav and deletes the PCM file, following the same steps as recordWavAfterPermission.
 */
package com.example.crazyradiocz

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import androidx.compose.runtime.MutableState
import java.io.File

suspend fun recordWavFile(pcmFile: File, wavFile: File, isRecordingWav: MutableState<Boolean>) {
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
            // Releasing in finally frees the recorder even when reading or writing throws; in that
            // case the conversion is skipped and the PCM file stays on disk.
            audioRecord.release()
        }

        copyPcmToWav(pcmFile, wavFile, sampleRate)
        // The PCM file is removed only after the conversion returns without throwing.
        pcmFile.delete()

    } catch (e: Exception) {
        Log.e("Recorder", "WAV recording failed", e)
    }
}
