/*
 * Keeps the login values as empty strings until they are set; they last only as long as the
 * process.
 */
package com.tellerel.core.data

/**
 * The signed-in user's state, kept in memory.
 */
object UserStore {
    var gameId = ""
    var token = ""
    var loginType = ""
}
