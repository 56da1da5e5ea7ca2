/*
 * Holds a game's id, display name and icon address for lists.
 */
package com.tellerel.core.beans

class Game(val gid: String, val name: String, val icon: String)
