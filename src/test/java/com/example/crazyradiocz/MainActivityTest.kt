/*
 * Robolectric tests that drive the real activity through its Compose semantics tree: they find
 * nodes by text, invoke their click and set-text actions, and poll the main looper until an
 * expected text appears. Audio capture is faked by a ShadowAudioRecord source that fills every
 * buffer with the byte 7. Mail goes to a GreenMail SMTP server that is stopped after each test.
 * One test follows titles from a local ICY stream; the other checks the recorded WAV and the mail
 * received.
 */
package com.example.crazyradiocz

import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.media.AudioRecord
import android.os.Looper.getMainLooper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetupTest
import jakarta.mail.internet.MimeMultipart
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import stubs.serveIcyStream
import java.io.File
import java.time.Duration
import javax.sound.sampled.AudioSystem

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Lazy so the activity is built only when a test first touches it, after init has installed
     * the callbacks below.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val activity by lazy { controller.get() }
    private val greenMail = GreenMail(ServerSetupTest.SMTP)
    private lateinit var root: ViewRootForTest
    private val records = mutableListOf<AudioRecord>()

    init {
        // Captures the Compose root as soon as it is created; nodes reads semantics from it.
        ViewRootForTest.onViewCreatedCallback = { root = it }
        // Every AudioRecord created is kept in records; each read reports the full size after a 10
        // ms pause.
        ShadowAudioRecord.setSourceProvider { records += it; object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, isBlocking: Boolean) =
                size.also { data.fill(7, offset, offset + size); Thread.sleep(10) }
        } }
    }

    @After
    fun destroy() {
        greenMail.stop()
        // Destroying the activity releases the player, and idle then runs the pending main-thread
        // work.
        controller.destroy()
        idle()
    }

    @Test
    fun playShowsWhatIsOnAir() {
        var title = "First song"
        // The lambda is read for every metadata block, so changing title changes what the player
        // sees next.
        serveIcyStream(8000, "Stand-in FM", "Jazz") { title }.use {
            click("▶")
            waitFor { "Genre: Jazz" in texts() && "Title: First song" in texts() }
            title = "Second song"
            // The old title must vanish, so rows are replaced rather than appended.
            waitFor { "Title: Second song" in texts() && "Title: First song" !in texts() }
        }
    }

    @Test
    fun messageToTheStudio() {
        // /dev/full fails every write, so both recording entry points fail, and their AudioRecords
        // must then report state 0, STATE_UNINITIALIZED.
        val full = File("/dev/full")
        runBlocking { recordWavFile(full, full, mutableStateOf(true)); recordWavAfterPermission(full, full, mutableStateOf(true)) }
        assertEquals(listOf(0, 0), records.map { it.state })

        // Text fields receive values in screen order: name, email, message.
        type("Jana", "jana@example.com", "Hello studio")
        click("●")
        // The click asked for RECORD_AUDIO; answering with a grant runs the launcher callback,
        // which starts recording.
        with(shadowOf(activity).lastRequestedPermission) {
            activity.onRequestPermissionsResult(requestCode, requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        }
        idle()
        // Lets the recorder thread capture some data before stopping.
        Thread.sleep(100)
        click("■")
        waitFor { string(R.string.play_recording) in texts() }
        // The intermediate PCM must be gone once the WAV exists.
        assertTrue(!File(activity.cacheDir, "message.pcm").exists())
        val file = File(activity.cacheDir, "message.wav")
        val wav = file.readBytes()
        val format = AudioSystem.getAudioFileFormat(file)
        // Frame length is data bytes over 2 per frame: (size - 44) / 2 equals size / 2 - 22, so
        // 4044 bytes give 2000 frames.
        val expected = "WAVE PCM_SIGNED 44100.0 Hz, 16 bit, mono, 2 bytes/frame, little-endian ${wav.size / 2 - 22}"
        assertEquals(expected, "${format.type} ${format.format} ${format.frameLength}")
        // Everything after the 44-byte header must be the fake 7 bytes, so nothing else was
        // written.
        assertTrue(wav.size > 44 && wav.drop(44).all { it == 7.toByte() })

        // With the server not yet started the first send must toast the error; after start the
        // second must succeed.
        send(R.string.msg_send_error)
        greenMail.start()
        send(R.string.msg_sent)
        val message = greenMail.receivedMessages.single()
        // Body parts come in order: the text, then the WAV attachment.
        val (text, attachment) = (message.content as MimeMultipart).run { List(count, ::getBodyPart) }
        assertEquals("Jana <jana@example.com> studio@localhost", "${message.from[0]} ${message.allRecipients[0]}")
        assertEquals(listOf("Hello studio", wav.toList()), listOf(text.content, attachment.inputStream.readBytes().toList()))
    }

    private fun send(toast: Int) {
        click(string(R.string.send_message_to_studio))
        waitFor { ShadowToast.getTextOfLatestToast() == string(toast) }
    }

    private fun string(id: Int) = activity.getString(id)

    /**
     * false asks for the unmerged tree, so each text is its own node.
     */
    private fun nodes() = controller.run { root.semanticsOwner.getAllSemanticsNodes(false) }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.get(0)?.text

    private fun texts() = nodes().mapNotNull { it.text() }

    private fun click(text: String) {
        // Throws if no node shows exactly this text.
        nodes().first { it.text() == text }.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    /**
     * zip stops at the shorter list, so extra fields or values are skipped.
     */
    private fun type(vararg values: String) = nodes().filter { SemanticsActions.SetText in it.config }.zip(values) { node, value ->
        node.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
    }

    /**
     * Runs main-looper tasks due within the next 100 ms of fake time.
     */
    private fun idle() = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun waitFor(condition: () -> Boolean) {
        // Polls up to 100 times, 50 ms apart, then asserts once more so a timeout fails the test.
        repeat(100) { if (!condition()) Thread.sleep(50).also { idle() } }
        assertTrue(condition())
    }
}
