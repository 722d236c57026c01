package app.ui

/**
 * An activity whose page has a title bar of its own (the base page's), which gives way when a
 * screen hands ToolbarUtils a title bar it brought itself.
 */
interface TitleBarHost {
    fun useOwnTitleBar()
}
