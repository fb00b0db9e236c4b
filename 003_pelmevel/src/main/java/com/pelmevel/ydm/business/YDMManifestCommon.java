/*
 * Static helpers for manifests and manifest readiness. getOpenOrCreateManifest returns the
 * manifest for a ship node and SCAC whose closed flag is "N". When there is none and creation is
 * requested, it inserts a new one numbered from a database sequence. The two filter methods
 * remove, in place, the loads or shipments that are not fully packed and manifested. The log
 * category is the only state the methods share.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;

import java.util.Iterator;
import java.util.List;

public class YDMManifestCommon {
	
    private static YFCLogCategory cat=YFCLogCategory.instance(YDMManifestCommon.class.getName());

    public static YFS_Manifest getOpenOrCreateManifest(YFSContext oEnv, String sShipNode,
                                                   String sSCAC, String sCreateManifest) {
        YFS_Manifest oManifest = getOpenManifest(oEnv, sShipNode, sSCAC);
        // A manifest is created only when none is open and the flag is exactly "Y"; in any other
        // case the result can be null.
        if (YFCObject.isNull(oManifest) && YFCObject.equals(sCreateManifest, "Y")) {
            oManifest = createManifest (oEnv, sShipNode, sSCAC);
        }
        return (oManifest);
    }

    private static YFS_Manifest getOpenManifest(YFSContext oEnv, String sShipNode, String sSCAC) {
        PLTQueryBuilder builder = getManifestWhereClause (sShipNode, sSCAC);
        YFS_Manifest oManifest = YFS_ManifestDBHome.getInstance().selectWithWhere(oEnv, builder);
        return (oManifest);
    }

    /**
     * The query template matches Scac, ShipNode and ManifestClosedFlag "N", and is converted to a
     * prepared-statement clause through the manifest home.
     */
    static PLTQueryBuilder getManifestWhereClause (String sShipNode, String sSCAC) {
        YFCDocument oDoc = YFCDocument.createDocument("Manifest");
        YFCElement oElem = oDoc.getDocumentElement();
        oElem.setAttribute("Scac", sSCAC);
        oElem.setAttribute("ShipNode", sShipNode);
        oElem.setAttribute("ManifestClosedFlag", "N");
        PLTQueryBuilder builder = YFS_ManifestDBHome.getInstance().getWhereClausePS(oElem);
        builder.appendWhereByDefault();
        return (builder);
    }

    private static YFS_Manifest createManifest (YFSContext oEnv, String sShipNode, String sSCAC) {
		YFS_Manifest oManifest = YFS_Manifest.newInstance(oEnv);
		oManifest.setDBContext(oEnv);
		// The ship node argument is stored as the ship node key, the same value
		// getManifestWhereClause matches as ShipNode.
		oManifest.setShipnode_Key(sShipNode);
		oManifest.setScac(sSCAC);
		// The manifest number is the next value of SEQ_YFS_MANIFEST_NO, requested with length 40.
		oManifest.setManifest_No(getNextNumber(oEnv, "SEQ_YFS_MANIFEST_NO", 40));
		oManifest.setPrint_Count(0L);
		// Inserting with closed flag "N" makes the new manifest the one getOpenManifest returns on
		// later calls for the same node and SCAC.
		oManifest.setManifest_Closed_Flag("N");
		oManifest.insert();
		
		return(oManifest);
    }
    
	private static String getNextNumber(YFSContext oEnv, String SynonymName, int iLength){
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+SynonymName);
		long l = oEnv.getNextDBSeqNo(SynonymName,iLength);
		// The sequence value is returned as its decimal string, so 1234 becomes "1234".
		return String.valueOf(l);
	}
	
	/**
	 * The caller's list is changed in place and then returned, so it must support Iterator.remove.
	 */
	public static List filterLoadsForContainerLevelManifest(List oLoadList) {
	    cat.beginTimer("filterLoadsForContainerLevelManifest");
		Iterator i = oLoadList.iterator();
		while (i.hasNext()) {
			YFS_Load oLoad = (YFS_Load) i.next();
			if (!isLoadManifestationComplete(oLoad)) {
				if(cat.isDebugEnabled()){
					cat.debug(" eliminating load as packing is not yet complete or all containers are not yet menifested for load " + oLoad.getLoad_No());
				}
				// Removing through the iterator keeps the ongoing iteration valid.
				i.remove();
			}
		}
	    cat.endTimer("filterLoadsForContainerLevelManifest");
		return(oLoadList);
	}
	
    public static List filterShipmentsForContainerLevelManifest(List oShipmentList) {

	    cat.beginTimer("filterShipmentsForContainerLevelManifest");
		
		Iterator i = oShipmentList.iterator();
		while (i.hasNext()) {
			YFS_Shipment oShipment = (YFS_Shipment) i.next();
			if (!isShipmentFullyManifested(oShipment)) {
				if(cat.isDebugEnabled()){
					cat.debug(" eliminating shipment as packing is not yet complete or all containers are not yet menifested for shipment" + oShipment.getShipment_No());
				}
				i.remove();
			}
		}
	    cat.endTimer("filterShipmentsForContainerLevelManifest");
		
		return(oShipmentList);
    }

	/**
	 * A shipment qualifies only if its pack-process-complete flag is exactly "Y" and the shipment
	 * reports its manifestation complete.
	 */
	private static boolean isShipmentFullyManifested(
		YFS_Shipment oShipment) {
		//if shipment is not marked as packing complete
		if (!YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y")) {
			return(false);
		} 

		//if any of the containers are not manifested 
		if (!oShipment.isShipmentManifestationComplete()) {
			return(false);
		}

		return(true);
	}
    
    private static boolean isLoadManifestationComplete(YFS_Load oLoad) {
		//if all the outer containers are not manifested
    	if (!YFCObject.equals (oLoad.getOuterMostLoadOnlyContainers().size(), oLoad.getManifestedLoadOnlyContainers().size())) {
    		return(false);
    	}
    	
    	List oShipmentList = oLoad.getShipmentsLoadedAtOrigin();
    	Iterator iter = oShipmentList.iterator();
    	while (iter.hasNext()) {
    		YFS_Shipment oShipment = (YFS_Shipment) iter.next();
    		//if shipment is not marked as packing complete or has unmanifested containers
    		if (!YFCObject.equals (oShipment.getIs_Pack_Process_Complete(), "Y") || !oShipment.areAllContainersManifested(false)) {
    			return(false);
    		}
    	}
    	
		return(true);    	
    }

}
