/*
 * Binds each navigation entry to a row of the given layout, which must hold a TextView with id
 * name and an ImageView with id image; Glide loads the icon into the image.
 */
package com.tellerel.core.adapters

import android.annotation.SuppressLint
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.beans.MeBean

class MeFunAdapter(val layoutId: Int, beans: MutableList<MeBean.Nav>) :
    BaseQuickAdapter<MeBean.Nav, BaseViewHolder>(layoutId, beans) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: MeBean.Nav) {
        item.run {
            helper.setText(R.id.name, name)
            Glide.with(context).load(icon).into(helper.getView<ImageView>(R.id.image))
        }
    }
}
