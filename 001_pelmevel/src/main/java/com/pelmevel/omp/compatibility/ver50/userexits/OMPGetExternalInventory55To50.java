/*
 * Adapts the external-inventory user exit between Tag-based and Lot-based element names.
 * getExternalInventory renames the input root's Tags child to Lots and its Tag children to Lot,
 * then calls the child delegate. Afterwards it copies each output Supply's LotNumber onto a Tag
 * child and its AcrossAllLot onto AcrossAllTag. convertTemplate renames Lots and Lot back to Tags
 * and Tag. Both directions rely on renameElement, which replaces an element with a renamed copy,
 * so later code must use the element it returns rather than the one passed in.
 */
package com.pelmevel.omp.compatibility.ver50.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryUE;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

//////////////////////////////////////////////////////////
// 5.5 - 5.0
//////////////////////////////////////////////////////////



public class OMPGetExternalInventory55To50 implements YCPDelegate,YCPBCUETemplateWrapper,YFSGetExternalInventoryUE {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPGetExternalInventory55To50.class.getName());
    Object oChildDelegate;
	public void setDelegate(Object delegate) {
		this.oChildDelegate = delegate; 
	}

    /**
	 * Converts the input's Tags/Tag elements to Lots/Lot before calling the
	 * delegate, then copies each Supply's LotNumber onto its Tag child and
	 * AcrossAllLot onto AcrossAllTag in the delegate's output.
	 */
	public Document getExternalInventory(YFSEnvironment env, Document oInputDoc) throws YFSUserExitException {
        // The timer opened here is closed just before the normal return.
        cat.beginTimer("getExternalInventory");
        YFCDocument inDoc = YFCDocument.getDocumentFor(oInputDoc);
        YFCElement root = inDoc.getDocumentElement();
        // Only the Tags element directly under the root is renamed; Tags elements deeper in the
        // document are left alone.
        convertTagsToLots(root);
				
		if(YFCLogManager.verboseEnabled) cat.verbose("Calling childDelegate of getExternalInventory UE with XML : "+inDoc.getString());	
        Document oDoc = ((YFSGetExternalInventoryUE) oChildDelegate).getExternalInventory(env, oInputDoc);
		if(oDoc != null){
            YFCDocument outDoc = YFCDocument.getDocumentFor(oDoc);

            YFCElement outRoot  = outDoc.getDocumentElement();
            YFCNodeList supplies = outRoot.getElementsByTagName("Supply");

            for(int i = 0; i < supplies.getLength(); i++){
                YFCElement eSupply = (YFCElement) supplies.item(i);
                String lotNumber = eSupply.getAttribute("LotNumber");
                // An empty or missing LotNumber is skipped, and a present one overwrites any
                // LotNumber the Tag already holds.
                if(!YFCCommon.isVoid(lotNumber))
                    eSupply.getChildElement("Tag",true).setAttribute("LotNumber",lotNumber);

                // The value is copied whenever the attribute exists, even if it is empty.
                if (eSupply.hasAttribute("AcrossAllLot"))
                    eSupply.setAttribute("AcrossAllTag", eSupply.getAttribute("AcrossAllLot"));

            }
            oDoc = outDoc.getDocument();
		}       
        cat.endTimer("getExternalInventory");
		return oDoc;
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument template){
		if(template != null){
			YFCElement root = template.getDocumentElement();
			convertLotsToTags(root);
			
		}
		return template;
	}

    void convertTagsToLots(YFCElement eItem){
        if (eItem == null)
            return;
        YFCElement eLots = eItem.getChildElement("Tags");
        // The returned element takes the place of eLots because the original has been detached
        // from the tree; it stays null when the root has no Tags child.
        eLots = renameElement(eLots, "Lots");
        if (eLots != null){
            Iterator i = eLots.getChildren();
            while (i.hasNext()){
                YFCElement eLot = (YFCElement)i.next();
                // Only children named Tag are renamed, and other children of Lots keep their
                // names.
                if (YFCCommon.equals(eLot.getTagName(), "Tag")){
                    renameElement(eLot, "Lot");
                }
            }
        }
    }

    void convertLotsToTags(YFCElement eItem){
        YFCElement eLots = eItem.getChildElement("Lots");
        eLots = renameElement(eLots, "Tags");
        if (eLots != null){
            Iterator i = eLots.getChildren();
            while (i.hasNext()){
                YFCElement eLot = (YFCElement)i.next();
                if (YFCCommon.equals(eLot.getTagName(), "Lot")){
                    renameElement(eLot, "Tag");
                }
            }
        }
    }

    // Replaces the element with a copy named toName, keeping its attributes and children.
    static YFCElement renameElement(YFCElement root, String toName){
        if(root==null)
            return null;
        // An element that already has the target name is returned as is, so no copy is made.
        if (root.getTagName().equals(toName))
            return root;
        YFCElement newRoot = root.getOwnerDocument().createElement(toName);
        Map map = root.getAttributes();
        newRoot.setAttributes(map);
        YFCNodeList children = root.getChildNodes();
        int len = children.getLength();
        for (int i=0;i<len;i++){
            YFCNode node = children.item(i);
            if (node==null)
                continue;
            // Deep clones carry the whole subtree across, and the old element is discarded along
            // with its original children.
            YFCNode newNode = node.cloneNode(true);
            newRoot.appendChild(newNode);
        }
        YFCElement parent = root.getParentElement();
        // With no parent element, the old element is treated as a direct child of the document and
        // swapped there.
        if (parent==null){
            YFCDocument doc = root.getOwnerDocument();
            doc.removeChild(root);
            doc.appendChild(newRoot);
        }
        else{
            // Inserting before removing keeps the new element at the old one's position among its
            // siblings; for example, <Item><A/><Tags/><B/></Item> becomes
            // <Item><A/><Lots/><B/></Item>.
            parent.insertBefore(newRoot,root);
            parent.removeChild(root);
        }
        return newRoot;

    }
}
