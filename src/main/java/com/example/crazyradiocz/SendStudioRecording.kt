/*
 * Sends the last recorded file and message text through sendEmailSmtp while isSending marks
 * progress, then reports the result with a toast. On success it stops and releases the preview
 * player and resumes the stream if the preview paused it. It also clears the recording and
 * message, so the form resets. On failure all state is kept, so the user can retry.
 */
package com.example.crazyradiocz

import android.content.Context
import android.media.MediaPlayer
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import java.io.File

suspend fun sendStudioRecording(
    userName: String,
    userEmail: String,
    context: Context,
    exoPlayer: ExoPlayer,
    isSending: MutableState<Boolean>,
    lastRecordedFile: MutableState<File?>,
    studioMessageText: MutableState<String>,
    previewPlayer: MutableState<MediaPlayer?>,
    isPreviewPlaying: MutableState<Boolean>,
    wasPlayingBeforePreview: MutableState<Boolean>,
    isPlaying: MutableState<Boolean>
) {
    isSending.value = true

    val success = sendEmailSmtp(
        lastRecordedFile.value,
        studioMessageText.value,
        userName,
        userEmail
    )

    // The flag is cleared before branching, so both outcomes end the progress state.
    isSending.value = false

    if (success) {
        Toast.makeText(context, context.getString(R.string.msg_sent), Toast.LENGTH_SHORT).show()
        previewPlayer.value?.stop()
        previewPlayer.value?.release()
        previewPlayer.value = null
        isPreviewPlaying.value = false
        // Resume the stream if it was paused for the preview
        if (wasPlayingBeforePreview.value) {
            exoPlayer.play()
            isPlaying.value = true
            wasPlayingBeforePreview.value = false
        }
        lastRecordedFile.value = null
        studioMessageText.value = ""
    } else {
        Toast.makeText(context, context.getString(R.string.msg_send_error), Toast.LENGTH_LONG).show()
    }
}
