/*
 * Produces XML for an invoice collection. The order invoice's XML serves as the root element, and
 * the collection's own attributes are added through getMyXML. With no template, the order and
 * charge transaction XML are added in full. With a template, each child tag picks what to add:
 * OrderInvoice nests another order invoice element, ChargeTransaction adds charge transaction XML,
 * and other tags are ignored. The work is timed under one log timer label.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;

public class YFS_Invoice_CollectionImpl
    extends YFS_Invoice_Collection
    implements YSharedAPILiterals {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Invoice_Collection.class);
    
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        YFSContext oEnv = (YFSContext)getDBContext();
        cat.beginTimer("oInvoiceCollection:super.getXML");
        
        YFS_Order_Invoice oInvoice = getOrderInvoice();
        
        // The root element comes from the order invoice, so getOrderInvoice must return a non-null
        // value here.
        YFCElement retElem = oInvoice.getXML(doc,template,elementName);
        
        getMyXML(retElem, template);

        // A null template means everything is added, with null sub-templates.
        if (template == null) {

            getOrderXML(retElem, null);
            getChargeTransactionXML(retElem, null);        

        } else {
            for (Iterator i = template.getChildren();i.hasNext();) {
                YFCElement tmpNode = (YFCElement) i.next();
                String tagName = tmpNode.getTagName();
                    
                // This child is appended inside a root that already came from the order invoice.
                // Each OrderInvoice tag in the template adds one more such child.
                if("OrderInvoice".equals(tagName) && 
                   getOrderInvoice() != null) {
                    YFCElement child = getOrderInvoice().getXML(retElem.getOwnerDocument(), tmpNode, tagName);
                    retElem.appendChild(child);
                } else if("ChargeTransaction".equals(tagName)) {
                    getChargeTransactionXML(retElem, tmpNode);                                
                } 
            }
        }
        
        cat.endTimer("oInvoiceCollection:super.getXML");
        return retElem;
    }





}
