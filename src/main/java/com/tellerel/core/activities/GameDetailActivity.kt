/*
 * Declares the game detail screen; openGameDetail sets UserStore.gameId just before starting it.
 */
package com.tellerel.core.activities

import androidx.appcompat.app.AppCompatActivity

class GameDetailActivity : AppCompatActivity()
