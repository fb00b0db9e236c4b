/*
 * Abstract negotiation line entity on YFS_Negotiation_LineBase that also takes on
 * YCPAttributeModificationSupport, leaving a settable response line list, the response line
 * lookups and the attribute-modification maps to a concrete subclass.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Negotiation_LineBase;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class YFS_Negotiation_Line extends YFS_Negotiation_LineBase 
	implements YCPAttributeModificationSupport {

    public abstract List getResponseLineList();
    /**
     * Pairs with getResponseLineList above; the list is raw, so nothing here checks what kind of
     * element is stored.
     */
    public abstract void setResponseLineList(List newResponseLineList);
    public abstract boolean areLineTermsNegotiated();
    /**
     * Overloaded with the no-argument form below; each is abstract and must be implemented
     * separately.
     */
    public abstract YFS_Response_Line getLastResponseLine(String userRole);
    public abstract YFS_Response_Line getLastResponseLine();
    public abstract YFS_Response_Line getNegotiatedResponseLine();
    
    /* implementation for YCPAttributeModificationSupport START */
    public abstract Collection getCustomModificationFieldSet();
    public abstract Map getAttrModTypeMap(YFSContext context, String modificationType);
    public abstract Collection getModifiableAttrSet();
    public abstract Map getSystemModTypeAttrMap();
    /* implementation for YCPAttributeModificationSupport END */
}
