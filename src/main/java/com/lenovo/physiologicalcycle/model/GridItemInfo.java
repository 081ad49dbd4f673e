package com.lenovo.physiologicalcycle.model;

/**
 * One entry of the calendar's menu grid, read by ItemInfoParser: icon ids and a title string id.
 */
public class GridItemInfo {
	/**
	 * The drawable shown above the title in the grid.
	 */
	private int iconSelector;
	private int iconNormal;
	/**
	 * A string resource id. GridItemClickListener picks the screen by this value.
	 */
	private int title;

	public int getIconSelector() {
		return iconSelector;
	}

	public void setIconSelector(int iconSelector) {
		this.iconSelector = iconSelector;
	}

	public void setIconNormal(int iconNormal) {
		this.iconNormal = iconNormal;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}
}
