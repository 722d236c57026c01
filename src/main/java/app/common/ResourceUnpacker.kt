/*
 * Saves a downloaded stream into the app's files directory, reports progress, and unpacks zips
 * into a folder named after the archive. It then hands the result to loadSkin. The shared activity
 * field receives progress, resets and loadSkin calls, so it must be set before downloading. Failed
 * steps reset that position's download state.
 */
package app.common

import android.content.Context
import android.util.Log
import cn.evbevan.cookapp.activity.MainScenesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.internal.closeQuietly
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipFile

object ResourceUnpacker {
    var activity: MainScenesActivity? = null

    suspend fun unpackZipAndOpen(context: Context, zipPath: String, position: Int) {
        // 解压目录路径
        val slashIndex = zipPath.lastIndexOf("/")
        val zipIndex = zipPath.lastIndexOf(".zip")
        // For ".../files/skin1.zip" the folder becomes filesDir/skin1.
        val unzipPath =
            context.filesDir.toString() + File.separator + if (slashIndex != -1) zipPath.substring(
                slashIndex + 1,
                zipIndex
            ) else null
        val unzipDir = File(unzipPath)
        // An existing folder counts as already unpacked, so extraction is skipped and the skin
        // loads straight away.
        if (!unzipDir.exists()) {
            val buffer = ByteArray(1024)
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            var zipArchive: ZipFile? = null

            try {
                // 读取ZIP文件
                val zipFile = File(zipPath)
                val archive = ZipFile(zipFile).also { zipArchive = it }
                val entries = archive.entries()

                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    val fileName = entry.name

                    val newFile = File(unzipPath + File.separator + fileName)
                    // Entries whose resolved path leaves the target folder, such as "../x", are
                    // skipped.
                    if (!newFile.canonicalPath.startsWith(unzipDir.canonicalPath + File.separator)) {
                        continue
                    }
                    if (entry.isDirectory) {
                        newFile.mkdirs()
                        continue
                    }
                    inputStream = archive.getInputStream(entry)

                    // 创建对应的目录
                    val parentDir = newFile.parentFile!!
                    if (!parentDir.exists()) {
                        parentDir.mkdirs()
                    }

                    if (!newFile.exists()) {
                        newFile.createNewFile()
                    }

                    outputStream = FileOutputStream(newFile)
                    var length: Int
                    // Copies the entry in 1024-byte chunks; read returns -1 at end of entry, which
                    // stops the loop.
                    while (inputStream.read(buffer).also { length = it } > 0) {
                        outputStream.write(buffer, 0, length)
                    }
                    inputStream.closeQuietly()
                    outputStream.closeQuietly()
                }
                // The archive is closed before the zip file is deleted.
                zipArchive?.closeQuietly()
                // 删除原始 ZIP 文件
                zipFile.delete()
            } catch (e: Throwable) {
                // On failure the partial folder is removed and the download state is reset; the
                // skin is not loaded.
                Log.d("wangwu", "1")
                outputStream?.closeQuietly()
                unzipDir.deleteRecursively()
                // Resetting runs on the main thread, and the return skips loadSkin.
                withContext(Dispatchers.Main) { activity?.resetDownloadState(position) }
                return
            } finally {
                inputStream?.closeQuietly()
                outputStream?.closeQuietly()
                zipArchive?.closeQuietly()
            }
        }
        // 根据解压完成后的操作
        activity?.loadSkin(unzipDir, position, unzipPath)
    }

    // 保存到本地并运行的协程方法
    suspend fun downloadToFile(
        activity: MainScenesActivity,
        fileName: String,
        inputStream: InputStream,
        fileSize: Long,
        position: Int
    ) {
        // 创建文件路径
        val filePath = activity.filesDir.toString() + File.separator + fileName
        val file = File(filePath)
        // 如果文件已存在，跳过下载
        if (file.exists()) {
            // A present zip is handed to unpackZipAndOpen again, which reuses its folder if it
            // exists; a present non-zip file returns without loading.
            if (file.absolutePath.endsWith(".zip")) {
                // 在这里将下载的zip文件解压
                unpackZipAndOpen(activity, file.absolutePath, position)
            }
            return
        }

        val directory = file.getParentFile()
        val b = directory?.exists()
        if (!b!!) {
            // mkdir creates only the immediate parent, not missing ancestors.
            file.getParentFile()?.mkdir()
        }
        try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            // 文件创建失败，重置下载状态
            this.activity?.resetDownloadState(position)
        }
        var outputStream: BufferedOutputStream? = null
        try {
            outputStream = BufferedOutputStream(FileOutputStream(file))
            val buffer = ByteArray(1024)
            var bytesRead: Int
            var totalRead: Long = 0
            while ((inputStream.read(buffer, 0, buffer.size).also { bytesRead = it }) != -1) {
                outputStream.write(buffer, 0, bytesRead)
                totalRead += bytesRead.toLong()
                // 更新下载进度
                this.activity?.let {
                    // E.g. 512000 of 1024000 bytes gives 50; with fileSize 0 the float division is
                    // infinite and toInt clamps it to Int.MAX_VALUE.
                    val progress = (100f * totalRead / fileSize).toInt()
                    // Progress is posted to the main thread once per chunk read.
                    withContext(Dispatchers.Main) {
                        it.updateDownloadProgress(position, progress)
                    }
                }
            }
            inputStream.closeQuietly()
            outputStream.closeQuietly()
            if (file.absolutePath.endsWith(".zip")) {
                unpackZipAndOpen(activity, file.absolutePath, position)
            } else {
                // A non-zip download is loaded as the file itself.
                this.activity?.loadSkin(File(filePath), position, filePath)
            }
        } catch (e: IOException) {
            // 下载失败，重置下载状态
            outputStream?.closeQuietly()
            // The partial file is removed, because a file that already exists is treated as a
            // finished download on the next call.
            file.delete()
            this.activity?.resetDownloadState(position)
        } finally {
            inputStream.closeQuietly()
            outputStream?.closeQuietly()
        }
    }
}
