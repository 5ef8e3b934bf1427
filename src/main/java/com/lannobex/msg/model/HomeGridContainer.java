/*
 * Holds one home grid item as two ints, text then icon in the constructor, with plain accessors to
 * read or replace either.
 */
package com.lannobex.msg.model;

public class HomeGridContainer {
	
	// Text for gridcontainer
	int mItemText;
	
	// icon for gridcontainer
	int mItemIcon;
	
	public  HomeGridContainer(int itemText,int itemIcon)
	{
		this.mItemIcon  = itemIcon;
		this.mItemText = itemText;
	}

	public int getItemText() {
		return mItemText;
	}

	public void setItemText(int mItemText) {
		this.mItemText = mItemText;
	}

	public int getItemIcon() {
		return mItemIcon;
	}

	public void setItemIcon(int mItemIcon) {
		this.mItemIcon = mItemIcon;
	}
}
