// Stand-in for the radio's stream server: silent MP3 served the ICY way, with the caller's titles.
package stubs

import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

fun serveIcyStream(port: Int, name: String, genre: String, title: () -> String) = ServerSocket(port).also { server ->
    thread(isDaemon = true) { runCatching { while (true) server.accept().let { thread(isDaemon = true) { serve(it, name, genre, title) } } } }
}

private fun serve(socket: Socket, name: String, genre: String, title: () -> String) = runCatching {
    val request = socket.getInputStream().bufferedReader()
    // Request headers are ignored, so metadata always comes; real ICY servers send it only on
    // Icy-MetaData: 1.
    while (!request.readLine().isNullOrEmpty()) continue
    val frames = ByteArray(1668) { byteArrayOf(-1, -5, -112, -60).getOrElse(it % 417) { 0 } }
    val out = socket.getOutputStream()
    out.write("HTTP/1.0 200 OK\r\nicy-name: $name\r\nicy-genre: $genre\r\nicy-metaint: 1668\r\n\r\n".toByteArray())
    while (true) {
        val meta = "StreamTitle='${title()}';".toByteArray()
        val blocks = (meta.size + 15) / 16
        out.write(frames + blocks.toByte() + meta.copyOf(blocks * 16))
        Thread.sleep(100)
    }
}.also { socket.close() }
