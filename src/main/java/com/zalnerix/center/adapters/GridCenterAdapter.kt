/*
 * Feeds the center's menu options to a grid, one labelled cell each, and reuses recycled cells. A
 * click hands that cell's option to onClick.
 */
package com.zalnerix.center.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.view.isVisible
import com.proyecto.dualprat.tg.R
import com.zalnerix.common.entities.api.MenuOption
import java.util.concurrent.atomic.AtomicBoolean

class GridCenterAdapter(
    private val context: Context,
    private val menuOptions: ArrayList<MenuOption>,
    private val onClick: (MenuOption) -> Unit
) : BaseAdapter() {

    // Set from the THERE_IS_A_NOTIFICATION broadcast; shows the badge on the notifications option.
    val thereAreNotifications = AtomicBoolean(false)

    override fun getCount(): Int = menuOptions.size

    override fun getItem(position: Int): MenuOption = menuOptions[position]

    /**
     * Item ids are the options' own ids, not their positions.
     */
    override fun getItemId(position: Int): Long = menuOptions[position].idOption.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.item_grid_center, parent, false)
        val option = menuOptions[position]
        view.findViewById<TextView>(R.id.tv_menu_option).text = option.name
        // The badge shows only on the NOTIFICATIONS_OPTION cell, and only while the flag is true.
        // For example, idOption 8 with the flag set shows it, and any other id hides it. A flag
        // change appears only when getView runs again.
        view.findViewById<View>(R.id.view_notification_badge).isVisible =
            option.idOption == NOTIFICATIONS_OPTION && thereAreNotifications.get()
        // The listener is set on every bind, so a recycled cell never clicks through to the option
        // it showed before.
        view.setOnClickListener { onClick(option) }
        return view
    }

    private companion object {
        const val NOTIFICATIONS_OPTION = 8
    }
}
