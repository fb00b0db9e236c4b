/*
 * Wraps the getNodeSCACAccountList API with conversions of its input and output. convertInput cuts
 * the caller's input down to a NodeSCACAccount element that carries only SCAC and ShipNode.
 * callApi runs the API through a new YDMApiImpl. convertOutput regroups the returned rows into one
 * NodeScacAccount per shipper account, with that account's enterprises joined by commas. Templates
 * pass through unchanged.
 */
package com.pelmevel.ydm.compatibility.ver73.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.api.YDMApiImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * this is a compatibility class
 *
 */
public class YDMGetNodeSCACAccountList73 extends YCPBCApiSupport {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMGetNodeSCACAccountList73.class.getName());

	/**
	 * A null input skips the call and yields null. Otherwise the DOM document inside inXML is
	 * handed to a new YDMApiImpl, and a null result from it is also returned as null rather than
	 * as an empty document.
	 */
	public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
			YFCDocument origInXML) {
		Document oRetDoc = null;
		if (inXML != null) {
			YDMApiImpl oImpl = new YDMApiImpl();
			oRetDoc = oImpl.getNodeSCACAccountList(oCtx, inXML.getDocument());
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("inXML:---" + inXML.getDocumentElement().toString());
				cat.verbose("Return Doc:---"
						+ oRetDoc.getDocumentElement().toString());
			}

		}
		if (oRetDoc != null)
			return YFCDocument.getDocumentFor(oRetDoc);
		else
			return null;
	}

	/**
	 * Builds a new input xml <NodeSCACAccount SCAC="" ShipNode="" />
	 * from the SCAC and ShipNode of the previous input.
	 */
	public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
		// prevInXML must be non-null and have a document element. Every attribute of the old input
		// other than SCAC and ShipNode is dropped.
		YFCElement oldInput = prevInXML.getDocumentElement();
		YFCDocument newInputDoc = YFCDocument.createDocument("NodeSCACAccount");
		YFCElement newInput = newInputDoc.getDocumentElement();
		newInput.setAttribute("SCAC", oldInput.getAttribute("SCAC"));
		newInput.setAttribute("ShipNode", oldInput.getAttribute("ShipNode"));
		return newInputDoc;
	}
	
	/**
	 * Groups the returned accounts by ShipperAccountNo and writes one
	 * NodeScacAccount per account with its enterprises comma separated.
	 */
	public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, 
			YFCDocument prevTemplateXML,YFCDocument modTemplateXML) {
		// The root is created before the null check, so a null apiOutXML still yields an empty
		// NodeScacAccounts document rather than null.
		YFCDocument outDoc = YFCDocument.createDocument("NodeScacAccounts");
		
		if(apiOutXML!=null) {
			YFCElement outElem = outDoc.getDocumentElement();
			// Maps each ShipperAccountNo to a HashSet of Enterprise values, so an enterprise that
			// appears more than once for the same account is kept only once.
			HashMap account2Map = new HashMap();
			Iterator children = (Iterator) apiOutXML.getDocumentElement().getChildren();
			while (children.hasNext()) {
				YFCNode childNode = (YFCNode) children.next();
				if (YFCLogManager.verboseEnabled) {
					cat.verbose("childNode:---" + childNode.toString());
				}
				Map attributesMap = childNode.getAttributes();
				// Rows whose ShipperAccountNo is absent or void are skipped and produce no output
				// element.
				if (attributesMap.containsKey("ShipperAccountNo") && !YFCObject
						.isVoid(attributesMap.get("ShipperAccountNo"))) {
					String sAccount2 = (String) attributesMap
							.get("ShipperAccountNo");
					if (YFCLogManager.verboseEnabled) {
						cat.verbose("Account2:---" + sAccount2);
					}
					if (account2Map.containsKey(sAccount2)) {
						((HashSet) account2Map.get(sAccount2))
							.add(attributesMap.get("Enterprise"));
					} else {
						HashSet enterpriseSet = new HashSet();
						enterpriseSet.add(attributesMap.get("Enterprise"));
						account2Map.put(sAccount2, enterpriseSet);
					}
				}
			}
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("account2Map size:---" + account2Map.size());
			}
			// HashMap and HashSet iteration order is unspecified, so neither the order of the
			// output elements nor the order of enterprises inside Enterprises is stable between
			// runs.
			Iterator accountIterator = account2Map.keySet().iterator();
			while (accountIterator.hasNext()) {
				YFCElement outChildElem = 
					outElem.createChild("NodeScacAccount");
				String sAcccout2 = (String) accountIterator.next();
				StringBuffer sEnterprises = new StringBuffer();
				// Example: the rows (A1,E1), (A1,E2), (A1,E1) and (A2,E3) give two elements. One
				// has Account2=A1 with Enterprises holding E1 and E2 in some order, and the other
				// has Account2=A2 with Enterprises=E3.
				outChildElem.setAttribute("Account2", sAcccout2);
				HashSet enterpriseSet = (HashSet) account2Map.get(sAcccout2);
				Iterator enterpriseIterator = enterpriseSet.iterator();
				while (enterpriseIterator.hasNext()) {
					String enterprise = (String) enterpriseIterator.next();
					sEnterprises.append(enterprise).append(",");
				}
				// Every set was created with one entry, so the buffer always ends in a comma and
				// dropping its last character is safe.
				String sFormatedEnterprises = sEnterprises.substring(0,
						sEnterprises.length() - 1).toString();
				outChildElem.setAttribute("Enterprises",
						sFormatedEnterprises);
			}
			
			
		}
		return outDoc;
	}


	/**
	 * The template is returned unchanged.
	 */
	public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
		return prevTemplate;
	}

	public String getApiName() {
		return "getNodeSCACAccountList";
	}

}
