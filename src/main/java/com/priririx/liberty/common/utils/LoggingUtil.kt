/*
 * Dumps the device log through logcat into a timestamped text file and hands it to another app
 * with a send intent. getLog drives the whole flow: createOutputFile makes the logs folder and an
 * empty file under the directory it is given, FileProvider turns that file into a content URI
 * under the provider authority, the logcat output is copied into the file line by line as UTF-8,
 * and createImplicitIntent wraps the URI in the intent that is started. An IOException during the
 * copy is swallowed, so in that case no activity is started.
 */
package com.priririx.liberty.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.FileProvider
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LoggingUtil {

    companion object {

        @JvmStatic
        private val LOG_MIME_TYPE = "text/plain"

        @JvmStatic
        private val FILE_PROVIDER = "com.priririx.liberty.provider"
        @JvmStatic
        private val FILE_NAME_DATE_FORMAT = "yyyyMMdd_HHmmss"
        @JvmStatic
        private val FILE_NAME_FORMAT_SPECIFIER = "%s_Liberty.txt"
        @JvmStatic
        private val FILE_ENCODING = "UTF-8"

        @JvmStatic
        fun getLog(context: Context) {

            // Both streams are declared nullable outside the try so the finally block can close
            // whichever of them were opened before a failure.
            var outputWriter: FileOutputStream? = null
            var inputStream: BufferedReader? = null

            try {

                // Get log output file
                var file = createOutputFile(context.filesDir)

                // Shareable URI
                var fileUri = FileProvider.getUriForFile(context, FILE_PROVIDER, file)

                // Device Log
                var process: Process = ProcessBuilder().command("logcat", "-d").redirectErrorStream(true).start()
                inputStream = BufferedReader(InputStreamReader(process.inputStream, FILE_ENCODING))

                // Write the log
                outputWriter = FileOutputStream(file)

                // Split up the log into strings, which can then be encoded correctly.
                var line = inputStream.readLine()
                // readLine strips line terminators, so each line is re-encoded and followed by a
                // newline. The loop ends at null once logcat -d has printed its buffer and exited.
                while (line != null) {
                    outputWriter.write(line.toByteArray(Charset.forName(FILE_ENCODING)))
                    outputWriter.write("\n".toByteArray(Charset.forName(FILE_ENCODING)))
                    line = inputStream.readLine()
                }

                // Clear up the stream.
                outputWriter.close()

                // Pass to system to select activity to handle the log.
                context.startActivity(createImplicitIntent(fileUri))

            } catch (ignored: IOException) {
            } finally {
                // This runs even after the explicit close above, and a second close on a
                // FileOutputStream has no effect.
                try {
                    if (outputWriter != null) outputWriter.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }

                try {
                    if (inputStream != null) inputStream.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }

        @JvmStatic
        private fun createImplicitIntent(fileUri: Uri) : Intent {
            return Intent().apply {
                // ACTION_SEND with EXTRA_STREAM lets the receiving app read the file through the
                // content URI, and the text/plain type limits which activities match.
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, fileUri)
                type = LOG_MIME_TYPE
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        private fun createOutputFile(cacheDir: File) : File {
            // Get temporary storage for new log file
            val dir = File(cacheDir, "logs/")
            if (!dir.exists()) {
                dir.mkdirs()
            }

            // Create unique file name
            val dateFormat = SimpleDateFormat(FILE_NAME_DATE_FORMAT, Locale.getDefault())
            // The name has one-second resolution, so two calls in the same second get the same
            // name. In that case createNewFile leaves the existing file in place, and the
            // FileOutputStream in getLog then truncates it.
            val fileName = String.format(FILE_NAME_FORMAT_SPECIFIER, dateFormat.format(Date()))

            // Build output stream for file
            val file = File(dir, fileName)
            file.createNewFile()

            return file
        }
    }
}
