package com.pelmevel.shared.omp;

import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Scheduling header proxy built on the promise header proxy, adding order, window, mode and
 * line-selection settings.
 */
public interface YFSSchHeaderProxy extends YFSPromiseHeaderProxy {

	public String getOrderHeaderKey();

	public void setOrderHeaderKey(String sOrderHeaderKey);

	public long getDelayWindow();

	public void setDelayWindow(long lDelayWindow);

	public boolean isIgnoreProvidedServices();

	public void setIgnoreProvidedServices(boolean bIgnoreProvidedServices);

	/**
	 * Add the given Order Line key to the list of order lines that should be
	 * proposed.
	 * 
	 * @param sLineKey Order Line Key
	 */
	public void addLineKeyToRequetsedSet(String sLineKey);

	/**
	 * The appointment sequence is a long, like the delay window.
	 */
	public long getWorkOrderApptSeq();

	public void setWorkOrderApptSeq(long lApptSeq);

	public boolean isIgnoreProductLines();

	public void setIgnoreProductLines(boolean bValue);

	public void setGenerateParentLines(boolean val);

	public void setMode(String sMode);

	public YFSSchSrvcLineProxy getProxyServiceLineForOrderLineKey(String sServiceLineKey);

	/**
	 * @return YFCElement which represents the xml 
	 * &lt;OverrideAttributes&gt;
	 */
	public YFCElement getOverrideAttr();

	/**
	 * Counterpart of addLineKeyToRequetsedSet; it is handed the order line key of a line to record
	 * as omitted.
	 */
	public void addLineKeyToOmmitedSet(String sOrderLineKey);

}
