/*
 * Adds order header and order line Extn elements to the input of a priceable item request when the
 * template asks for them. contribute checks the template for Extn at the root or under
 * OrderLines/OrderLine, then loads the order named by OrderReference through the OMP cache and
 * renders it with the template. It then appends the header Extn to the input root and each line
 * Extn to the input line whose LineID equals that line's OrderLineKey.
 */
package com.pelmevel.omp.ep;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.ep.YPMEPGetXmlPricableItemStruct;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Map;

public class OMPPriceableExtnAddEP implements YCPExtension {
    
    //~ Logger ----------------------------------------------------------------
    private static final YFCLogCategory _cat = YFCLogCategory.instance(OMPPriceableExtnAddEP.class);
 

    public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
        YPMEPGetXmlPricableItemStruct struct = (YPMEPGetXmlPricableItemStruct)context;
        YFCElement inRootElem = struct.inDoc;
        YFCElement templateRootElem = struct.templateDoc;
        
        // At each level of the template, only the first child named Extn, OrderLines or OrderLine
        // is inspected.
        boolean wantsHeaderExtensions = !YFCObject.isVoid(templateRootElem.getChildElement("Extn"));
        
        boolean wantsOrderLineExtendsions = false;
        YFCElement templateOrderLines = templateRootElem.getChildElement("OrderLines");
        if (!YFCObject.isVoid(templateOrderLines)) {
            if(!YFCObject.isVoid(templateOrderLines.getChildElement("OrderLine"))) {
                YFCElement templateOrderLine = templateOrderLines.getChildElement("OrderLine");  
                wantsOrderLineExtendsions = !YFCObject.isVoid(templateOrderLine.getChildElement("Extn"));
                
                if(wantsOrderLineExtendsions) {
                    // Adding OrderLineKey to the template makes the rendered lines carry the key
                    // used below to match them to input lines; the caller's template itself is
                    // changed.
                    templateOrderLine.setAttribute("OrderLineKey", "");
                }
            }
        }
        
        // When no Extn is requested, the order is never loaded.
        if(!wantsHeaderExtensions && !wantsOrderLineExtendsions) {
            return;
        }

        
        String orderReference = inRootElem.getAttribute("OrderReference");
        // The lookup passes only the order reference; when no order is found the method returns
        // after a debug message and the input stays unchanged.
        YFS_Order_Header order = OMPFactory.getCache(oEnv).getOrderHeader(oEnv,orderReference,"","","","");
        if(YFCObject.isVoid(order)) {
            if(_cat.isDebugEnabled()) _cat.debug("Did not find an order for reference: "+orderReference);
            return;
        }
        YFCElement orderRootElem = order.getXML(inRootElem.getOwnerDocument(),templateRootElem);
        
        //handle header extensions
        YFCElement orderHeaderExtnElem = orderRootElem.getChildElement("Extn");
        // The header Extn is appended to the input root; a rendered order without one adds
        // nothing.
        if (!YFCObject.isVoid(orderHeaderExtnElem)) {
            inRootElem.appendChild(orderHeaderExtnElem);  
        }
        
        //handle order line extensions
        if(wantsOrderLineExtendsions) {
            // Line Extn elements are keyed by OrderLineKey; a duplicate key keeps the last line's
            // Extn.
            Map<String,YFCElement> orderlineExtnMap = new HashMap<String,YFCElement>();
            
            YFCElement orderLinesElem = orderRootElem.getChildElement("OrderLines");
            if (!YFCObject.isVoid(orderLinesElem)) {
                YFCIterable<YFCElement> orderLines = orderLinesElem.getChildren("OrderLine");
                while (orderLines.hasNext()) {
                    YFCElement orderLine = orderLines.next();
                    String orderLineKey = orderLine.getAttribute("OrderLineKey");
                    YFCElement orderlineExtn = orderLine.getChildElement("Extn");
                    if (!YFCObject.isVoid(orderlineExtn)) {
                        orderlineExtnMap.put(orderLineKey, orderlineExtn);
                    }
                }
            }
        
            YFCElement inDocOrderLinesElem = inRootElem.getChildElement("OrderLines");
            if (!YFCObject.isVoid(inDocOrderLinesElem)) {
                YFCIterable<YFCElement> orderLines = inDocOrderLinesElem.getChildren("OrderLine");
                while (orderLines.hasNext()) {
                    YFCElement orderLine = orderLines.next();
                    String lineId = orderLine.getAttribute("LineID");
                    // Input lines are matched by LineID against those keys: an input line whose
                    // LineID equals a rendered line's OrderLineKey receives that line's Extn, and
                    // unmatched lines get none.
                    if(orderlineExtnMap.containsKey(lineId)) {
                        orderLine.appendChild(orderlineExtnMap.get(lineId));
                    }
                    
                }
            }
        }
    }
}
