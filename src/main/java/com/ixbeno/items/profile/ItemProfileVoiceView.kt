package com.ixbeno.items.profile

import android.widget.TextView
import com.belnovia.recyclerviewmodel.ItemViewHolder
import com.belnovia.recyclerviewmodel.SimpleItemView
import com.torririx.base.util.ex.DimenUtil
import com.ixbeno.R
import com.ixbeno.utils.AudioPlayer

/**
 * Draws the play button of the user's recorded greeting; a tap plays it, or stops it while it
 * plays. Without a recording the row is hidden.
 */
class ItemProfileVoiceView : SimpleItemView<ItemProfileVoiceViewModel> {

    override fun layoutId(): Int = R.layout.item_profile_voice

    override fun bind(viewHolder: ItemViewHolder, viewModel: ItemProfileVoiceViewModel, position: Int) {
        val model = viewModel.currentModel()
        viewHolder.showRow(model.url.isNotEmpty())
        viewHolder.itemView.findViewById<TextView>(R.id.voicePlay).apply {
            text = String.format(DimenUtil.getString(R.string.seconds_), model.length)
            setOnClickListener {
                if (AudioPlayer.isPlaying(model.url)) AudioPlayer.stop() else AudioPlayer.play(model.url)
            }
        }
    }
}
