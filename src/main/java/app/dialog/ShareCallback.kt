package app.dialog

/**
 * What the share dialog runs when a share target is picked: scene 0 shares to a chat, any other
 * scene to the timeline.
 */
interface ShareCallback {
    fun share(scene: Int)
}
