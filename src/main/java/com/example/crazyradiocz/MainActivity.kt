/*
 * Plays an online radio stream through one ExoPlayer owned by the activity and shows a Compose
 * screen with a play/pause toggle, the current stream metadata and a form for a recorded message
 * to the studio. The activity builds, prepares and releases the player, and RadioScreen only
 * borrows it. All UI state lives in remembered MutableStates, several of which are handed to the
 * recording and sending helpers. Recording targets message.pcm and message.wav in the cache
 * directory. A WAV that exists afterwards becomes lastRecordedFile, which enables a local
 * MediaPlayer preview and is passed to the send call.
 */
package com.example.crazyradiocz

import android.Manifest.permission.RECORD_AUDIO
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class MainActivity : ComponentActivity() {
    /**
     * Lazy so the player is built on first use in onCreate, when the activity's context is usable.
     */
    private val exoPlayer by lazy { ExoPlayer.Builder(this).build() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // prepare starts loading the stream, but playback waits for the play button because the
        // player is never told to play here.
        exoPlayer.setMediaItem(MediaItem.fromUri(getString(R.string.stream_url)))
        exoPlayer.prepare()
        setContent { RadioScreen(exoPlayer) }
    }

    override fun onDestroy() {
        // Released before super.onDestroy, once per activity.
        exoPlayer.release()
        super.onDestroy()
    }
}

@Composable
fun RadioScreen(exoPlayer: ExoPlayer) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps these across recompositions but not across configuration changes, since they
    // are not saveable.
    val metadata = state<MediaMetadata?>(null)
    val isPlaying = state(false)
    val userName = state("")
    val userEmail = state("")
    val studioMessageText = state("")
    val isRecordingWav = state(false)
    val lastRecordedFile = state<File?>(null)
    val previewPlayer = state<MediaPlayer?>(null)
    val isPreviewPlaying = state(false)
    val wasPlayingBeforePreview = state(false)
    val isSending = state(false)

    // Keyed on the player, so the listener is added once per player; the returned object is the
    // effect's cleanup, run on dispose or when the key changes.
    DisposableEffect(exoPlayer) {
        val listener = StreamMetadataListener(metadata)
        exoPlayer.addListener(listener)
        ExoPlayerListenerDisposable(exoPlayer, listener)
    }

    // Fixed names mean each recording reuses the same two files, and this wav is the file later
    // previewed and sent.
    val pcm = File(context.cacheDir, "message.pcm")
    val wav = File(context.cacheDir, "message.wav")
    // Sets the flag on the main thread first so the button shows ■ at once, then records on the IO
    // dispatcher; the same state goes to the recorder, and pressing ■ only sets it false.
    val record = { afterPermission: Boolean ->
        isRecordingWav.value = true
        scope.launch(Dispatchers.IO) {
            if (afterPermission) recordWavAfterPermission(pcm, wav, isRecordingWav) else recordWavFile(pcm, wav, isRecordingWav)
            // If no WAV exists afterwards, lastRecordedFile keeps its previous value.
            if (wav.exists()) lastRecordedFile.value = wav
        }
    }
    // A grant records through the after-permission entry point; a denial only shows a toast.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) record(true) else Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_SHORT).show()
    }

    // Null metadata gives an empty list; otherwise null fields are dropped, so a stream with only
    // a title and a genre yields two rows, title first.
    val rows = metadata.value?.run {
        listOf(
            R.string.meta_title to title,
            R.string.meta_artist to artist,
            R.string.meta_album to albumTitle,
            R.string.meta_genre to genre,
            R.string.meta_description to description,
            R.string.meta_subtitle to subtitle,
            R.string.meta_display_title to displayTitle
        ).filter { it.second != null }
    }.orEmpty()

    LazyColumn {
        item {
            // isPlaying is flipped locally, not read from the player, so the preview code must
            // update it when it pauses the stream.
            Button(if (isPlaying.value) "❚❚" else "▶") {
                if (isPlaying.value) exoPlayer.pause() else exoPlayer.play()
                isPlaying.value = !isPlaying.value
            }
        }
        // The key selector picks each row's label resource id, unique within this list; every row
        // shares the null content type.
        items(rows.size, ItemKeyLookup({ it.first }, rows), ItemContentTypeLookup(NullContentType, rows)) {
            BasicText("${stringResource(rows[it].first)}: ${rows[it].second}")
        }
        if (rows.isEmpty()) item { BasicText(stringResource(R.string.metadata_unavailable)) }
        item {
            Field(R.string.label_name, userName)
            Field(R.string.label_email, userEmail)
            Field(R.string.placeholder_message, studioMessageText)
            // While recording, the press only clears the flag; otherwise it records at once if
            // RECORD_AUDIO is granted, or asks for it and lets the launcher callback start
            // recording.
            Button(if (isRecordingWav.value) "■" else "●") {
                when {
                    isRecordingWav.value -> isRecordingWav.value = false
                    context.checkSelfPermission(RECORD_AUDIO) == PERMISSION_GRANTED -> record(false)
                    else -> permissionLauncher.launch(RECORD_AUDIO)
                }
            }
            if (isRecordingWav.value) BasicText(stringResource(R.string.recording_status))
            val recording = lastRecordedFile.value
            // Pausing the stream here is remembered in wasPlayingBeforePreview, which is passed to
            // the send call.
            if (recording != null) Button(stringResource(R.string.play_recording)) {
                if (isPlaying.value) {
                    wasPlayingBeforePreview.value = true
                    exoPlayer.pause()
                    isPlaying.value = false
                }
                // The earlier preview player is released before being replaced, so pressing again
                // does not leave it holding resources.
                previewPlayer.value?.release()
                previewPlayer.value = MediaPlayer().apply {
                    setDataSource(recording.path)
                    setOnCompletionListener { isPreviewPlaying.value = false }
                    // prepare is synchronous and runs on the main thread; on completion only
                    // isPreviewPlaying is cleared and the player stays in previewPlayer.
                    prepare()
                    start()
                }
                isPreviewPlaying.value = true
            }
            // Disabled while isSending is true; the call gets the form values plus the sending,
            // recording, preview and playback states.
            Button(stringResource(R.string.send_message_to_studio), !isSending.value) {
                scope.launch {
                    sendStudioRecording(
                        userName.value, userEmail.value, context, exoPlayer, isSending, lastRecordedFile,
                        studioMessageText, previewPlayer, isPreviewPlaying, wasPlayingBeforePreview, isPlaying
                    )
                }
            }
        }
    }
}

@Composable
private fun <T> state(initial: T) = remember { mutableStateOf(initial) }

@Composable
private fun Button(text: String, enabled: Boolean = true, onClick: () -> Unit) =
    BasicText(text, Modifier.clickable(enabled, onClick = onClick))

@Composable
private fun Field(label: Int, state: MutableState<String>) {
    BasicText(stringResource(label))
    // Every edit goes straight back into the shared state, which callers read for the current
    // text.
    BasicTextField(state.value, { state.value = it })
}
