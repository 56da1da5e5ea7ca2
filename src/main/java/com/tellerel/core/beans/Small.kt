/*
 * Holds a seller account id along with the ids and names of its games.
 */
package com.tellerel.core.beans

/**
 * The seller's account for a deal and the games it holds.
 */
class Small(val uid: String, val data: List<Data>) {
    class Data(val gid: String, val gname: String)
}
