/*
 * Binds Game rows in a quick-adapter list, using one item_game layout per game.
 */
package com.tellerel.core.adapters

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.beans.Game

/**
 * Each game's icon and name.
 */
class ChosenGameAdapter(context: Context, games: List<Game>) :
    BaseQuickAdapter<Game, BaseViewHolder>(R.layout.item_game, games.toMutableList()) {
    override fun convert(helper: BaseViewHolder, item: Game) {
        helper.setText(R.id.name, item.name)
        // Glide loads the icon address off the main thread and sets it on the row's image; for a
        // recycled row, it replaces the earlier load on that view.
        Glide.with(context).load(item.icon).into(helper.getView<ImageView>(R.id.image))
    }
}
