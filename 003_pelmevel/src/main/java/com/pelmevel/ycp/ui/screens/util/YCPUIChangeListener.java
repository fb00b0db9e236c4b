package com.pelmevel.ycp.ui.screens.util;

/**
 * Told of the records another form creates, changes or deletes (see
 * YCPScreenUtils.fireUIChange).
 */
public interface YCPUIChangeListener {

	public void handleCreate(YCPUIChangeEvent event);

	/**
	 * Called for every mode other than CREATE or DELETE.
	 */
	public void handleChange(YCPUIChangeEvent event);

	public void handleDelete(YCPUIChangeEvent event);
}
