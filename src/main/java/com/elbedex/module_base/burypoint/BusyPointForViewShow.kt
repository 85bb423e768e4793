package com.elbedex.module_base.burypoint

/**
 * One view shown (dialog, page). Key and label come from the given array (label only when present).
 */
class BusyPointForViewShow {
    var eventPage: String? = null
    var viewName: String? = null
    var viewDisplayName: String? = null
    var itemId: String? = null
    var itemName: String? = null

    companion object {
        fun createBusyPointForViewShow(arr: Array<String>, clazz: Class<*>?): BusyPointForViewShow {
            val vo = BusyPointForViewShow()
            vo.eventPage = if (clazz != null) BusyPageQuery.queryPage(clazz) else ""
            vo.viewName = arr.getOrNull(0)
            vo.viewDisplayName = arr.getOrNull(1)
            return vo
        }
    }
}
