package com.pelmevel.inv.business.inventory.activity;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class INVInventoryActivityManager {

	/** 
	 * This creates Inventory activities. 
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return Returns the list of created inventory activities.
	 */
	public Document createInventoryActivityList(YFSEnvironment oEnv, Document inDoc) {
		// Throw an exception if the document is null
		if (inDoc == null) {
			throw new YFCException("YFS10363");
		}
		// The Template child, if any, is removed later by readXML so it is not read as activity
		// input.
		YFCElement oEleRoot = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
		
		YFS_Inventory_Activity_Collection oCol = YFS_Inventory_Activity_Collection.newInstance((YFSContext)oEnv);
		
		// Order matters: readXML parses and caches items, performDBOperations batches inserts, and
		// getXML only reports what was batched.
		oCol.readXML(oEleRoot);
		
		oCol.performDBOperations();
		
		YFCDocument outDoc = oCol.getXML(null).getOwnerDocument();
		return outDoc.getDocument();
	}
}
