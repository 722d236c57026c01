package g2

import cn.evbevan.cookapp.view.SearchInputLayout

/**
 * What a search field (ClearEditText) reports to: the search layout around it, which moves up
 * while the field has focus, and onSearch, told the text when the user submits it.
 */
class EditorActionListener(
    val searchInputLayout: SearchInputLayout,
    val onSearch: (String) -> Unit
)
