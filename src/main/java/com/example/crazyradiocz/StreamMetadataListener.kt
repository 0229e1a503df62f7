/*
 * Copies each metadata update from the player into Compose state, so the UI recomposes with
 * current stream metadata.
 */
package com.example.crazyradiocz

import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player

class StreamMetadataListener(
    private val metadata: MutableState<MediaMetadata?>
) : Player.Listener {

    override fun onMediaMetadataChanged(newMetadata: MediaMetadata) {
        metadata.value = newMetadata
    }
}
