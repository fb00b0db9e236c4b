/*
 * Extends the order line relationship record so its parent and child lines are resolved through
 * the owning order. The getters load each line by key the first time they are asked for it.
 * readXML resolves both lines from the ParentLine and ChildLine elements before the base read and
 * marks new relationships for creation. The two line-reading overrides keep an existing line's
 * Action across the base class's read of the nested element.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipBase;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_Order_Line_RelationshipImpl extends YFS_Order_Line_Relationship {

    @Override
    public YFS_Order_Line getParentLine() {
        // The parent is fetched from the owning order only when not yet loaded; later calls return
        // the line stored by the base class.
        if (!isParentLineLoaded()) {
            YFS_Order_Header oOrder = getOrder();

            YFS_Order_Line oOrderLine = oOrder.getOrderLine((YFSContext)getDBContext(),getParent_Order_Line_Key(),0L,0L);
            setParentLine(oOrderLine);
        }
        return super.getParentLine();
    }

    @Override
    public YFS_Order_Line getChildLine() {
        // Same lazy load for the child, by the child order line key.
        if(!isChildLineLoaded()) {
            YFS_Order_Header oOrder = getOrder();
            YFS_Order_Line oOrderLine = oOrder.getOrderLine((YFSContext)getDBContext(),getChild_Order_Line_Key(),0L,0L);
            setChildLine(oOrderLine);
        }
        return super.getChildLine();
    }

    @Override
    public YFS_Order_Line_Relationship readXML(YFCElement oOrderLineRelationshipElem) {

        YFSContext oEnv = (YFSContext) getDBContext();
        YFS_Order_Header oOrder = getOrder();

        // Without an owning order the lines cannot be looked up, so only the base read runs and no
        // Operation is defaulted.
        if (oOrder == null) {
            YFS_Order_Line_Relationship oSuperOrderLineRel = super.readXML(oOrderLineRelationshipElem);
            return oSuperOrderLineRel;
        }

        YFCElement oParentLineElement = oOrderLineRelationshipElem.getChildElement("ParentLine");
        YFCElement oChildLineElement = oOrderLineRelationshipElem.getChildElement("ChildLine");

        // Both lines are looked up from their elements in this order and set before the base read
        // runs.
        YFS_Order_Line oParentLine = oOrder.getLineFromRelationAttributes(oEnv, oParentLineElement,oOrder);
        YFS_Order_Line oChildLine = oOrder.getLineFromRelationAttributes(oEnv,oChildLineElement,oOrder);

        setParentLine(oParentLine);
        setChildLine(oChildLine);

        YFS_Order_Line_Relationship oOrderLineRel = super.readXML(oOrderLineRelationshipElem);
        if (isNewRecord()) {
            // A new relationship whose element has no Operation gets "Create" written onto the
            // input element itself, so later readers of that element see it.
            if (YFCCommon.isVoid(oOrderLineRelationshipElem.getAttribute("Operation"))) oOrderLineRelationshipElem.setAttribute("Operation", "Create");
        }
        return oOrderLineRel;
    }

    // Keeps the existing child line's action across the base class read
    @Override
    protected void readChildLineXML(YFCElement element, YFS_Order_Line_RelationshipBase retVal) {
        YFCElement ChildLineElement = element.getChildElement("ChildLine");
    	if(ChildLineElement != null){
    		// The XML Action is only a fallback; when a child line exists, its current action is
    		// kept and set again after the base read, so that read does not change it.
    		String action = ChildLineElement.getAttribute("Action");
    		// getChildLine may load the line from the order at this point if it is not loaded yet.
    		YFS_Order_Line childLine = getChildLine();
    		if (childLine != null){
    			action = childLine.getAction();
    		}
    		super.readChildLineXML(element,retVal);
    		if (childLine != null){
    			getChildLine().setAction(action);
    		}
    	}
    }

    // Keeps the existing parent line's action across the base class read
    @Override
    protected void readParentLineXML(YFCElement element, YFS_Order_Line_RelationshipBase retVal) {
    	YFCElement ParentLineElement = element.getChildElement("ParentLine");
    	if(ParentLineElement != null){
    		// Same handling as readChildLineXML, applied to the parent line.
    		String action = ParentLineElement.getAttribute("Action");
    		YFS_Order_Line parentLine = getParentLine();
    		if (parentLine != null){
    			action = parentLine.getAction();
    		}
    		super.readParentLineXML(element,retVal);
    		if (parentLine != null){
    			getParentLine().setAction(action);
    		}
    	}
    }
}
