package com.elbedex.farmgame.ui.wallet.vo

/**
 * One withdraw amount in the wallet grid. title is the badge text (hidden when empty);
 * is_withdraw "0" marks an amount that cannot be withdrawn now.
 */
class WalletForwardMoneyVo {
    var title: String? = null
    var rmb: String? = null
    var isSelected: Boolean = false
    var is_withdraw: String? = null
}
