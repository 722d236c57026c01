package cn.evbevan.cookapp.bean

/**
 * One group of keywords on the search page, e.g. the search history or the hot keywords, under its
 * title.
 */
data class SearchRecommendBean(
    val name: String,
    val keyList: List<String>
)
