/*
 * Rewrites a create-order XML so that each OrderLine carrying a DerivedFrom element is replaced by
 * a new line built from the referenced parent order line. The new line merges the input line with
 * the parent line's XML, which is shaped by the derived document type's
 * DerivedOrderDefaultTemplate; values on the input line take priority over the parent's. When the
 * parent line is a bundle parent, component lines with pickable quantities are appended and linked
 * to it. Bundle-parent links that can only be resolved once every line exists are fixed up in a
 * final pass. A second flow groups a derived order's workflow message lines by their derived-from
 * order header and sends each group to that parent order's include-in-derived transaction.
 */
package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state: the only field is the static logger, so every method works only through
 * its parameters and the database and XML objects it is given.
 */
public class YFSIncludeInDerivedOrder implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, 
                YFSStatusDefns, YFSDatabaseTypes
{
	
    /**
     * Shared class-level logger; every debug call in the message flows goes through it.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSIncludeInDerivedOrder.class); 

	/**
     * Replaces the order lines that carry a DerivedFrom element with lines built from their parent order lines.
     *
     * @param oEnv
     * @param root
     */
    public void includeInDerivedOrder(YFSContext oEnv, YFCElement root) 
    {
        // Document type of the order being created; it selects both the default template and the
        // include-in-derived transaction.
        String derivedDocType = root.getAttribute("DocumentType");
        YFCNodeList eOrderLineList = getOrderLineElements(oEnv, root);
        
        // Null only when the root has no OrderLines child, in which case the XML is left
        // untouched.
        if (eOrderLineList == null)
            return;
        
        modifyCreateOrderXML(oEnv, root, eOrderLineList, derivedDocType);
    }

    /**
     * Walks the collected OrderLine elements and replaces each one that has a DerivedFrom child
     * with a rebuilt line appended at the end of OrderLines. Rebuilt lines no longer carry
     * DerivedFrom, so if they are visited again later in the loop they are skipped.
     */
    public void modifyCreateOrderXML(YFSContext oEnv, YFCElement root, YFCNodeList eOrderLineList, String derivedDocType) 
    {
            // Counts the replaced lines; only a nonzero count marks the order so that derived-from
            // updates are not suppressed.
            int noOfDerivedLines=0;
            YFCElement eOrderLines = root.getChildElement("OrderLines");
            // Set when a rebuilt line needs a bundle-parent link that can only be found after all
            // lines are rebuilt.
            boolean bBundleParentSetupNeeded = false;
            for (int i = 0; i < eOrderLineList.getLength(); i++) {
                YFCElement eOrderLine = (YFCElement) eOrderLineList.item(i);
                YFCElement eDerivedFrom = eOrderLine.getChildElement("DerivedFrom");

	            if (eDerivedFrom != null) 
	            {
	                // Resolves and validates the parent line and writes the resolved keys back
	                // into eDerivedFrom, so the later steps and isLinePassed can match it by
	                // OrderLineKey.
	                YFS_Order_Line parentLine = getParentLine(oEnv, eDerivedFrom);
	
	                // A null quantity means the parent line's own OrderedQty is kept during the
	                // merge.
	                YFCElement eNewOrderLine = processDerivedFromLine(oEnv, eOrderLine, eDerivedFrom, derivedDocType, parentLine,null);		
					noOfDerivedLines++;

					//Delete Line Tran quantity while creating the Derived order line.
					YFCElement eLineTranQty = eOrderLine.getChildElement("OrderLineTranQuantity");
					// The original element is trimmed only after it has been cloned, so the new
					// line still gets the transactional-quantity conversion. Bundle component
					// lines, which are later built from this same original element, do not.
					if(eLineTranQty != null) {
						eOrderLine.removeChild(eLineTranQty);
					}


                    // replace any line tax reference with the correct reference.
                    YFSChargeUtils.massageXMLForLineTaxReferences(eNewOrderLine);
	                
	                // The line is moved rather than edited in place: the rebuilt element goes to
	                // the end of OrderLines.
	                eOrderLines.removeChild(eOrderLine);
	                eOrderLines.appendChild(eNewOrderLine);
					
					// Steps the index back because the current element was removed. Where the node
					// list reflects that removal, the next input line now sits at index i and
					// would otherwise be skipped.
					i = i-1;
					// For a bundle parent, add the components that can be picked up, with their pickup quantities.
					// Bundles under bundles are handled recursively.
					if (parentLine.isBundleParent()) {
						// Transaction that links the parent's document type to the derived one;
						// when none is configured, no component lines are added.
						YFS_Transaction oTran = YFSWorkFlowManager.getIncludeInDerivedTransaction(oEnv,parentLine.getOrder().getDocument_Type(),derivedDocType);
						if (oTran != null) {
						// Pickup-eligible release statuses of the whole parent order for that
						// transaction. This one list is passed down through every level of bundle
						// recursion.
						List colValidStatus = YFSOrderStatusManager.getPickupStatus(oEnv,parentLine.getOrder_Header_Key(),"","",
						"","ORDER",null,oTran.getTranid());
						// The original element, already stripped of DerivedFrom and
						// OrderLineTranQuantity, serves as the base for every component line.
						addBundleComponents(oEnv,parentLine,eOrderLineList,oTran,colValidStatus,eNewOrderLine,eOrderLines,eOrderLine,eDerivedFrom,derivedDocType);
						}
					}
                    // The parent line is itself a bundle component in its own order. Its derived
                    // bundle parent may not exist yet in this XML, so the parent-order key is
                    // recorded now and resolved later by setupBundleParent.
                    if (!YFCCommon.isVoid(parentLine.getBundle_Parent_Order_Line_Key()) &&
                            eNewOrderLine.getChildElement("BundleParentLine") == null) {
                        // since we can't set bundle parent line key at this point we will keep that in a temporary setting.
                        // that will be picked up at the end ....
                        eNewOrderLine.setAttribute("SetupBundleParent", "Y");
                        eNewOrderLine.setAttribute("BundleParentLineKeyInParentOrder", parentLine.getBundle_Parent_Order_Line_Key());
                        bBundleParentSetupNeeded = true;
                    }
	            }
			}
			// Runs only after the loop, so that every rebuilt line already carries its
			// DerivedFromOrderLineKey and OrderLineKey for the lookup.
			if (bBundleParentSetupNeeded) {
                setupBundleParent(oEnv, root);
            }
			// With no derived lines, the attribute is left as the caller sent it.
			if(noOfDerivedLines>0)
				root.setAttribute("SuppressDerivedFromOrderUpdate", "N");
    }

	/**
	 * Appends one derived line per pickable release status of each component of parentLine and
	 * links it to eNewOrderLine through BundleParentLine. The component quantity is capped by the
	 * new parent line's OrderedQty. Nested bundles recurse, using the component line's quantity as
	 * the new cap.
	 */
	private void addBundleComponents(YFSContext oEnv, YFS_Order_Line parentLine, YFCNodeList eOrderLineList, YFS_Transaction oTran, List colValidStatus, YFCElement eNewOrderLine, YFCElement eOrderLines, YFCElement eOrderLine, YFCElement eDerivedFrom, String derivedDocType) {
	    // Keyed by release-status record, so a component spread over several statuses yields
	    // several lines; their order follows HashMap iteration, not the status list.
	    Map compLineQtyMap= new HashMap();
	    // The cap comes from the rebuilt parent line, so a quantity given on the input line wins
	    // over the parent order's quantity.
	    getPickableBundleLines(oEnv,parentLine,eOrderLineList,oTran,colValidStatus,compLineQtyMap,eNewOrderLine.getDoubleAttribute("OrderedQty"));
        Iterator itr = compLineQtyMap.keySet().iterator();
		while(itr.hasNext())
		{
			// Each key is a status record whose order line is the component in the parent order.
			YFS_Order_Release_Status oCompLineStatus = (YFS_Order_Release_Status)itr.next();
			Double dCompQty = (Double)compLineQtyMap.get(oCompLineStatus);
			YFS_Order_Line oCompLine =(YFS_Order_Line) oCompLineStatus.getOrderLine();
			// Builds the component line from the already-rebuilt input element; dCompQty overrides
			// the parent XML's OrderedQty before the merge.
			YFCElement eNewCompLine = processDerivedFromLine(oEnv, eOrderLine, eDerivedFrom, derivedDocType, oCompLine,dCompQty);
			// Both the parent and component lines start from the same input element, so any
			// PrimeLineNo it carries would repeat the bundle parent's.
			eNewCompLine.removeAttribute("PrimeLineNo");
			// Forced again because the merge only fills empty attributes, so an OrderedQty from
			// the input element would otherwise survive.
			eNewCompLine.setDoubleAttribute("OrderedQty",dCompQty);
			YFCElement eBundle = eNewCompLine.createChild("BundleParentLine");
			// processDerivedFromLine generates an OrderLineKey when the merge leaves none, so the
			// parent's new key is available here. That is unlike the parent-order links handled by
			// setupBundleParent.
			eBundle.setAttribute("OrderLineKey",eNewOrderLine.getAttribute("OrderLineKey"));
			YFSChargeUtils.massageXMLForLineTaxReferences(eNewCompLine);
			eOrderLines.appendChild(eNewCompLine);
			// Overrides the release key that processDerivedFromLine copied from the main line's
			// DerivedFrom, so each component points at its own status's release.
			eNewCompLine.setAttribute("DerivedFromOrderReleaseKey",oCompLineStatus.getOrder_Release_Key());
			if (oCompLine.isBundleParent()) {
			    addBundleComponents(oEnv,oCompLine, eOrderLineList, oTran, colValidStatus, eNewCompLine, eOrderLines, eOrderLine, eDerivedFrom, derivedDocType);
			}
		}
    }

    /**
     * Builds a detached derived line. The input line is cloned and the clone's empty attributes
     * and missing children are filled from the parent line's template XML. Derived-from keys, the
     * external flag and Action=Create are then stamped on, and for a substituted parent line the
     * item is replaced with the fulfilled one. The input element itself is also changed:
     * DerivedFrom and possibly LineTaxes are removed.
     */
    protected YFCElement processDerivedFromLine(YFSContext oEnv, YFCElement eOrderLine, YFCElement eDerivedFrom, String derivedDocType, YFS_Order_Line parentLine,Double dCompQty) 
    {
		//Get the XMl for the Derived From Order Line
		YFCElement eParentLine = getDerivedFromLineXML(oEnv, parentLine, derivedDocType);  
		if(dCompQty != null)
		{
		    // Set on the parent XML, not the new line, so it only applies where the input line
		    // gives no OrderedQty.
		    eParentLine.setDoubleAttribute("OrderedQty",dCompQty);
		}
		
		// Remove the DerivedFrom child element.
		if(eOrderLine.getChildElement("DerivedFrom") != null) 
		{
			// Removed from the caller's element before cloning, so neither the clone nor later
			// clones of the same element carry DerivedFrom.
			eOrderLine.removeChild(eDerivedFrom);
		}
		// Delete linetax info of a bundle component when its line price is for information only.
		YFCElement eLineTax=eOrderLine.getChildElement("LineTaxes");
		// The boolean defaults to true, so LinePriceInfo without IsLinePriceForInformationOnly
		// also counts as information only. The removal applies to the caller's element and so to
		// every line cloned from it afterwards.
		if (eOrderLine.getChildElement("LineTaxes") != null &&
				parentLine.isBundleComponent() && 
		                (eOrderLine.getChildElement("LinePriceInfo")== null || (eOrderLine.getChildElement("LinePriceInfo").getBooleanAttribute("IsLinePriceForInformationOnly", true)))) {
		    eOrderLine.removeChild(eLineTax);
		}

		//Make a copy of the OrderLine Element so that from now on the rest of the code can perform
		//the operations on the NewLine element without impacting the eOrderElement
		YFCElement eNewLine = (YFCElement) eOrderLine.cloneNode(true);
		// Set the line quantities from the transactional quantities using the parent line.
		YFCElement eLineTranQty = eNewLine.getChildElement("OrderLineTranQuantity");
		// The conversion runs before the merge; because the merge never overwrites a filled
		// attribute, quantities set here are kept over the parent's.
		if(eLineTranQty != null) {
			YFSQtyUomConversion oConv = new YFSQtyUomConversion();
			oConv.setOrderReleaseLineInvQtys(oEnv, parentLine, eNewLine);	
		}


		//Copy all the attributes and child elements from the eParentLine to the orderline element
		recursivelyCopyFromParentLineToOrderLine(eParentLine,eNewLine);
		
		
		//Generate an Order Line Key for the new Line
		if (YFCCommon.isVoid(eNewLine.getAttribute("OrderLineKey"))) {
			// Reached only when neither the input line nor the parent XML supplied a key.
			String sKey = (String) YFS_Order_LineDBHome.getInstance().getUniqueKey(oEnv,
			    YFS_Order_Line.getTableCode());
			eNewLine.setAttribute("OrderLineKey", sKey);
		}
		
		//Set the necessary attributes on the new Line element
		eNewLine.setAttribute("DerivedFromOrderHeaderKey", parentLine.getOrder_Header_Key());
		// Links the new line to its source line in the parent order; isLinePassed and
		// getBundleParent match on this attribute.
		eNewLine.setAttribute("DerivedFromOrderLineKey", parentLine.getOrder_Line_Key());
		// getParentLine has already filled OrderReleaseKey, or set it to empty when no release was
		// named.
		if(eDerivedFrom != null)
		  eNewLine.setAttribute("DerivedFromOrderReleaseKey", eDerivedFrom.getAttribute("OrderReleaseKey"));
		// Recorded as Y or N on every derived line, never left unset.
		if (parentLine.getOrder().isExternalObject())
		    eNewLine.setAttribute("DerivedFromExternalOrder", "Y");
		else 
		    eNewLine.setAttribute("DerivedFromExternalOrder", "N");
		// Every rebuilt line is marked for creation, whatever Action the input line had.
		eNewLine.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
		
		//If a substitute was used on the parent line, replace the Item with the fulfilled item
		//and delete the Line Price Info element unless the price is locked
		
		if(parentLine.isSubstituteUsed())
		{
			// Substitution case: the parent shipped a different item, so the derived line must
			// name the fulfilled item instead of the ordered one.
			YFCElement eItem = eNewLine.getChildElement("Item"); 
			
			//delete the Item info from the newline 
			if (!YFCObject.isNull(eItem)){
				eNewLine.removeChild(eItem);
			}			
			
			//Copy the Substitute item Info 
			YFCElement eNewItem = eNewLine.createChild("Item"); 
			// ItemID, UnitOfMeasure and ProductClass all come from the parent line's
			// fulfilled-item values.
			eNewItem.setAttribute("ItemID",parentLine.getFulfilledItemID());
			eNewItem.setAttribute("UnitOfMeasure",parentLine.getFulfilledItemUOM());
			eNewItem.setAttribute("ProductClass",parentLine.getFulfilledItemProductClass());
			eNewLine.appendChild(eNewItem);
			
	
			//Delete the Line Price Info element from the eNewLine if the price is not locked
			YFCElement eLinePrice = eNewLine.getChildElement("LinePriceInfo"); 
			// Price info is kept only when IsPriceLocked is exactly "Y"; otherwise the old item's
			// pricing is dropped.
			if (!YFCObject.isNull(eLinePrice) && !YFCCommon.equals("Y",eLinePrice.getAttribute("IsPriceLocked"))){
				eNewLine.removeChild (eLinePrice) ; 
			}
		}
		return eNewLine;
    }

    /**
     * Merges eParentElem into eOrderElem without overwriting. Example: parent <OrderLine
     * OrderedQty="5" UnitPrice="2"><Item ItemID="A"/></OrderLine> into <OrderLine OrderedQty="3"/>
     * gives OrderedQty 3, adds UnitPrice 2, and imports Item.
     */
    private void recursivelyCopyFromParentLineToOrderLine(YFCElement eParentElem, YFCElement eOrderElem) {
    	
    	//Iterate over all the attributes of the element and set attributes on the copy element 
    	//that have not already been set on it
    	Map mAttrMap = eParentElem.getAttributes(true);
    	if (mAttrMap != null) {
			Set colAttrName = mAttrMap.keySet();			
			for (Iterator i = colAttrName.iterator(); i.hasNext();) {
				String sAttrName = (String) i.next();
				String sValue = (String) mAttrMap.get(sAttrName);
				
				// A void value counts as unset, so an attribute present but void on the input line
				// is replaced by the parent's value.
				if (YFCCommon.isVoid(eOrderElem.getAttribute(sAttrName))) {
					eOrderElem.setAttribute(sAttrName, sValue);
				}
			}
		}
    	
    	//Iterate over all the child elements of the parent element and for all those that do not already
    	//exist under the Order element import them
    	for (Iterator i = eParentElem.getChildren(); i.hasNext();) {
    		
    		YFCElement eParentChildElem = (YFCElement) i.next();
    		// Children are matched by tag name alone, not by position or key attributes.
    		YFCElement eOrderChildElem = (YFCElement) eOrderElem.getChildElement(eParentChildElem.getTagName()); 
    		
    		if(eOrderChildElem == null) {
    			// A whole subtree missing from the order element is copied over as is.
    			eOrderElem.importNode(eParentChildElem);
    		}
    		else {
    			// Both sides have the child, so the same fill-only-empty rule is applied one level
    			// down.
    			recursivelyCopyFromParentLineToOrderLine(eParentChildElem, eOrderChildElem);
    		}
    	}
    	
    }
    
    
    
    /**
     * Renders the parent order line as XML shaped by the derived document type's default template,
     * with Schedules removed. YFS10201 is thrown when the line yields no XML.
     */
    protected YFCElement getDerivedFromLineXML(YFSContext oEnv, YFS_Order_Line parentLine, String derivedDocType) 
    {
        YFCDocument derivedOrderDefaultTemplate = getDocTemplate(oEnv, derivedDocType);
        YFCElement modifiedDerivedOrderDefaultTemplate = removeSchedulesFromDefaultTemplate(derivedOrderDefaultTemplate);
        
        YFCDocument doc = YFCDocument.createDocument();
        doc.setLocale(oEnv.getYFCLocale());
        // The template decides which attributes and children of the parent line reach the merge.
        YFCElement eParentLine = (YFCElement)parentLine.getXML(doc, modifiedDerivedOrderDefaultTemplate);
        if (eParentLine == null)
        {
            YFCException ex = new YFCException("YFS10201");
            ex.setAttribute("Element", "OrderLine");
            ex.setAttribute("OrderLineKey", parentLine.getOrder_Line_Key());
            throw ex;
        }
        return eParentLine;
    }

    /**
     * Prepares the template from getDocTemplate before it is used to render the parent line.
     */
    private YFCElement removeSchedulesFromDefaultTemplate(YFCDocument derivedOrderDefaultTemplate)
    {
        YFCElement root = derivedOrderDefaultTemplate.getDocumentElement();
        // The root is cloned, so the document returned by getDocTemplate is left unchanged.
        YFCElement modifiedRoot = (YFCElement) root.cloneNode(true);
        
        // Blanks KitQty on the template root.
        modifiedRoot.setAttribute("KitQty", "");
        
        // get the modified template 
        YFCNodeList scheduleList = modifiedRoot.getElementsByTagName("Schedules");
        // Only the first Schedules element found is considered.
        YFCElement eSchedules = (YFCElement) scheduleList.item(0);
        if(eSchedules!=null)
        {
            modifiedRoot.removeChild(eSchedules);
        }
        return modifiedRoot;
    }
    
    /**
     * Loads the DerivedOrderDefaultTemplate configured for the derived document type. YFS10379 is
     * thrown, with the template type and document type attached, when the document parameters or
     * the template are missing.
     */
    private YFCDocument getDocTemplate(YFSContext oEnv, String derivedDocType) 
    {
        YFCDocument template = null;
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("DOCUMENT_TYPE", "=", derivedDocType);
        YFS_Document_Params oDocParams = YFS_Document_ParamsDBHome.getInstance().selectWithWhere(
            oEnv, qry);
        if (oDocParams != null) 
        {
            template = oDocParams.getTemplate("DerivedOrderDefaultTemplate");
        }
        if (template == null)
        {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TemplateType", "DerivedOrderDefaultTemplate");
            ex.setAttribute("DocumentType", derivedDocType);
            throw ex;
        }
        return template;
    }

    /**
     * getElementsByTagName collects OrderLine descendants of OrderLines, not only direct children.
     */
    private YFCNodeList getOrderLineElements(YFSContext oEnv, YFCElement root) {
        YFCElement eOrderLines = (YFCElement) root.getChildElement("OrderLines");
        YFCNodeList eOrderLineList = null;
        if (eOrderLines != null) {
	        eOrderLineList = eOrderLines.getElementsByTagName("OrderLine");
        }
        return eOrderLineList;
    }

    /**
     * Finds the parent order line named by a DerivedFrom element and normalizes the element in
     * place. It fills OrderHeaderKey and OrderLineKey, and sets OrderReleaseKey either to the
     * resolved release or to empty when no release was named. Any unresolved line or release
     * raises YFS10001 with the identifying attributes.
     */
    private YFS_Order_Line getParentLine(YFSContext oEnv, YFCElement eDerivedFrom)
    {
        YFS_Order_Line oDerivedFromLine = null;
        YFS_Order_Release oDerivedFromRelease = null;

        String sOrderHeaderKey = eDerivedFrom.getAttribute("OrderHeaderKey");
        String sOrderPrimeLine = eDerivedFrom.getAttribute("PrimeLineNo");
        String sOrderSubLine = eDerivedFrom.getAttribute("SubLineNo");
        String sOrderLineKey = eDerivedFrom.getAttribute("OrderLineKey");
        String sEnterprise = eDerivedFrom.getAttribute("EnterpriseCode");
        String sOrderNo = eDerivedFrom.getAttribute("OrderNo");
        String sReleaseNo = eDerivedFrom.getAttribute("ReleaseNo");
        String sOrderReleaseKey = eDerivedFrom.getAttribute("OrderReleaseKey");
        
        // With neither key given, the header is found by EnterpriseCode, OrderNo and DocumentType,
        // and its key is then used with PrimeLineNo and SubLineNo.
        if (YFCUtils.isVoid(sOrderLineKey) && 
                YFCUtils.isVoid(sOrderHeaderKey))
        {
            YFS_Order_Header oDerivedFromOrder = null;
            try 
            {
                oDerivedFromOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
                                                                        sEnterprise, 
                                                                        sOrderNo, 
                                                                        "", 
                                                                        "", 
                                                                        eDerivedFrom.getAttribute("DocumentType"));
            }
            
            catch (YFCException ex) 
            {ex.setAttribute("Element", "DerivedFrom");
            // The lookup error is re-thrown tagged with Element=DerivedFrom so the caller can tell
            // which input element failed.
            throw ex;
            }
           
            if (oDerivedFromOrder != null){sOrderHeaderKey = oDerivedFromOrder.getOrder_Header_Key();}
        }
        // Either OrderLineKey alone or a header key plus PrimeLineNo and SubLineNo identify the
        // line.
        oDerivedFromLine = YFSSuperOrderManager.getOrderLine(oEnv, sOrderHeaderKey, 
                sOrderPrimeLine, sOrderSubLine, sOrderLineKey, "");
        if (oDerivedFromLine == null)
        {
            YFCException ex = new YFCException("YFS10001");
            ex.setAttribute("Element", "DerivedFrom");
            ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
            ex.setAttribute("EnterpriseCode", sEnterprise);
            ex.setAttribute("OrderNo", sOrderNo);
            ex.setAttribute("OrderLineKey", sOrderLineKey);
            ex.setAttribute("PrimeLineNo", sOrderPrimeLine);
            ex.setAttribute("SubLineNo", sOrderSubLine);
            throw ex;
        }
        // Written back so later steps, including isLinePassed, can match this DerivedFrom by key.
        eDerivedFrom.setAttribute("OrderHeaderKey", oDerivedFromLine.getOrder_Header_Key());
        eDerivedFrom.setAttribute("OrderLineKey", oDerivedFromLine.getOrder_Line_Key());

       // No release named: an empty key is recorded, which the new line then carries as
       // DerivedFromOrderReleaseKey.
       if (YFCUtils.isVoid(sOrderReleaseKey) && YFCUtils.isVoid(sReleaseNo))
        {
            eDerivedFrom.setAttribute("OrderReleaseKey", "");
        }
        else
        {
            // With only ReleaseNo given, the header key may still be empty when the caller gave
            // just an OrderLineKey; the found line's header scopes the release number.
            if (YFCUtils.isVoid(sOrderReleaseKey)) {sOrderHeaderKey = oDerivedFromLine.getOrder_Header_Key();}
            oDerivedFromRelease = YFSSuperOrderManager.getOrderRelease(oEnv, sOrderHeaderKey, 
                    sOrderReleaseKey, sReleaseNo, "");
            if (oDerivedFromRelease == null)
            {
                YFCException ex = new YFCException("YFS10001");
                ex.setAttribute("Element", "DerivedFrom");
                ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
                ex.setAttribute("EnterpriseCode", sEnterprise);
                ex.setAttribute("OrderNo", sOrderNo);
                ex.setAttribute("OrderReleaseKey", sOrderReleaseKey);
                ex.setAttribute("ReleaseNo", sReleaseNo);
                throw ex;
            }
            // Filled only when it was looked up from ReleaseNo; a key given by the caller is kept
            // as is.
            if (YFCUtils.isVoid(sOrderReleaseKey)) 
                {eDerivedFrom.setAttribute("OrderReleaseKey", oDerivedFromRelease.getOrder_Release_Key());}
        }
        
        return oDerivedFromLine;
    }
    
    /**
     * Processes workflow message lines of a derived order. Lines that opt out or whose order line
     * has no derived-from keys are dropped. The rest are grouped by parent order header, and each
     * group is sent to that parent order.
     */
    public void sendDerivedOrderMessages(YFSContext oEnv, YFS_Order_Header oOrder, List colWorkFlowMessageLine) 
	{
		Map derivedFromOrderMap = new HashMap();
		// A missing order attribute is treated as false.
		Boolean bIncludeInDerivedSameStatus = (Boolean)oOrder.getAttribute("IncludeSameStatusInDerivedOrder");
		Iterator i = colWorkFlowMessageLine.iterator();
		while (i.hasNext()) {
			cat.debug ("Inside for loop");
			YFSWorkFlowMessageLine wMsgLine = (YFSWorkFlowMessageLine) i.next();

			Map mapKeys = wMsgLine.getKeyMap();
			// Lines flagged NoPropagationToDerivedfromLine=Y are never sent to the parent order.
			if (YFCCommon.equals("Y", (String) mapKeys.get("NoPropagationToDerivedfromLine"))){
			    continue;
			}

		    // Throws YFS10001 when the key map's OrderLineKey does not load a line.
		    YFS_Order_Line oChildLine = getChildOrderLineForMessageMediator (oEnv, wMsgLine);
		    String sDerivedFromLineKey = oChildLine.getDerived_From_Order_Line_Key(); 
			String sDerivedFromHeaderKey = oChildLine.getDerived_From_Order_Header_Key();
			if (cat.isDebugEnabled()) {
			    cat.debug ("Derived order line key:"+sDerivedFromLineKey +":Header:"+sDerivedFromHeaderKey);
			}
			
			// Only lines that record both a parent header key and a parent line key can be routed.
			if (!YFCUtils.isVoid(sDerivedFromLineKey)&& !YFCUtils.isVoid(sDerivedFromHeaderKey)) {
			
				buildDerivedFromOrderMap(oEnv,sDerivedFromHeaderKey, derivedFromOrderMap, wMsgLine, bIncludeInDerivedSameStatus==null?false:bIncludeInDerivedSameStatus.booleanValue());
			}
		}
		cat.debug ("Invoke parent order message mediator");
		invokeParentOrderMessageMediator(oEnv, derivedFromOrderMap, oOrder.getDocument_Type());
	}

	/**
	 * Collects into filteredMsgLines the message lines that should go on. When
	 * IncludeSameStatusInDerivedOrder is true, only derived lines with a non-void drop status not
	 * starting with "9000" pass. When it is false, every line passes except those whose key map
	 * marks DerivedFromExternalOrder=Y.
	 */
	public void filterMessageLines(YFSContext oEnv, YFS_Order_Header oOrder, List colWorkFlowMessageLine, List filteredMsgLines) {
		Boolean bIncludeSameStatusInDerivedOrder = (Boolean)oOrder.getAttribute("IncludeSameStatusInDerivedOrder");
		// Null becomes false; the result is unboxed for the branch below.
		bIncludeSameStatusInDerivedOrder = bIncludeSameStatusInDerivedOrder==null?false:bIncludeSameStatusInDerivedOrder.booleanValue();
		if (bIncludeSameStatusInDerivedOrder) {
		    Iterator i = colWorkFlowMessageLine.iterator();
		    while (i.hasNext()) {
			    cat.debug ("Inside for loop");
			    YFSWorkFlowMessageLine wMsgLine = (YFSWorkFlowMessageLine) i.next();
			    Map mapKeys = wMsgLine.getKeyMap();
			    if (YFCCommon.equals("Y", (String) mapKeys.get("NoPropagationToDerivedfromLine"))){
			        continue;
			    }
			    YFS_Order_Line oChildLine = getChildOrderLineForMessageMediator (oEnv, wMsgLine);
			    String sDerivedFromLineKey = oChildLine.getDerived_From_Order_Line_Key(); 
			    String sDerivedFromHeaderKey = oChildLine.getDerived_From_Order_Header_Key();
			    if (cat.isDebugEnabled()) {
			        cat.debug ("Derived order line key:"+sDerivedFromLineKey +":Header:"+sDerivedFromHeaderKey);
			    }
    			
			    if (!YFCUtils.isVoid(sDerivedFromLineKey)&& !YFCUtils.isVoid(sDerivedFromHeaderKey)) {
    			
				    String sDropStatus = wMsgLine.getDropStatus();
				    if (YFCUtils.isVoid(sDropStatus)) {
					    continue;
			        }
				    // Stamped into the key map so consumers of the message line can read the
				    // setting.
				    wMsgLine.getKeyMap().put("IncludeSameStatusInDerivedOrder", new Boolean(bIncludeSameStatusInDerivedOrder));
                    // In this branch the flag is true, so the status comparison always passes and
                    // only the "9000" prefix test can reject the line.
                    if (!sDropStatus.startsWith("9000") && (!YFCUtils.equals(wMsgLine.getFromStatus(), sDropStatus) || bIncludeSameStatusInDerivedOrder)) 
                        filteredMsgLines.add(wMsgLine);
                    
			    }
		    }
		}
		else{
		    Iterator i = colWorkFlowMessageLine.iterator();
		    while (i.hasNext()) {
			    cat.debug ("Inside for loop");
			    YFSWorkFlowMessageLine wMsgLine = (YFSWorkFlowMessageLine) i.next();

			    Map mapKeys = wMsgLine.getKeyMap();
			    // skip lines derived from an external order
			    if (YFCCommon.equals(mapKeys.get("DerivedFromExternalOrder"),"Y")){
				    continue;
			    }
			
			    filteredMsgLines.add(wMsgLine);
				
		    }
		}
	}
    
    /**
     * For each component line of parentLine that the input does not already name, adds its
     * pickable release-status quantities to compLineQtyMap, capped by parentLineQty.
     */
    private void getPickableBundleLines(YFSContext oEnv, YFS_Order_Line parentLine, YFCNodeList eOrderLineList,
                                        YFS_Transaction oTran, List colValidStatus, Map compLineQtyMap, 
                                        double parentLineQty) {
        List compLineList = parentLine.getBundleComponentLineList();
        for (Iterator itr=compLineList.iterator();itr.hasNext();) {
            YFS_Order_Line compLine = (YFS_Order_Line)itr.next();
            double qty = 0.0d;
            // there should be no line passed for this component for the transaction point.
            if (!isLinePassed(compLine,eOrderLineList)) {
                //we can calclulate the transaction quantity for this component.
                setPickableQuantity(parentLine,compLine, colValidStatus,parentLineQty,compLineQtyMap);
            }
        }
    }

	/**
	 * A component counts as passed when any input line refers to it by order line key. Lines
	 * already rebuilt no longer have DerivedFrom and are matched through their
	 * DerivedFromOrderLineKey attribute; the others through DerivedFrom's OrderLineKey.
	 */
	private boolean isLinePassed(YFS_Order_Line compLine, YFCNodeList eOrderLines) {
		for (int i=0; i<eOrderLines.getLength(); i++) {
			YFCElement ele = (YFCElement)eOrderLines.item(i);
			YFCElement eDerivedFrom = ele.getChildElement("DerivedFrom");
			if (eDerivedFrom == null) {
				if (YFCCommon.equals(compLine.getOrder_Line_Key(),ele.getAttribute("DerivedFromOrderLineKey"))) {
					return true;
				}
			} else {
				if (YFCCommon.equals(compLine.getOrder_Line_Key(),eDerivedFrom.getAttribute("OrderLineKey"))) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Splits up to parentLineQty times KitQty over the component's statuses, in colValidStatus
	 * order. Example: parent quantity 2 and KitQty 3 give 6; statuses of 4 and 5 map to 4 and 2,
	 * and the loop then stops at 0.
	 */
	private void setPickableQuantity(YFS_Order_Line parentLine, YFS_Order_Line compLine, List colValidStatus, double parentLineQty, Map compLineQtyMap) {
		//get all the line status for the component from colValidStatus eligible for pickup
		// if kit qty is null then not kit line.
		if (compLine.getKit_Qty() == null) return;
		// skip components that are not product items.
		if (!YFCCommon.equals(compLine.getItem_Group_Code(),"PROD")) return;
		//add the quantities up to a max of the parent line quantity times compLine.getKit_Qty()
		double qty = 0.0d;
		double dMaxQty =  parentLineQty * compLine.getKit_Qty();
		for (Iterator itr= colValidStatus.iterator();itr.hasNext() && dMaxQty > 0.0d; ) {
			YFS_Order_Release_Status o = (YFS_Order_Release_Status)itr.next();
			if (YFCCommon.equals(o.getOrder_Line_Key(),compLine.getOrder_Line_Key())) {
				// A status quantity that fits is taken whole; otherwise only the remaining
				// allowance is taken and the allowance drops to zero.
				if (o.getStatus_Quantity() <= dMaxQty) {
					compLineQtyMap.put(o,new Double(o.getStatus_Quantity()));
					dMaxQty -= o.getStatus_Quantity();
				} else {
					compLineQtyMap.put(o,new Double(dMaxQty));
					dMaxQty = 0.0d;
				}
			}
		}
	}

	/**
	 * Wraps one parent order's grouped message lines for the mediator.
	 */
	private YFSWorkFlowMessageData buildDerivedFromWorkFlowMsgData (YFSContext oEnv, List colWorkFlowMessageLine) {
		YFSWorkFlowMessageData wfMsgData = new YFSWorkFlowMessageData();
		wfMsgData.setMessageLineList (colWorkFlowMessageLine);
		return wfMsgData;
	}

	/**
	 * Adds wMsgLine to the list for its parent header when the status move qualifies. A void drop
	 * status, a drop status starting with "9000", or a from status equal to the drop status
	 * (unless the flag is set) excludes it. Example: 1100 to 3200 is included; 3200 to 3200 is
	 * included only with the flag.
	 */
	private void buildDerivedFromOrderMap(YFSContext oEnv, String sDerivedFromHeaderKey, Map derivedFromOrderMap,
										  YFSWorkFlowMessageLine wMsgLine, boolean bIncludeSameStatusInDerivedOrder)
	{
		String sDropStatus = wMsgLine.getDropStatus();
		if (YFCUtils.isVoid(sDropStatus)) {
			return;
		}
        // Stamped before the status test, so excluded lines with a drop status also carry the
        // flag.
        wMsgLine.getKeyMap().put("IncludeSameStatusInDerivedOrder", new Boolean(bIncludeSameStatusInDerivedOrder));
		if (!sDropStatus.startsWith("9000") &&
		    (!YFCUtils.equals(wMsgLine.getFromStatus(), sDropStatus)||bIncludeSameStatusInDerivedOrder)) {

			// The first qualifying line for a header creates its list; later ones append to it.
			if (!derivedFromOrderMap.containsKey(sDerivedFromHeaderKey)) {
				List wfMsgLineList = new ArrayList();
				wfMsgLineList.add(wMsgLine);
				derivedFromOrderMap.put(sDerivedFromHeaderKey, wfMsgLineList);
			} else {
				List wfMsgLineList = (List) derivedFromOrderMap.get(sDerivedFromHeaderKey);
				wfMsgLineList.add(wMsgLine);
				derivedFromOrderMap.put(sDerivedFromHeaderKey, wfMsgLineList);
			}
		}
	}

    /**
     * Loads the derived order's line from the message line's OrderLineKey; YFS10001 is thrown when
     * it is not found.
     */
    private YFS_Order_Line getChildOrderLineForMessageMediator (YFSContext oEnv, YFSWorkFlowMessageLine oWFMessageLine)
    {
	Map mapKeys = oWFMessageLine.getKeyMap();
	String sChildLineKey = (String)mapKeys.get("OrderLineKey");
	YFS_Order_Line oChildLine = YFSSuperOrderManager.getOrderLine(oEnv,
								      "",
								      "",
								      "",
								      sChildLineKey,
								      "");
	if (oChildLine == null)
	{
	        YFCException ex = new YFCException("YFS10001");
	        ex.setAttribute("OrderLineKey", sChildLineKey);
		throw ex;
	}
	return oChildLine;
    }

	/**
	 * Sends each header's grouped lines to that parent order's include-in-derived transaction. A
	 * group is skipped when the header does not load, when its document type does not receive
	 * messages from derived children, when it is external, or when no transaction links the two
	 * document types.
	 */
	private void invokeParentOrderMessageMediator(YFSContext oEnv, Map derivedFromOrderMap, String sDerivedDocType) {
		YFSMessageMediator msgMediator = YFSMessageMediator.getMediator ("02");
		Set derivedFromHdrKeySet = derivedFromOrderMap.keySet();
		for (Iterator i = derivedFromHdrKeySet.iterator(); i.hasNext();)
		{
			String sDerivedFromHdrKey = (String)i.next();
			if (cat.isDebugEnabled()) {
			    cat.debug ("Derived from hdr key:"+sDerivedFromHdrKey);
			}
			// Loaded by header key alone.
			YFS_Order_Header oDerivedFromOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
											 "",
											 "",
											 sDerivedFromHdrKey,
											 "",null);
			if (oDerivedFromOrder != null && oDerivedFromOrder.getDocument().receiveMessageFromDerivedChild()
			    && !oDerivedFromOrder.isExternalObject()) {
				if (cat.isDebugEnabled()) {
				    cat.debug ("oDerivedFromOrder.getDocument_Type():"+oDerivedFromOrder.getDocument_Type()+":sDerivedDocType:"+sDerivedDocType);
				}
				// Looked up per parent, since parents in one batch can have different document
				// types.
				YFS_Transaction oTran = YFSWorkFlowManager.getIncludeInDerivedTransaction(oEnv,oDerivedFromOrder.getDocument_Type(),sDerivedDocType);
				if (oTran != null) 
	            {
					List wfMsgLineList = (List) derivedFromOrderMap.get(sDerivedFromHdrKey);
					YFSWorkFlowMessageData wfMsgData = buildDerivedFromWorkFlowMsgData(oEnv, wfMsgLineList);
				    if (cat.isDebugEnabled()) {
						cat.debug("===== tran key = "+oTran.getTransaction_Key());
			    	}
					msgMediator.sendMessageToTransaction(oEnv, oTran.getTransaction_Key(), wfMsgData);
				}
			}
            cat.debug ("Sorry order null");
		}
	}

    /**
     * Second pass for lines marked during the main loop: adds a BundleParentLine pointing at the
     * new order's line that derives from the recorded parent-order bundle line. When no such line
     * is found, no link is added.
     */
    private void setupBundleParent(YFSContext oEnv, YFCElement root) {
        YFCNodeList nodeList = root.getElementsByTagName("OrderLine");
        for (int i=0; i<nodeList.getLength(); i++) {
            YFCElement eLine = (YFCElement)nodeList.item(i);
            if (YFCCommon.equals(eLine.getAttribute("SetupBundleParent"),"Y")) {
                String bundleParentLineKey = getBundleParent(oEnv, root, eLine);
                if (!YFCCommon.isVoid(bundleParentLineKey)) {
                    YFCElement eBundle = eLine.createChild("BundleParentLine");
                    eBundle.setAttribute("OrderLineKey", bundleParentLineKey);
                }
            }
        }
    }
    
    /**
     * Returns the OrderLineKey of the line derived from the recorded parent-order bundle line.
     * Lines in this XML are searched first; on change orders, lines already saved on the existing
     * order are searched next; null is returned when neither has a match.
     */
    private String getBundleParent(YFSContext oEnv, YFCElement root, YFCElement currentLine) {
        String derivedFromLineKey = currentLine.getAttribute("BundleParentLineKeyInParentOrder");
        // look for the bundle parent among the order lines in the input
        YFCNodeList nodeList = root.getElementsByTagName("OrderLine");
        for (int i=0; i<nodeList.getLength(); i++) {
            YFCElement eLine = (YFCElement)nodeList.item(i);
            if (YFCCommon.equals(eLine.getAttribute("DerivedFromOrderLineKey"),derivedFromLineKey)) {
                return eLine.getAttribute("OrderLineKey");
            }
        }
        // Only a change order can already hold the bundle parent from an earlier call, so only
        // then is the stored order read.
        if (YFCCommon.equals(root.getAttribute("changeOrder"),"Y")) {
            YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
                    root.getAttribute("EnterpriseCode"),root.getAttribute("OrderNo"),
                    root.getAttribute("OrderHeaderKey"),"NO_WAIT",
                    root.getAttribute("DocumentType"));
            List lineList = oOrder.getOrderLineList();
            for (Iterator itr=lineList.iterator();itr.hasNext();) {
                YFS_Order_Line oLine = (YFS_Order_Line)itr.next();
                if (YFCCommon.equals(oLine.getDerived_From_Order_Line_Key(),derivedFromLineKey)) {
                    return oLine.getOrder_Line_Key();
                }
            }
        }
        return null;
    }

    /**
     * Returns the root of the getOrderLine_InternalUse API template, or null when no template is
     * returned.
     */
    private YFCElement getTemplate(YFSContext oEnv){
        YFCElement templateRootNode = null;
        YFCDocument sInTemplateXML = null;
        sInTemplateXML = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getOrderLine_InternalUse", null, null);
        if(sInTemplateXML != null) {
            templateRootNode = sInTemplateXML.getDocumentElement();
        }
        
       return templateRootNode;
    }
}
