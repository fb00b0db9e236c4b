/*
 * Finds the open manifest for a ship node and carrier SCAC, and can create one when none exists.
 * getOpenOrCreateManifest first selects with the where clause from getManifestWhereClause. Only
 * when nothing is found and the caller passes "Y" does it insert a new open manifest numbered from
 * a database sequence.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;

public class YDMManifestCommon {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMManifestCommon.class.getName());
	/**
	 * With any flag other than "Y", a missing manifest is returned as is, so callers must handle
	 * none being found.
	 */
	public static YFS_Manifest getOpenOrCreateManifest(YFSContext oEnv, String sShipNode, String sSCAC, String sCreateManifest){
		YFS_Manifest oManifest = getOpenManifest(oEnv, sShipNode, sSCAC);
		if(YFCObject.isNull(oManifest) && YFCObject.equals(sCreateManifest,"Y")){
			oManifest = createManifest(oEnv, sShipNode, sSCAC);
		}
		return oManifest;
	}
	private static YFS_Manifest getOpenManifest(YFSContext oEnv, String sShipNode, String sSCAC){
		PLTQueryBuilder builder = getManifestWhereClause(sShipNode,sSCAC);
		YFS_Manifest oManifest = YFS_ManifestDBHome.getInstance().selectWithWhere(oEnv, builder);
		return oManifest;
	}
	static PLTQueryBuilder getManifestWhereClause(String sShipNode, String sSCAC) {
		YFCDocument oDoc = YFCDocument.createDocument("Manifest");
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute("Scac",sSCAC);		
		oElem.setAttribute("ShipNode",sShipNode);
		// The filter matches the SCAC, the ship node and an open flag of "N", so closed manifests
		// are never reused.
		oElem.setAttribute("ManifestClosedFlag","N");
		
		PLTQueryBuilder builder = YFS_ManifestDBHome.getInstance().getWhereClausePS(oElem);
		builder.appendWhereByDefault();
		
		return builder;
	}
	private static YFS_Manifest createManifest(YFSContext oEnv,String sShipNode,String sSCAC){
		YFS_Manifest oManifest = YFS_Manifest.newInstance(oEnv);
		oManifest.setDBContext(oEnv);
		oManifest.setShipnode_Key(sShipNode);
		oManifest.setScac(sSCAC); 
		// The manifest number is the next value of the SEQ_YFS_MANIFEST_NO sequence rendered as a
		// decimal string; the new row starts open with a print count of 0, so later lookups find
		// it.
		oManifest.setManifest_No(getNextNumber(oEnv, "SEQ_YFS_MANIFEST_NO", 40));
		oManifest.setPrint_Count(0L);
		oManifest.setManifest_Closed_Flag("N");
		oManifest.insert();
		return oManifest;
	}

	private static  String getNextNumber(YFSContext oEnv, String SynonymName, int iLength)
	{
		if(YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) +":"+SynonymName);
		long l = oEnv.getNextDBSeqNo(SynonymName, iLength);
		return String.valueOf(l);
	}
}
