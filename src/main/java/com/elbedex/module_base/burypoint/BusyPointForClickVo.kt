/*
 * Holds the fields of one button_click event, which BuryingPointConstantUtils.buttonClick turns
 * into JSON. The factories fill the page from the class, the button from one array and,
 * optionally, the view from another; other fields stay null until the caller sets them.
 */
package com.elbedex.module_base.burypoint

/**
 * One button click. The factories copy key (index 0) and label (index 1, only when the array has
 * one) of the BusyPointButtonViewQuery constants.
 */
class BusyPointForClickVo {
    var eventPage: String? = null
    var viewName: String? = null
    var viewDisplayName: String? = null
    var buttonId: String? = null
    var buttonDisplayName: String? = null
    var itemId: String? = null
    var itemName: String? = null
    var extraInfo: String? = null
    var userLevel: String? = null
    var userGold: String? = null
    var userVit: String? = null
    var userMoney: String? = null
    var awardTypeId: String? = null
    var awardTypeName: String? = null
    var awardTypeNumber: String? = null

    companion object {
        /**
         * All fields null, to be filled by the caller.
         */
        fun createBusyPointForClickVo(): BusyPointForClickVo {
            return BusyPointForClickVo()
        }

        fun createBusyPointForClickVo(button: Array<String>, clazz: Class<*>?): BusyPointForClickVo {
            val vo = BusyPointForClickVo()
            // A null class gives eventPage "", not a page name.
            vo.eventPage = if (clazz != null) BusyPageQuery.queryPage(clazz) else ""
            // getOrNull leaves a field null for a short array instead of throwing; an array of one
            // element gives buttonDisplayName null, sent later as "".
            vo.buttonId = button.getOrNull(0)
            vo.buttonDisplayName = button.getOrNull(1)
            return vo
        }

        /**
         * Builds the button part first, then adds the view key and label the same way.
         */
        fun createBusyPointForClickVo(button: Array<String>, view: Array<String>, clazz: Class<*>?): BusyPointForClickVo {
            val vo = createBusyPointForClickVo(button, clazz)
            vo.viewName = view.getOrNull(0)
            vo.viewDisplayName = view.getOrNull(1)
            return vo
        }
    }
}
