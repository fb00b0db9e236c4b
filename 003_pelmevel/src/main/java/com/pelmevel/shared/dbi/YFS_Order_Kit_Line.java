/*
 * Abstract kit line entity that adds the OMPAuditableOrderEntity contract and leaves to subclasses
 * the tag number, ship-by date and total quantity accessors, schedule lookup by relation name,
 * adjustment of an XML element against a template, copying and item detail handling.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineBase;
import com.pelmevel.shared.omp.OMPAuditableOrderEntity;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;

import java.util.List;

public abstract class YFS_Order_Kit_Line extends YFS_Order_Kit_LineBase  
	implements OMPAuditableOrderEntity {

    public abstract boolean isPreventedField(String field);
    /**
     * These three getter and setter pairs are abstract, so the subclass, not this class, holds the
     * values.
     */
    public abstract String getTag_Number() ;
    public abstract void setTag_Number(String tag_number) ;
    public abstract YFCDate getShip_By_Date() ;
    public abstract void setShip_By_Date(YFCDate ship_by_Date) ;
    public abstract double getTotal_Quantity() ;
    public abstract void setTotal_Quantity(double total_Quantity) ;

    public abstract List getSchedules(YFSContext ycpContext, String relationName);    
    /**
     * Takes the document, the current element and a template element and returns an element;
     * whether that is curElem or a new element is up to the subclass.
     */
    public abstract YFCElement massageStandardGetXML(YFCDocument document, YFCElement curElem,
            YFCElement templateElem);

    public abstract YFS_Order_Kit_Line copyObject();
    

    
    /**
     * Sets the item attributes of this kit line from the given item.
     * @param item 
     **/
    public abstract void setAttributes(YFS_Item item) ;
    /**
     * Gets the itemDetails
     * @return Returns a YFS_Item
     */
    public abstract YFS_Item getItemDetails(String enterpriseCode) ;

}
