package app.common

/**
 * Told how far a scene package download has got: progress is the percent of bytes read so far for
 * the list row at position.
 */
interface DownloadListener {
    fun updateDownloadProgress(position: Int, progress: Int)
}
