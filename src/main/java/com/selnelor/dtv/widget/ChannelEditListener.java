/*
 * Confirm and cancel callbacks that ChannelManageListView hands to a ChannelEditDialog.
 */
package com.selnelor.dtv.widget;

public interface ChannelEditListener {
	public boolean positiveClick();

	public boolean negativeClick();
}
