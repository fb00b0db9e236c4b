package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.yfc.util.YFCException;

/**
 * Records one assignment of quantity on a promise line to a source, release and status. clone() is
 * shallow, so copies share the referenced line, release and choice objects.
 */
public class YFSSchStatusAssignment implements Cloneable{
	
	// No assignment
	public static String ASSIGNMENT_TYPE_NONE = "0";
	
	// Regular assignment to a source
	public static String ASSIGNMENT_TYPE_REGULAR = "1";
	
	// Assignment to TRANSFER PO
	public static String ASSIGNMENT_TYPE_PROCURE_TRANSFER = "2";
	
	// Assignment to MANUAL PO
	public static String ASSIGNMENT_TYPE_PROCURE_PO = "3";
	
	// Assignment to DROPSHIP PO
	public static String ASSIGNMENT_TYPE_DROPSHIP_PO = "4";

	// Assignment for which no actual procurement order is generated
	public static String ASSIGNMENT_TYPE_NOT_GENERATED = "5";
	
	private double assignedQty = 0;
	private String assignmentType = null;
	private String baseDropStatus = null;
	private YFS_Order_Release_Status orderRelStatus = null;
	private YFSPromiseSavedChoice primaryChoice = null;
	private YFSPromiseSavedChoice supporingChoice = null;

	private YFSSchPromiseLine promiseLine = null;
	private YFS_Order_Release orderRelease = null;
	private YFS_Order_Line chainedToLine = null;
	private YFSSchGraphNode graphNode = null;
	private String chainedToLineKey = null;
	private String workOrderKey = null;
	private String sHighestPriorityNode = null;
	
	private String itemId = "";
	private String uom = "";
	private String pc = "";

	public YFSSchStatusAssignment() {
	}

	public double getAssignedQty() {
		return assignedQty;
	}

	public String getAssignmentType() {
		return assignmentType;
	}

	public String getBaseDropStatus() {
		return baseDropStatus;
	}

	public YFS_Order_Release_Status getOrderRelStatus() {
		return this.orderRelStatus;
	}

	public YFSPromiseSavedChoice getPrimaryChoice() {
		return this.primaryChoice;
	}

	public YFSPromiseSavedChoice getSupporingChoice() {
		return supporingChoice;
	}

	public void setAssignedQty(double d) {
		assignedQty = d;
	}

	public void setAssignmentType(String string) {
		assignmentType = string;
	}

	public void setBaseDropStatus(String string) {
		baseDropStatus = string;
	}

	public void setOrderRelStatus(YFS_Order_Release_Status status) {
		orderRelStatus = status;
	}

	public void setPrimaryChoice(YFSPromiseSavedChoice choice) {
		this.primaryChoice = choice;
	}

	public void setSupporingChoice(YFSPromiseSavedChoice choice) {
		this.supporingChoice = choice;
	}

	/**
	 * @return Returns the graphNode.
	 */
	public YFSSchGraphNode getGraphNode() {
		return graphNode;
	}
	/**
	 * @param node The graphNode to set.
	 */
	public void setGraphNode(YFSSchGraphNode node) {
		this.graphNode = node;
	}
	/**
	 * @return Returns the orderRelease.
	 */
	public YFS_Order_Release getOrderRelease() {
		return orderRelease;
	}
	/**
	 * @param release The orderRelease to set.
	 */
	public void setOrderRelease(YFS_Order_Release release) {
		this.orderRelease = release;
	}
	public YFSSchPromiseLine getPromiseLine() {
		return promiseLine;
	}
	public void setPromiseLine(YFSSchPromiseLine line) {
		promiseLine = line;
	}
	public void setChainedToLine(YFS_Order_Line oLine) {
		this.chainedToLine = oLine;
	}
	public YFS_Order_Line getChainedToLine() {
		return chainedToLine;
	}

	
	public void setChainedToLineKey( String sLineKey) {
		this.chainedToLineKey = sLineKey;
	}
	
	public String getChainedToLineKey() {
		return this.chainedToLineKey; 
	}
	
	public void setWorkOrderKey(String sLineKey) {
		workOrderKey = sLineKey;
	}
	
	public String getWorkOrderKey() {
		return this.workOrderKey;
	}
	
	/**
	 * The highest priority node key saved with this assignment.
	*/
	public void setHighestPriorityNode(String sNodeKey) {
		this.sHighestPriorityNode = sNodeKey;
	}
	
	public String getHighestPriorityNode() {
		return this.sHighestPriorityNode;
	}

	/**
	 * @return Returns the itemId.
	 */
	public String getItemId() {
		return itemId;
	}
	/**
	 * @param itemId The itemId to set.
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	/**
	 * @return Returns the uom.
	 */
	public String getUom() {
		return uom;
	}
	/**
	 * @param uom The uom to set.
	 */
	public void setUom(String uom) {
		this.uom = uom;
	}
	/**
	 * @return Returns the pc.
	 */
	public String getPc() {
		return pc;
	}
	/**
	 * @param pc The pc to set.
	 */
	public void setPc(String pc) {
		this.pc = pc;
	}
	/**
	 * Shallow copy. Cloneable is implemented, so the catch should not run; if it does, the checked
	 * exception is wrapped in YFCException.
	 */
	public Object clone() {
		try {
				return super.clone();
		} catch(CloneNotSupportedException cnse) {
			throw new YFCException(cnse);
		}
		
	}
}
