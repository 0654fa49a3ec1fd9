/*
 * One listener serves both the context menu and the label selector, so a screen implements both
 * callbacks together.
 */
package com.garreria.kerkrteacher.weight.contextmenu.interfaces;

import android.view.View;

import com.garreria.kerkrteacher.weight.tagview.LabelView;

/**
 * What the marking screens hear from their menus: an item of the context menu, by its position,
 * and a label chosen in the label selector.
 */
public interface ContextMenuListener {

    void onMenuItemClick(View clickedView, int position);

    void onLabelSelected(LabelView label);
}
