package upload

/**
 * Told how an upload went: the file's address once it is up, the failure otherwise, and then
 * that it has ended either way.
 */
interface UploadCallback {
    fun onNext(url: String?)

    fun onError(error: Throwable?)

    fun onComplete()
}
