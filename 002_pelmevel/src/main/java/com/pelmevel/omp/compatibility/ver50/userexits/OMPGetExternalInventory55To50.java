/*
 * Adapts getExternalInventory between Tags/Tag and Lots/Lot forms. Before the delegate is called,
 * a Tags child of the input root is renamed to Lots, and each Tag inside it becomes Lot. After the
 * call, every Supply element of the output gets its LotNumber copied onto a Tag child, and its
 * AcrossAllLot value copied to AcrossAllTag. Templates go the other way: Lots/Lot are renamed to
 * Tags/Tag. renameElement does every rename. It swaps an element for a new one with the new name,
 * the same attributes and deep copies of its children, in the same position.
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
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryUE;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * getExternalInventory UE wrapper that converts between tag and lot formats
 *
 */
public class OMPGetExternalInventory55To50 implements YCPDelegate, YCPBCUETemplateWrapper, YFSGetExternalInventoryUE {

  private static YFCLogCategory cat = YFCLogCategory.instance(OMPGetExternalInventory55To50.class.getName());

  /**
   * Must be set through setDelegate to a YFSGetExternalInventoryUE before getExternalInventory
   * runs, because it is cast and called there without a null check.
   */
  Object oChildDelegate = null;

  /** {@inheritDoc} */
  public void setDelegate(Object delegate) {
    oChildDelegate = delegate;
  }

  /** {@inheritDoc} */
  @Override
  public Document getExternalInventory(YFSEnvironment env, Document inXML) throws YFSUserExitException  {

    // Paired with endTimer just before the return.
    cat.beginTimer("getExternalInventory");

    // Convert input tags to lots
    YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
    YFCElement root = inDoc.getDocumentElement();
    // Only a Tags element that is a direct child of the root is converted.
    convertTagsToLots(root);

    if (cat.isVerboseEnabled() && cat.isVerboseEnabled()) {
      cat.verbose("Calling childDelegate of getExternalInventory UE with XML : " + inDoc.getString());
    }
    // A null result skips the output conversion and is returned as null.
    Document oDoc = ((YFSGetExternalInventoryUE) oChildDelegate).getExternalInventory(env, inXML);

    if (oDoc != null) {
      // Copy lot attributes of each supply to tag attributes
      YFCDocument outDoc = YFCDocument.getDocumentFor(oDoc);
      YFCElement outRoot = outDoc.getDocumentElement();

      // getElementsByTagName matches Supply elements at any depth under the output root, not only
      // direct children.
      YFCNodeList supplies = outRoot.getElementsByTagName("Supply");

      for(int i=0 ; i<supplies.getLength() ; i++){
        YFCElement eSupply = (YFCElement)supplies.item(i);

        String lotNumber = eSupply.getAttribute("LotNumber");

        // A void LotNumber is skipped. For example, Supply LotNumber="L7" results in its Tag child
        // carrying LotNumber="L7".
        if (!YFCCommon.isVoid(lotNumber)){
          eSupply.getChildElement("Tag", true).setAttribute("LotNumber", lotNumber);
        }
        // The check is on hasAttribute rather than isVoid, so an empty AcrossAllLot is still
        // copied as an empty AcrossAllTag.
        if (eSupply.hasAttribute("AcrossAllLot"))
          eSupply.setAttribute("AcrossAllTag", eSupply.getAttribute("AcrossAllLot"));
      }
      // The return value becomes the converted output document.
      oDoc = outDoc.getDocument();
    }
    cat.endTimer("getExternalInventory");
    return oDoc;
  }

  public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
    if (inDoc != null) {
      convertLotsToTags(inDoc.getDocumentElement());
    }
    return inDoc;
  }

  /**
   * Safe on null. Lots children with other tag names are kept unchanged.
   */
  void convertTagsToLots(YFCElement eItem) {
    if (eItem == null) {
      return;
    }
    YFCElement eLots = renameElement(eItem.getChildElement("Tags"), "Lots");
    if (eLots != null) {
      for (Iterator i = eLots.getChildren(); i.hasNext() ; ) {
        YFCElement eLot = (YFCElement) i.next();
        if (YFCCommon.equals(eLot.getTagName(), "Tag")) {
          renameElement(eLot, "Lot");
        }
      }
    }
  }

  /**
   * eItem must not be null. The only caller passes a document element only after checking that the
   * document is not null.
   */
  void convertLotsToTags(YFCElement eItem) {
    YFCElement eLots = renameElement(eItem.getChildElement("Lots"), "Tags");
    if (eLots != null) {
      for (Iterator i = eLots.getChildren(); i.hasNext() ; ) {
        YFCElement eLot = (YFCElement) i.next();
        if (YFCCommon.equals(eLot.getTagName(), "Lot")) {
          renameElement(eLot, "Tag");
        }
      }
    }
  }

 /**
  * Returns null for null input. If the element already has the target name, it returns that same
  * element. Otherwise it returns a replacement and detaches the original, so callers must use the
  * returned element. For example, <Tags a="1"><Tag/></Tags> becomes <Lots a="1"><Tag/></Lots> in
  * the same place.
  */
 static YFCElement renameElement(YFCElement root, String toName) {
    if (root == null) {
      return null;
    }
    if (root.getTagName().equals(toName)) {
      return root;
    }

    YFCElement newRoot = root.getOwnerDocument().createElement(toName);
    
    Map map = root.getAttributes();
    newRoot.setAttributes(map);
    

    // Copy child nodes
    YFCNodeList children = root.getChildNodes();
    int len = children.getLength();
    for (int i = 0;  i < len;  i++) {
      YFCNode node = children.item(i);
      if (node != null) {
        // Deep clones are taken because the original subtree is removed together with root below.
        YFCNode newNode = node.cloneNode(true);
        newRoot.appendChild(newNode);
      }
    }
   
    YFCElement parent = root.getParentElement();

    // An element with no parent element is treated as the document element and replaced at the
    // document level.
    if (parent == null) {
      // Handle documentElement
      YFCDocument doc = root.getOwnerDocument();
      doc.removeChild(root);
      doc.appendChild(newRoot);

    }
    else {
      // Inserting before removing keeps the new element in the old element's place among its
      // siblings.
      parent.insertBefore(newRoot, root);
      parent.removeChild(root);
    }

    return newRoot;
  } 


}
