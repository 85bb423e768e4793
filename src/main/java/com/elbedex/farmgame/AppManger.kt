/*
 * Declares an empty singleton object with no members or state.
 */
package com.elbedex.farmgame

object AppManger
