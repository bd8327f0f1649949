/*
 * Writes INFO-priority Timber messages to one text file per day, each line prefixed with a
 * timestamp, and echoes the same line to logcat at error level. log builds the line, then
 * findLogFile picks the target path from the list of log paths kept through RememberHelper. That
 * list is the shared state: findLogFile deletes entries a week old or more, returns the entry for
 * today's day of year, or creates a new yyyy-MM-dd.txt file under the app log folder. Each time an
 * entry is added or removed, the list is written back.
 */
package mobi.zenvatia.huenotification

import android.util.Log

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import mobi.zenvatia.huenotification.utils.RememberHelper

import timber.log.Timber

class FileLoggingTree : Timber.DebugTree() {

    /**
     * The same pattern both names new files and parses names back, so the two stay in step.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Every other priority is dropped before any file work happens.
        if (priority != Log.INFO) {
            return
        }
        val time = System.currentTimeMillis()

        val dateFmt = SimpleDateFormat("HH:mm:ss dd/MMM/yyyy ZZZZZ", Locale.US)
        val cal = Calendar.getInstance()
        val dateStr = dateFmt.format(cal.time) + " -- " + message


        try {
            // Append mode adds to the day's file; use closes the writer even when writing throws.
            FileWriter(findLogFile(time), true).use { out ->
                out.append(dateStr + "\n")
                out.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        Log.e("FileLoggingTree", "" + dateStr)
    }

    // Returns today's log file, dropping files older than a week and keeping at most seven.
    private fun findLogFile(current: Long): String {
        val logFiles = RememberHelper.getLogFileDirs() ?: arrayListOf()
        val iterator = logFiles.iterator()
        while (iterator.hasNext()) {
            val path = iterator.next()
            val beginIndex = path.lastIndexOf("/") + 1
            val endIndex = path.lastIndexOf(".txt")
            // This takes the text between the last slash and ".txt", which is the yyyy-MM-dd stem
            // written at creation.
            val dateString = path.substring(beginIndex, endIndex)
            val fileTime = try {
                dateFormat.parse(dateString).time
            } catch (e: ParseException) {
                // A name that fails to parse counts as epoch zero, so the age check below always
                // removes it.
                0L
            }
            val timeDiff = current - fileTime
            // For example, a file dated eight days before current gives a difference of eight
            // days, at least seven, so it is deleted and unlisted.
            if (timeDiff >= TimeUnit.DAYS.toMillis(7).toLong()) {
                deleteLogFile(path)
                // Removing through the iterator avoids a ConcurrentModificationException while
                // still looping.
                iterator.remove()
                RememberHelper.setLogFileDirs(logFiles)
                continue
            }
            val fileRef = Calendar.getInstance()
            fileRef.timeInMillis = fileTime
            val yearInDay = fileRef.get(Calendar.DAY_OF_YEAR)
            val currentRef = Calendar.getInstance()
            currentRef.timeInMillis = current
            val currentYearInDay = currentRef.get(Calendar.DAY_OF_YEAR)
            // Only the day-of-year field is compared to decide that this file is today's.
            if (yearInDay == currentYearInDay) {
                return path
            }
        }

        // At seven entries, the first-added path is deleted before the new one is appended, so at
        // most seven stay listed.
        if (logFiles.size >= 7) {
            val oldest = logFiles[0]
            deleteLogFile(oldest)
            logFiles.removeAt(0)
        }
        val newLogFile = MainApplication.getLogFolder() + "/${dateFormat.format(Date(current))}.txt"
        createLogFile(newLogFile)
        logFiles.add(newLogFile)
        RememberHelper.setLogFileDirs(logFiles)
        return newLogFile
    }

    private fun deleteLogFile(file: String) {
        val file = File(file)
        file.delete()
    }

    private fun createLogFile(path: String) {
        val file = File(path)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        // Any existing file at this path is removed first, so a new day's file starts empty.
        file.delete()
        file.createNewFile()
    }

}
