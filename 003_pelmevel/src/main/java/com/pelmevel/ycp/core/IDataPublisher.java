package com.pelmevel.ycp.core;

import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Collects the records of a kind of published data during a transaction and publishes them to
 * its listeners.
 */
public interface IDataPublisher
{
	/**
	 * Holds the record under its primary key until publish sends it to the listeners.
	 */
	public void store(String primaryKey, YFCElement dataElement, YFCEntityDBHome dbHomeObject);

	public void publish();
}
