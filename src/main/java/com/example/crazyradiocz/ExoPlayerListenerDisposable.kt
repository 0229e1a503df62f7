/*
 * Removes the stored metadata listener from the player when a Compose disposable effect is
 * disposed.
 */
package com.example.crazyradiocz

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class ExoPlayerListenerDisposable(
    private val exoPlayer: ExoPlayer,
    private val listener: StreamMetadataListener
) : DisposableEffectResult {

    override fun dispose() {
        exoPlayer.removeListener(listener)
    }
}
