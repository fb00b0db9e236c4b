package com.pelmevel.ydm.business.shipment.graph;

import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* This class extends YCPGraphNode class to hold additional information over
* it. 
*/
public class YDMShipmentGraphNode extends YCPGraphNode {
	private static YFCLogCategory	_cat				= YFCLogCategory.instance(YDMShipmentGraphNode.class.getName());
	private YFS_Shipment_Line		oShipmentLine		= null;
	private YFS_Shipment			oShipment			= null;
	/**
	 * State of the children-action transition; "NOT_ASSIGNED" means no child action has been
	 * recorded yet.
	 */
	private String					sActionFromChildren	= "NOT_ASSIGNED";
	private java.util.List			oShipmentLineList	= new java.util.ArrayList();

	// Action Map
	private static Map				oActionTransition	= new HashMap();
	static {
		// Keys are "currentState||childAction". Missing pairs leave the state unchanged, so Cancel
		// wins over Delete and an empty child action ends the state at "" for good, e.g. Delete
		// then Cancel gives Cancel, but Delete then "" then Cancel stays "".
		oActionTransition.put("NOT_ASSIGNED||", "");
		oActionTransition.put("NOT_ASSIGNED||Delete", "Delete");
		oActionTransition.put("NOT_ASSIGNED||Cancel", "Cancel");
		oActionTransition.put("Delete||", "");
		oActionTransition.put("Cancel||", "");
		oActionTransition.put("Delete||Cancel", "Cancel");
	}

	/**
	* Sets corresponding shipment line for the graph node
	*/
	public void setShipmentLine(YFS_Shipment_Line oShipmentLine) {
		this.oShipmentLine = oShipmentLine;
	}

	/**
	* Gets the shipment line corresponding to this graph node
	*/
	public YFS_Shipment_Line getShipmentLine() {
		return this.oShipmentLine;
	}

	/**
	 * Adds a shipment line to a group
	 * @param oLine : Shipment line being added
	 */
	public void addShipmentLine(YFS_Shipment_Line oLine) {
		_cat.verbose("Adding shipment line with item :" + oLine.getItem_Id());
		oShipmentLineList.add(oLine);
		_cat.verbose("After Adding shipment line with item :" + oLine.getItem_Id() + " list size is : " + oShipmentLineList.size());
	}

	/**
	 * gets the list of shipment lines assigned to this node
	 */
	public java.util.List getShipmentLineList() {
		return this.oShipmentLineList;
	}

	/**
	* Set the graph's node's shipment
	*/
	public void setShipment(YFS_Shipment oShipment) {
		this.oShipment = oShipment;
	}

	/**
	* Get the graph's node's shipment
	*/
	public YFS_Shipment getShipment() {
		return this.oShipment;
	}

	/**
	* Returns if a node corresponds to a bundle component line
	*/
	public boolean isBundleComponentNode() {
		return this.oShipmentLine.isBundleComponentLine();
	}

	/**
	* Returns if a node corresponds to a bundle parent line
	*/
	public boolean isBundleParentNode() {
		return this.oShipmentLine.isBundleParentLine();
	}

	/**
	* Sets the action that was used on some children of a bundle parent node
	* @param sAction : the action used on the children
	*/
	public void setActionFromChildren(String sAction) {

		// A node whose own line is already being cancelled or deleted ignores its children's
		// actions.
		if (YFCObject.equals(oShipmentLine.getAction(), "Cancel") || YFCObject.equals(oShipmentLine.getAction(), "Delete"))
			return;

		// Null and empty actions are treated alike so they hit the "||" keys.
		if (YFCObject.isVoid(sAction)) {
			sAction = "";
		}
		String sKey = sActionFromChildren + "||" + sAction;
		_cat.verbose("setActionFromChildren - action key for transition map is : " + sKey);

		if (oActionTransition.containsKey(sKey)) {
			sActionFromChildren = (String) oActionTransition.get(sKey);

		}
	}

	/**
	* For a grouped node, returns Delete or Cancel if all its lines are being
	* deleted or cancelled, otherwise an empty string. For a non-grouped node
	* the action of its own line is used.
	*/
	public String getGroupedActionOfDeleteOrCancel() {

		String sAction = "";

		// if not grouped then return the existing action of the line
		if (!this.oShipmentLine.isOrderAvailableOnSystem() || this.isBundleParentNode()) {
			if (YFCObject.equals(oShipmentLine.getAction(), "Delete")) {
				sAction = this.oShipmentLine.getAction();
			} else if (YFCObject.equals(oShipmentLine.getAction(), "Cancel")
			    || (YFCDoubleUtils.equals(oShipmentLine.getShipmentLineActualQuantity(), 0.0) && (this.oShipmentLine.hasAttributeChanged(
			        "",
			        "Quantity")))) {
				sAction = "Cancel";
			}
			return sAction;

		}

		Map oActionMap = new HashMap();
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line) oIter.next();
			// Any line with a non-zero actual quantity and no delete or cancel returns "" at once;
			// lines with zero actual quantity and no action are skipped without voting.
			if (YFCObject.equals(oLine.getAction(), "Delete"))
				oActionMap.put("Delete", null);
			else if (YFCObject.equals(oLine.getAction(), "Cancel")
			    || (YFCDoubleUtils.equals(oLine.getShipmentLineActualQuantity(), 0.0) && (oLine.hasAttributeChanged("", "Quantity")))) {
				oActionMap.put("Cancel", null);
			} else {
				if (!YFCDoubleUtils.equals(oLine.getShipmentLineActualQuantity(), 0.0))
					return "";
			}
		}

		// Cancel beats Delete when both appear; with no votes at all, including an empty list, the
		// result is Delete.
		if (oActionMap.containsKey("Cancel"))
			sAction = "Cancel";
		else
			sAction = "Delete";
		return sAction;
	}

	/**
	* Gets the quantity on a graph node for a non group node this is same as
	* shipment line quantity. For a group node this is the sum of all the
	* line quantities
	*/
	public double getQuantity() {
		double dQty = 0;
		if (!this.oShipmentLine.isOrderAvailableOnSystem() || this.isBundleParentNode()) {
			dQty = this.oShipmentLine.getQuantity();
		} else {
			Iterator oIter = oShipmentLineList.iterator();
			while (oIter.hasNext()) {
				YFS_Shipment_Line oLine = (YFS_Shipment_Line) oIter.next();
				dQty = dQty + oLine.getQuantity();
			}
		}
		return dQty;
	}

	/**
	* Gets the over ship quantity on a graph node for a non group node this is
	* same as shipment line over ship quantity. For a group node this is the
	* sum of all the line over ship quantities
	*/
	public double getOverShipQuantity() {
		double dQty = 0;
		if (!this.oShipmentLine.isOrderAvailableOnSystem() || this.isBundleParentNode()) {
			dQty = this.oShipmentLine.getOver_Ship_Quantity();
		} else {
			Iterator oIter = oShipmentLineList.iterator();
			while (oIter.hasNext()) {
				YFS_Shipment_Line oLine = (YFS_Shipment_Line) oIter.next();
				dQty = dQty + oLine.getOver_Ship_Quantity();
			}
		}
		return dQty;
	}

	/**
	* When quantity on some node changes, then this method can be used to
	* distribute the change in qty over multiple shipment lines
	*/
	public void distributeChangeInQty(double dQty) {
		// If non-grouped, set the quantity
		if ((!this.oShipmentLine.isOrderAvailableOnSystem()) || this.isBundleParentNode()
		    || (this.oShipmentLine.isOrderAvailableOnSystem() && (this.oShipmentLineList.size() == 1))) {
			_cat.verbose("Trying to distribute Qty to only one shipment line for item" + oShipmentLine.getItem_Id()
			    + " , line size: " + this.oShipmentLineList.size());
			// Lines whose quantity was edited directly or that are being deleted or cancelled keep
			// their values; the change is dropped silently.
			if (!this.oShipmentLine.hasAttributeChanged("", "Quantity")
			    && !YFCObject.equals(this.oShipmentLine.getAction(), "Delete")
			    && !YFCObject.equals(this.oShipmentLine.getAction(), "Cancel")) {
				_cat.verbose("Distributing line quantity");
				this.oShipmentLine.setQuantity(this.oShipmentLine.getQuantity() + dQty);
			}
			return;
		}

		_cat.verbose("Trying to distribute Qty accross multiple shipment lines");

		Map oRlsLineMap = new HashMap();

		// No Qty is changed by user, no line is being deleted, no line has cancel action
		if (canDistributeQtyOnGroupedLines(oRlsLineMap)) {
			// All lines share one release key, so the whole change goes to the node's own line.
			if (oRlsLineMap.size() == 1) {
				// Only one release
				_cat.verbose("Unique Rls Line Map size is : " + oRlsLineMap.size());
				oShipmentLine.setQuantity(oShipmentLine.getQuantity() + dQty);
			} else {
				// Multiple releases
				if (dQty > 0) {
					double dQtyToDistribute = dQty;

					// Positive change is spread over releases in pickup status order, each taking
					// at most its status quantity; e.g. +5 against statuses 3 and 4 adds 3 to the
					// first release's line and 2 to the second's.
					java.util.List oORSList = ((YDMShipmentGraph) this.getGraph()).getPickUpStatus(oShipmentLine.getOrder_Header_Key());
					Iterator oIter = oORSList.iterator();

					while (oIter.hasNext() && (dQtyToDistribute > 0)) {
						YFS_Order_Release_Status oORS = (YFS_Order_Release_Status) oIter.next();
						if (YFCObject.equals(oShipmentLine.getOrder_Line_Key(), oORS.getOrder_Line_Key())) {
							String sKey = oORS.getOrder_Release_Key();
							if (sKey == null)
								sKey = "";
							if (oORS.getStatus_Quantity() > 0 && oRlsLineMap.containsKey(sKey)) {
								java.util.List oLineList = (java.util.List) oRlsLineMap.get(sKey);
								// Only the first line of each release receives the extra quantity.
								YFS_Shipment_Line oLine = (YFS_Shipment_Line) oLineList.get(0);
								double dQtyToAdd = Math.min(dQtyToDistribute, oORS.getStatus_Quantity());
								oLine.setQuantity(oLine.getQuantity() + dQtyToAdd);
								dQtyToDistribute = dQtyToDistribute - dQtyToAdd;
							}
						}
					}
					_cat.verbose("+ive Qty that couldn't be distributed is : " + dQtyToDistribute);
					// Any remainder that no release could absorb goes to the node's own line.
					if (dQtyToDistribute > 0)
						oShipmentLine.setQuantity(oShipmentLine.getQuantity() + dQtyToDistribute);
				} else {
					double dQtyToDistribute = dQty;

					Iterator oIter = oShipmentLineList.iterator();

					// Negative change is removed line by line in list order without driving a line
					// below zero; e.g. -5 on lines of 3 and 4 leaves 0 and 2. Any remainder is
					// only logged.
					while (oIter.hasNext() && (Math.abs(dQtyToDistribute) > 0)) {
						YFS_Shipment_Line oLine = (YFS_Shipment_Line) oIter.next();
						double dQtyToRemove = Math.min(Math.abs(dQtyToDistribute), oLine.getQuantity());
						oLine.setQuantity(oLine.getQuantity() - dQtyToRemove);
						dQtyToDistribute = dQtyToDistribute + dQtyToRemove;

					}
					_cat.verbose("-ive Qty that couldn't be distributed is : " + dQtyToDistribute);

				}
			}
		} else {
			_cat.verbose("cannotDistributeQtyOnGroupedLines");
		}
	}

	/** 
	* The following condition should be satisfied in order to distribute
	* the quantity on multiple shipment lines corresponding to same node.
	* 
	* - Note : Populates the rls Line Map while checking
	*/
	private boolean canDistributeQtyOnGroupedLines(Map oRlsLineMap) {
		// Fails as soon as any line was edited, deleted or cancelled, leaving the map only partly
		// filled; callers must not use the map after a false result.
		Iterator oIter = oShipmentLineList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line) oIter.next();
			// first check if the quantity on shipment line is changed by the user.
			if (oLine.hasAttributeChanged("", "Quantity") || YFCObject.equals(oLine.getAction(), "Delete")
			    || YFCObject.equals(oLine.getAction(), "Cancel")) {
				// if any of the multiple shipment lines have an action then return
				// false as quantity should not be added to another shipment line then.
				return false;
			}

			// add to rls Line Map, if the rls line is not created for the line, null key
			java.util.List oLineList = null;
			// Lines without a release share the "" key, matching the null-to-"" mapping in
			// distributeChangeInQty.
			String sKey = "";
			if (oLine.getOrder_Release_Key() != null)
				sKey = oLine.getOrder_Release_Key();

			if (oRlsLineMap.containsKey(sKey)) {
				oLineList = (java.util.List) oRlsLineMap.get(sKey);
			} else {
				oLineList = new java.util.ArrayList();
				oRlsLineMap.put(sKey, oLineList);
			}
			oLineList.add(oLine);
		}

		return true;
	}

	/**
	* Sets the quantity of lines that correspond to this graph node to the
	* value that is passed
	*/
	public void setLineQtysTo(double dQty) {
		// For a grouped node every line is set to the full value, not a share of it; e.g. 4 on a
		// node of 3 lines gives each line 4.
		if (!this.oShipmentLine.isOrderAvailableOnSystem() || (this.isBundleParentNode())) {
			this.oShipmentLine.setQuantity(dQty);
		} else {
			Iterator oIter = oShipmentLineList.iterator();
			while (oIter.hasNext()) {
				YFS_Shipment_Line oLine = (YFS_Shipment_Line) oIter.next();
				oLine.setQuantity(dQty);
			}
		}
	}

	/**
	* Get the action that were previously applied to the children of this graph
	* node
	*/

	public String getActionFromChildren() {
		// Null means no child action has been recorded.
		if (YFCObject.equals(sActionFromChildren, "NOT_ASSIGNED"))
			return null;
		else
			return sActionFromChildren;
	}

	/**
	* Sets the actions on shipment lines corresponding to this graph node to
	* the value that is passed
	*/
	public void setActionOnLinesTo(String sAction) {
		if (!this.oShipmentLine.isOrderAvailableOnSystem() || (this.isBundleParentNode())) {
			this.oShipmentLine.setAction(sAction);
		} else {
			Iterator oIter = oShipmentLineList.iterator();
			while (oIter.hasNext()) {
				YFS_Shipment_Line oLine = (YFS_Shipment_Line) oIter.next();
				oLine.setAction(sAction);
			}
		}
	}

}
