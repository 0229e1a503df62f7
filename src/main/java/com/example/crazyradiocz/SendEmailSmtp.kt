/*
 * Sends the message to the studio by SMTP on the IO dispatcher, with a UTF-8 text part and the
 * optional file attached, and reports success as true or false instead of throwing.
 */
package com.example.crazyradiocz

import android.util.Log
import jakarta.mail.Message
import jakarta.mail.Session
import jakarta.mail.Transport
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeBodyPart
import jakarta.mail.internet.MimeMessage
import jakarta.mail.internet.MimeMultipart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Properties

suspend fun sendEmailSmtp(file: File?, msg: String, userName: String, userEmail: String) = withContext(Dispatchers.IO) {
    try {
        val settings = Properties()
        // Session settings and studio.address come from mail.properties on the classpath; if it is
        // missing, load throws and the result is false.
        MainActivity::class.java.getResourceAsStream("/mail.properties").use { settings.load(it) }
        val text = MimeBodyPart().apply { setText(msg, "UTF-8") }
        val parts = listOfNotNull(text, file?.let { MimeBodyPart().apply { attachFile(it) } })
        Transport.send(MimeMessage(Session.getInstance(settings)).apply {
            setFrom(InternetAddress(userEmail, userName))
            setRecipients(Message.RecipientType.TO, settings.getProperty("studio.address"))
            setContent(MimeMultipart(*parts.toTypedArray()))
        })
        true
    } catch (e: Exception) {
        Log.e("Mail", "Sending to the studio failed", e)
        false
    }
}
