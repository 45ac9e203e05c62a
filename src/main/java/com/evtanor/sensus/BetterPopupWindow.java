/*
 * Makes a PopupWindow that wraps its content and drops down under a fixed anchor view; the
 * subclass fills the content in onCreate, which showLikePopDownMenu calls right before every show.
 */
package com.evtanor.sensus;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * A popup tied to an anchor view. Subclasses build their content in onCreate, which runs each
 * time the popup is shown.
 */
public abstract class BetterPopupWindow extends PopupWindow {

	protected final View anchor;

	public BetterPopupWindow(View anchor) {
		super(anchor.getContext());
		this.anchor = anchor;
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable and touchable outside, so Back or a tap elsewhere closes it.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	protected abstract void onCreate();

	/**
	 * Shows the popup dropped down from the anchor, like a menu.
	 */
	public void showLikePopDownMenu() {
		// Runs first so the content is in place before showAsDropDown, and each show builds it
		// again.
		onCreate();
		showAsDropDown(anchor);
	}
}
