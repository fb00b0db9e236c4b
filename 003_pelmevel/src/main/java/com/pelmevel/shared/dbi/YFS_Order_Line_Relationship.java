package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_ORDER_LINE_RELATIONSHIP entity: the columns come from YFS_Order_Line_RelationshipBase, the
 * members below are implemented by YFS_Order_Line_RelationshipImpl.
 */
public abstract class YFS_Order_Line_Relationship extends com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipBase {

	protected abstract void readChildLineXML(com.pelmevel.yfc.dom.YFCElement element, com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipBase retVal);
	protected abstract void readParentLineXML(com.pelmevel.yfc.dom.YFCElement element, com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipBase retVal);
}
