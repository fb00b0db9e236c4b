/*
 * Closes a manifest through YDMApiImpl.closeManifest, filling in ManifestNo first when the caller
 * identifies the manifest only by Scac and ShipNode. convertInput uses the where clause from
 * getManifestWhereClause to query open manifests for those two values. It writes ManifestNo into
 * the root element only when exactly one manifest matches, and callApi then passes whatever
 * document it receives to the implementation. Output and template pass through unchanged.
 */
package com.pelmevel.ydm.compatibility.ver55.api;

import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.api.YDMApiImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * This class manages converting 5.5 specific operations to the API in 7.0
 *
 */
public class YDMCloseManifest55To70 extends YCPBCApiSupport {
	public YFCDocument callApi(YFSContext oCtx,YFCDocument inXML, YFCDocument origInXML) {
		Document oRetDoc = null;
		// A null input skips the call entirely; a null result from closeManifest is also returned
		// as null rather than wrapped.
		if (inXML != null) {
			YDMApiImpl oImpl = new YDMApiImpl();
			oRetDoc = oImpl.closeManifest(oCtx, inXML.getDocument());
		}
		if (oRetDoc != null) {
			return YFCDocument.getDocumentFor(oRetDoc);
		}
		return null;
	}
	public YFCDocument convertInput(YFSContext oCtx,YFCDocument prevInXML) {
		if(prevInXML!=null){
			YFCElement oManifestElement = (YFCElement) prevInXML.getDocumentElement();
			// Both attributes must be non-void by YFCObject.isVoid, otherwise the document is
			// returned untouched and any ManifestNo already present is kept.
			if(!YFCObject.isVoid(oManifestElement.getAttribute("Scac"))&&!YFCObject.isVoid(oManifestElement.getAttribute("ShipNode"))){
				String sScac = oManifestElement.getAttribute("Scac");
				String sShipNode = oManifestElement.getAttribute("ShipNode");
				PLTQueryBuilder builder = getManifestWhereClause(sScac, sShipNode);
				ArrayList oList = new ArrayList();
				// Every matching row is loaded into oList, with Integer.MAX_VALUE as the row
				// limit.
				YFS_ManifestDBHome.getInstance().listWithWhere(oCtx, builder, " ", oList, Integer.MAX_VALUE);
				// Zero matches or several leave ManifestNo unset; for example, two open manifests
				// for the same Scac and ShipNode mean the input goes on as given.
				if(oList.size()==1){
					YFS_Manifest oManifest = (YFS_Manifest) oList.get(0);
					oManifestElement.setAttribute("ManifestNo", oManifest.getManifest_No());
				}
			}
		}
		return prevInXML;
	}

	/**
	 * Yields SCAC = sScac AND SHIPNODE_KEY = sShipNode AND MANIFEST_CLOSED_FLAG = N, so closed
	 * manifests never match the lookup in convertInput.
	 */
	PLTQueryBuilder getManifestWhereClause(String sScac, String sShipNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SCAC", "=",sScac);
		builder.appendAND().appendString("SHIPNODE_KEY", "=", sShipNode);
		builder.appendAND().appendString("MANIFEST_CLOSED_FLAG", "=", "N");
		return builder;
	}

	public  YFCDocument convertOutput(YFSContext oCtx,YFCDocument apiOutXML,YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
		return apiOutXML;
	}
	public YFCDocument convertTemplate(YFSContext oCtx,YFCDocument prevTemplate) {
		return prevTemplate;
	}
	public String getApiName() {
		return "closeManifest";
	}
}
