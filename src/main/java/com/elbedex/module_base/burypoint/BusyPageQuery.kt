package com.elbedex.module_base.burypoint

/**
 * Page name of a screen for the burying points: known screens by their simple class name,
 * any other class by the simple name itself.
 */
object BusyPageQuery {
    private val pages = mapOf(
        "GameActivity" to "page_game",
        "TestActivity" to "page_test",
        "TaskListActivity" to "page_task_list",
        "AchievementTaskListFragment" to "page_task_list_achievement",
        "HighTaskListFragment" to "page_task_list_high",
        "CoralDownloadRootView" to "page_coral_download_list"
    )

    fun queryPage(clazz: Class<*>): String {
        return pages[clazz.simpleName] ?: clazz.simpleName
    }
}
