package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSPromiseSummarizeLineConstraint;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPTreeNode;

import java.util.List;

/**
 * Tree node holding an order line, its quantity totals, and the promise lines scheduled for it.
 */
public class YFSSchTreeNode extends YCPTreeNode {

	private YFS_Order_Line orderLine = null;
	
	private List validStatusCollection = null;
	
	private double totalUnscheduledQty = 0;
	
	private double totalReleasedQty = 0;

	private double totalScheduledQty = 0;
	
	private double totalAvailableForTransactionQty = 0;
	
	private List schedulePromiseLines = null;

	private YFSSchPromiseLine summaryLine = null;
	
	private boolean validNode = true;
	
	private boolean visible = true;
		/**
	 * @return Returns the orderLine.
	 */
	public YFS_Order_Line getOrderLine() {
		return orderLine;
	}
	/**
	 * @param orderLine The orderLine to set.
	 */
	public void setOrderLine(YFS_Order_Line orderLine) {
		this.orderLine = orderLine;
	}
	/**
	 * @return Returns the schedulePromiseLines.
	 */
	public List getSchedulePromiseLines() {
		return schedulePromiseLines;
	}
	/**
	 * @param schedulePromiseLines The schedulePromiseLines to set.
	 */
	public void setSchedulePromiseLines(List schedulePromiseLines) {
		this.schedulePromiseLines = schedulePromiseLines;
	}
	/**
	 * @return Returns the totalUnscheduledQty.
	 */
	public double getTotalUnscheduledQty() {
		return totalUnscheduledQty;
	}
	/**
	 * @param totalUnscheduledQty The totalUnscheduledQty to set.
	 */
	public void setTotalUnscheduledQty(double totalUnscheduledQty) {
		this.totalUnscheduledQty = totalUnscheduledQty;
	}
	/**
	 * @return Returns the validStatusCollection.
	 */
	public List getValidStatusCollection() {
		return validStatusCollection;
	}
	/**
	 * @param validStatusCollection The validStatusCollection to set.
	 */
	public void setValidStatusCollection(List validStatusCollection) {
		this.validStatusCollection = validStatusCollection;
	}
	/**
	 * @return Returns the summaryLine.
	 */
	public YFSSchPromiseLine getSummaryLine() {
		return summaryLine;
	}
	
	public boolean hasSummaryLine(){
		if(summaryLine==null)
			return false;
		else
			return true;
	}
		
	/**
	 * @return Returns the validNode.
	 */
	public boolean isValidNode() {
		return validNode;
	}
	/**
	 * @param validNode The validNode to set.
	 */
	public void setValidNode(boolean validNode) {
		this.validNode = validNode;
	}
	/**
	 * @return Returns the totalAvailableForTransactionQty.
	 */
	public double getTotalAvailableForTransactionQty() {
		return totalAvailableForTransactionQty;
	}
	/**
	 * @param totalAvailableForTransactionQty The totalAvailableForTransactionQty to set.
	 */
	public void setTotalAvailableForTransactionQty(double totalAvailableForTransactionQty) {
		this.totalAvailableForTransactionQty = totalAvailableForTransactionQty;
	}
	/**
	 * @return Returns the totalReleasedQty.
	 */
	public double getTotalReleasedQty() {
		return totalReleasedQty;
	}
	/**
	 * @param totalReleasedQty The totalReleasedQty to set.
	 */
	public void setTotalReleasedQty(double totalReleasedQty) {
		this.totalReleasedQty = totalReleasedQty;
	}
	/**
	 * @return Returns the totalScheduledQty.
	 */
	public double getTotalScheduledQty() {
		return totalScheduledQty;
	}
	/**
	 * @param totalScheduledQty The totalScheduledQty to set.
	 */
	public void setTotalScheduledQty(double totalScheduledQty) {
		this.totalScheduledQty = totalScheduledQty;
	}
	
	/**
	 * Builds the summary line lazily and caches it. A null or empty line list returns null and
	 * caches nothing, so a later call retries.
	 */
	public YFSSchPromiseLine getSummaryLineCreatingIfRequired(YFSContext oEnv, 
			YFSSchHeader oScheduleHeader) {
		if (summaryLine != null)
			return summaryLine;
				
		if (schedulePromiseLines == null || schedulePromiseLines.size() == 0) {
			return null;
		}
		
		// With one line, that line is the summary itself; no line or constraint is added to the
		// header.
		if (schedulePromiseLines.size() == 1) {
			summaryLine = (YFSSchPromiseLine) schedulePromiseLines.get(0);
			return summaryLine;
		}else {

		summaryLine = YFSSchCommon.generateSummaryLine(oEnv,
				oScheduleHeader, 
				getOrderLine(), 
				getValidStatusCollection(),
				schedulePromiseLines);
		// The generated summary must be added to the header and tied to its children by a
		// summarize constraint, or the solver sees it as an independent line.
		oScheduleHeader.addPromiseLine(summaryLine);
		YFSPromiseSummarizeLineConstraint oConstraint = new YFSPromiseSummarizeLineConstraint();
		oConstraint.setSummaryLine(summaryLine);
		oScheduleHeader.addConstraint(oConstraint);
		return summaryLine;		
		}
	}
	/**
	 * @return Returns the visible.
	 */
	public boolean isVisible() {
		return visible;
	}
	/**
	 * @param visible The visible to set.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
