/*
 * Login check the base module asks of the app.
 */
package com.elbedex.module_base.base

interface IUser {
    fun isLogin(): Boolean
}
