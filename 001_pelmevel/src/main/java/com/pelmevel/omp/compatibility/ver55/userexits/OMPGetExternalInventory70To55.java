/*
 * Maps between the ItemID and ItemId spellings around the external-inventory user exit. Before the
 * child UE is called, convert70To55 copies the root's ItemID value into ItemId. convertTemplate
 * copies ItemId into ItemID when only ItemId is present. When no template is given, it supplies a
 * default Item template. setDelegate provides the child, and its result is returned as is.
 */
package com.pelmevel.omp.compatibility.ver55.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryUE;

import org.w3c.dom.Document;

//Copies the 70 ItemID attribute to the 55 ItemId attribute before calling the UE,
//and maps ItemId back to ItemID in the template
public class OMPGetExternalInventory70To55 implements YCPDelegate,
		YCPBCUETemplateWrapper, YFSGetExternalInventoryUE {

    private static YFCLogCategory cat = YFCLogCategory.instance(OMPGetExternalInventory70To55.class.getName());
    
	/**
	 * Must be a YFSGetExternalInventoryUE set through setDelegate before getExternalInventory
	 * runs.
	 */
	Object oChildDelegate;

	public void setDelegate(Object delegate) {
		oChildDelegate = delegate;
	}

    @Override
    public Document getExternalInventory(YFSEnvironment env, Document inXML)
			throws YFSUserExitException {

        cat.beginTimer("getExternalInventory");
        YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
        // This runs on the document built from inXML before the child is called, while the child
        // itself is invoked with inXML.
        convert70To55(inDoc);

		if (YFCLogManager.verboseEnabled) {
            cat.verbose("Calling childDelegate of getExternalInventory UE with XML : "+inDoc.getDocumentElement());
		}

        Document oDoc = ((YFSGetExternalInventoryUE) oChildDelegate)
                .getExternalInventory(env, inXML);
        
        // The timer is only ended when the child call returns normally.
        cat.endTimer("getExternalInventory");
        
        return oDoc;
        
	}

    public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
        if (inDoc != null) {
            YFCElement root = inDoc.getDocumentElement();
            // For example, <Item ItemId='A'/> becomes <Item ItemId='A' ItemID='A'/>. When ItemID
            // is already present it is left alone, so an existing ItemID value wins.
            if (root != null
                &&
                (root.hasAttribute("ItemId"))
                && 
                (root.hasAttribute("ItemID") == false)) {
                
                root.setAttribute("ItemID", root.getAttribute("ItemId"));
            }
        } else {
            // A null template is replaced by the default from get70Template.
            inDoc = get70Template();
        }
		return inDoc;
	}
	
    /**
     * Builds the default template as an XML string and parses it. It has an Item root with blank
     * request attributes, and one empty sample child under each of ShipNodes, Tags and Segments.
     */
    YFCDocument get70Template() {
        StringBuffer tpl = new StringBuffer();
        
        tpl.append("<Item TransactionId='' OrganizationCode='' EnterpriseCode=''")
            .append(" ItemID='' ProductClass='' UnitOfMeasure='' TotalRequiredQty=''")
            .append(" FirstShipDate='' LastShipDate='' IgnoreUnpromised='' IgnorePromised=''")
            .append(" DemandType=''>");
            
        tpl.append("<ShipNodes>")
            .append("<ShipNode ShipNode='' /> ")
            .append("</ShipNodes>");
        
        tpl.append("<Tags>")
            .append("<Tag LotAttribute1='' LotAttribute2='' LotAttribute3=''")
            .append(" LotKeyReference='' LotNumber='' BatchNo='' RevisionNo=''")
            .append(" TagNumber='' ManufacturingDate='' /> ")
            .append("</Tags>");
        
        tpl.append("<Segments>")
            .append("<Segment Segment='' SegmentType='' /> ")
            .append("</Segments>");
            
        tpl.append("</Item>");            
        
        YFCDocument doc = YFCDocument.getDocumentFor(tpl.toString());
        
        return doc;
    }
    
	/**
	 * Only the root is examined. A root without ItemID is left unchanged, and an existing ItemId
	 * is overwritten with the ItemID value.
	 */
	void convert70To55(YFCDocument doc) {
		if (doc != null) {
			YFCElement root = doc.getDocumentElement();
			if (root != null && root.hasAttribute("ItemID")) {
				root.setAttribute("ItemId", root.getAttribute("ItemID"));
			}
		}
	}
	
	/**
	 * Runs convert70To55 on a one-element document and prints it, showing ItemId='item001' added
	 * beside ItemID.
	 */
	public static void main(String[] args) throws Exception {
	    YFCDocument doc = YFCDocument.parse("<Item ItemID='item001'/>");
	    new OMPGetExternalInventory70To55().convert70To55(doc);
	    System.out.println(doc.getString());
	}

}
