/*
 * Caches reference data and per-transaction working state in one transaction cache, built on the
 * inherited getObjectFromCache, addObjectToCache, getEntityMap and clear calls, which store
 * objects under a cache name and a string key. Many public getters follow one path: build a
 * composite key, look it up, and on a miss read the database, a user exit or a parser, then store
 * the result under the same name and key so later calls in the transaction skip the read. Some
 * lookups also remember misses, either by storing null and testing whether the key is present or
 * by storing an empty-string sentinel. Validation and validation-domain lookups walk each
 * organization's inherit-config chain and cache the answer under every organization visited. The
 * address-data and violation helpers hand out mutable lists and maps that callers fill in place.
 */
package com.pelmevel.ysc.core;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.pelmevel.shared.dbclasses.YFS_Approval_Rule_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Attr_Allowed_ValueDBHome;
import com.pelmevel.shared.dbclasses.YFS_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_NameDBHome;
import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_ContactDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sync_DB_ExportDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbclasses.YFS_ValidationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Validation_DomainDBHome;
import com.pelmevel.shared.dbi.YFS_Approval_Group;
import com.pelmevel.shared.dbi.YFS_Approval_Plan;
import com.pelmevel.shared.dbi.YFS_Approval_Rule_Assoc;
import com.pelmevel.shared.dbi.YFS_Attr_Allowed_Value;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Charge_Category;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_Sync_DB_Export;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.dbi.YFS_Validation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation_Rule;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.shared.ysc.changedata.YSCDataSyncUtil;
import com.pelmevel.shared.ysc.struct.YSCApprovalPlanStruct;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.participant.YCPCustomerManager;
import com.pelmevel.ycp.business.region.YCPRegionManager;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.greex.GreexXmlUtils;
import com.pelmevel.ycp.japi.ue.YCPGetCustomerListUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTransactionCacheImpl;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.business.datasync.ProfileManager;
import com.pelmevel.ysc.business.datasync.YSCDataSyncManager;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;
import com.pelmevel.ysc.business.payment.YSCCharge;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Adds entity-specific lookups to the generic transaction cache; the two address-data collections
 * are held in instance fields rather than in the inherited cache, so clear has to reset them
 * separately.
 */
public class YSCTransactionCacheImpl
        extends YFCTransactionCacheImpl
        implements YSCTransactionCache
{
    private final YFCLogCategory cat = YFCLogCategory.instance(YSCTransactionCacheImpl.class);

	/**
	 * Maps a ship-node key to the YCPAddressData entries created for that node; created on first
	 * use in getAddressData and set back to null by clear.
	 */
	private Map fromNodeAddressData = null;
	/**
	 * Holds the YCPAddressData entries whose request had no ship-node key; findAddressData
	 * searches it entry by entry.
	 */
	private List otherAddressData = null;

	/**
	 * Calls the inherited clear first and then drops both address-data collections, since they
	 * live outside the inherited cache and would otherwise survive a clear.
	 */
	public void clear() {
		super.clear();
		fromNodeAddressData = null;
		otherAddressData = null;
	}

	/**
	 * Delegates with bUseResourcePoolRegionSchema set to false, so only the given schema list is
	 * searched.
	 */
	public Map getRegionMap(YFSContext oEnv, YFS_Person_Info oPI, List lRegionSchemaList) {
		return getRegionMap(oEnv, oPI, lRegionSchemaList, false);
	} 

	/**
	 * Returns a map from region schema key to the region collection for the address in oPI. With
	 * no schema list, the full map is cached under AllSchemas. With a list, results come from the
	 * AllSchemas entry when there is one, otherwise from per-schema Regions entries, and only
	 * schemas absent from both are sent to YCPRegionManager.
	 */
	public Map getRegionMap(YFSContext oEnv, YFS_Person_Info oPI, List lRegionSchemaList, boolean bUseResourcePoolRegionSchema) {

		// A country is mandatory because every key variant below contains it; a void country
		// raises YCP0129.
		if (YFCUtils.isVoid(oPI.getCountry())) {
			throw new YFCException("YCP0129", oPI.getCountry());
		}

		String key = "";
		if (!YFCCommon.isVoid(oPI.getZip_Code())) {
			key = oPI.getZip_Code().trim() + "::" + oPI.getCountry();
		} 
		else {

			key = oPI.getCountry();
			key = (!YFCCommon.isVoid(oPI.getState())) ? key + "::" + oPI.getState() : key;
			key = (!YFCCommon.isVoid(oPI.getCity())) ? key + "::" + oPI.getCity() : key;
			key = (!YFCCommon.isVoid(oPI.getAddress_Line6())) ? key + "::" + oPI.getAddress_Line6() : key;
		}

		cat.debug("region caching key:" + key);

		// Null and empty lists both take this branch and pass the same list to YCPRegionManager,
		// and the whole result is stored as the AllSchemas entry for this address key.
		if (null == lRegionSchemaList || lRegionSchemaList.size() == 0) {

			Object allSchema = getObjectFromCache("AllSchemas", key);
			if (null == allSchema) {
				YCPRegionManager cRegion = new YCPRegionManager();
				List list = lRegionSchemaList;
				allSchema = cRegion.getRegionMap(oEnv, oPI, list);
				addObjectToCache("AllSchemas", key, allSchema);
			}
			return (Map)allSchema;
		}
		else {

			// Works on a copy so that the resource-pool schemas appended below do not change the
			// caller's list.
			List colSearchRegionSchemaList = new ArrayList(lRegionSchemaList);
			if (bUseResourcePoolRegionSchema) {
				addDistinctRegionSchemaAtResourcePoolLevel(oEnv, colSearchRegionSchemaList);
			}

			// An AllSchemas entry already holds every schema for this address, so the requested
			// schemas are filtered from it and no per-schema lookup or region query is made;
			// schemas missing from it are simply left out of the result.
			Object allSchema = getObjectFromCache("AllSchemas", key);
			Map outputMap = new HashMap();

			if (null != allSchema) {

				Map allSchemaMap = (Map)allSchema;
				Iterator i = colSearchRegionSchemaList.iterator();
				while (i.hasNext()) {
					String schemaKey = (String)i.next();
					Collection col = (Collection)allSchemaMap.get(schemaKey);
					if (null != col) {
						outputMap.put(schemaKey, col);
					}
				}
				return outputMap;
			}

			// newList collects the schemas that have no Regions entry under the address key plus
			// "::" plus the trimmed schema, e.g. "10001::US::SCHEMA1".
			List newList = new ArrayList();
			Iterator i = colSearchRegionSchemaList.iterator();
			while (i.hasNext()) {
				String schemaKey = (String)i.next();
				String schemaAppendedKey = key + "::" + schemaKey.trim();
				Object regionList = getObjectFromCache("Regions", schemaAppendedKey);
				if (null != regionList) {
					outputMap.put(schemaKey, regionList);
					continue;
				} 
				newList.add(schemaKey); 
			}

			// Only the missing schemas are queried; each returned schema is stored under its own
			// Regions key and merged into the output alongside the cached ones.
			if (newList.size() > 0) {
				YCPRegionManager cRegion = new YCPRegionManager();
				Map map = cRegion.getRegionMap(oEnv, oPI, newList);
				i = map.keySet().iterator();
				while (i.hasNext()) {
					String schemaKey = (String)i.next();
					String schemaAppendedKey = key + "::" + schemaKey.trim();
					addObjectToCache("Regions", schemaAppendedKey, map.get(schemaKey));
					outputMap.put(schemaKey, map.get(schemaKey));
				}
			}
			return outputMap;
		}
	}

	/**
	 * Appends each non-blank REGION_SCHEMA_KEY found in YFS_RES_POOL, trimmed, to the given list;
	 * the builder is created without a leading WHERE because the full statement text is appended
	 * by hand.
	 */
	private void addDistinctRegionSchemaAtResourcePoolLevel(YFSContext oEnv, List colSearchRegionSchemaList) {

		cat.beginTimer("addDistinctRegionSchemaAtResourcePoolLevel");

		PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
		oPLT.append("SELECT " + YFSEntityDBHome.YANTRA_IDENTIFIER + " DISTINCT(REGION_SCHEMA_KEY)");
		oPLT.append(" FROM YFS_RES_POOL");
		oPLT.append(" WHERE REGION_SCHEMA_KEY <> ' '");

		Statement stmt = null;

		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Res_PoolDBHome.getInstance()).createStatement();

            cat.debug("Executing SQL: " + oPLT.getReadableWhereClause());
			// getReadableWhereClause(true) yields the text that is executed, while the no-argument
			// form is only logged.
			ResultSet rs = stmt.executeQuery(oPLT.getReadableWhereClause(true));

			while (rs.next()) {
				colSearchRegionSchemaList.add(rs.getString("REGION_SCHEMA_KEY").trim()); 
			}
			rs.close();

		} catch (Exception ex) {
			// Any failure, including SQL errors, is rethrown as a YFCException; the finally block
			// ends the timer and closes the statement on both paths.
			throw new YFCException (ex);
		} finally {
			cat.endTimer("addDistinctRegionSchemaAtResourcePoolLevel");
			YFSDBHome.closeStatement(stmt);
		}
	}

	/**
	 * Returns the transfer schedule between two nodes, or null without any lookup when either node
	 * is void. The key is both trimmed nodes joined by "|", e.g. "N1|N2".
	 */
	public YFS_Node_Transfer_Schedule getTransferSchedule(YFSContext oEnv, String fromNode, String toNode) {
		if (YFCUtils.isVoid(fromNode) || YFCUtils.isVoid(toNode)) return null;

		String key = fromNode.trim() + "|" + toNode.trim();
        YFS_Node_Transfer_Schedule oObj = null;

        // cacheHasKey is used instead of a null test so that a schedule found missing in the
        // database, stored as null, still counts as a hit and is not read again.
        if ( cacheHasKey(
                YFS_Node_Transfer_Schedule.getTableCode(), key) )
        {
            oObj = (YFS_Node_Transfer_Schedule) getObjectFromCache(
                    YFS_Node_Transfer_Schedule.getTableCode(), key);
            return oObj;
        }

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("FROM_NODE", "=", fromNode.trim());
		oPLT.appendAND().appendString("TO_NODE", "=", toNode.trim());
 		oObj = YFS_Node_Transfer_ScheduleDBHome.getInstance().selectWithWhere(
                oEnv, oPLT);
		addObjectToCache(YFS_Node_Transfer_Schedule.getTableCode(), key, oObj);
		return oObj;
	}

	/**
	 * Function to find out if the cache contains a given key.
	 * @param		cacheName		Name of the cache to look in.
	 * @param		key				Key to be found.
	 */
	public boolean cacheHasKey(String cacheName, String key) {
		// Returns true only when an entity map exists for the name and holds the key, even if the
		// value stored for that key is null.
		Map entityMap = getEntityMap(cacheName);
		if (null != entityMap 
                && entityMap.containsKey(key))
			return true;
		else
			return false;
	}

	/**
	 * Returns one shared YCPAddressData for each distinct combination of carrier service, SCAC,
	 * receiving node, ship node, transfer-schedule flag and, where a node is void, the matching
	 * address. The caller's best-path line is attached to an existing match or to a new entry, so
	 * lines with the same routing share one object.
	 */
	public YCPAddressData getAddressData(YCPTransitCalculationInterface obj) {
		// Both collections are created lazily because clear sets them to null.
		if (fromNodeAddressData == null) {
			fromNodeAddressData = new HashMap();
		}
		if (otherAddressData == null) {
			otherAddressData = new ArrayList();
		}

		// Requests with a ship node are grouped per node so that findAddressData only scans the
		// entries for that node; all others share one list.
		if (!YFCUtils.isVoid(obj.getFromNodeKey())) {
			List dataList = (List) fromNodeAddressData.get(obj.getFromNodeKey());
			if (dataList == null) {
				dataList = new ArrayList();
				fromNodeAddressData.put(obj.getFromNodeKey(), dataList);
			}

			// A null result means no entry matched, so a new one is built from the request and
			// appended to the list that was searched.
			YCPAddressData data = findAddressData(dataList, obj);
			if (data == null) {
				data = createAddressData(obj);
				dataList.add(data);
			}

			return data;
		}
		else {
			YCPAddressData data = findAddressData(otherAddressData, obj);
			if (data == null) {
				data = createAddressData(obj);
				otherAddressData.add(data);
			}

			return data;
		}
	}

	/**
	 * Delegates with no best-path line.
	 */
	public YCPAddressData getAddressData(
		YFSContext oEnv, 
		String enterpriseCode, 
		String fromNode, 
		String toNode, 
		String transferSCAC, 
		String transferService, 
		boolean useTransferSch, 
		String sellerOrganizationCode)	
	{
		return getAddressData(oEnv, null, enterpriseCode, fromNode, toNode, transferSCAC, transferService, useTransferSch, sellerOrganizationCode);
	}

	/**
	 * Delegates with no best-path line and no seller organization.
	 */
	public YCPAddressData getAddressData(YFSContext oEnv, String enterpriseCode, String fromNode, String toNode, String transferSCAC, String transferService, boolean useTransferSch) {
		return getAddressData(oEnv, null, enterpriseCode, fromNode, toNode, transferSCAC, transferService, useTransferSch, null);
	}

	/**
	 * Delegates with no seller organization.
	 */
	public YCPAddressData getAddressData(YFSContext oEnv, YSCBestPathLine oLine, String enterpriseCode, String fromNode, String toNode, String transferSCAC, String transferService, boolean useTransferSch) {
		return getAddressData(oEnv, oLine, enterpriseCode, fromNode, toNode, transferSCAC, transferService, useTransferSch, null);
	}

	/**
	 * Wraps the arguments in a TransitTimeCalcInterface bound to oEnv and hands it to
	 * getAddressData; the ship-from and ship-to addresses of that wrapper are left null here.
	 */
	public YCPAddressData getAddressData(
		YFSContext oEnv, 
		YSCBestPathLine oLine, 
		String enterpriseCode, 
		String fromNode, 
		String toNode, 
		String transferSCAC, 
		String transferService, 
		boolean useTransferSch, 
		String sellerOrganizationCode)	
	{

		TransitTimeCalcInterface inf = new TransitTimeCalcInterface(oEnv);
		inf.setEnterpriseKey(enterpriseCode);
		inf.setFromNodeKey(fromNode);
		inf.setSellerOrganizationCode(sellerOrganizationCode);
		inf.setToNodeKey(toNode);
		inf.setCarrierServiceCode(transferService);
		inf.setScacCode(transferSCAC);
		inf.setUseTransferSch(useTransferSch);
		inf.setBestPathLine(oLine);
		
		return getAddressData(inf);
	}

	/**
	 * Builds a new YCPAddressData from the request and registers the request's best-path line as
	 * the first line using it.
	 */
	private YCPAddressData createAddressData(YCPTransitCalculationInterface obj) {
		YCPAddressData oDataForLine = new YCPAddressData((YFSContext) obj.getDBContext());
		oDataForLine.setCarrier_Service_Code(obj.getCarrierServiceCode());
		oDataForLine.setCarrier(obj.getScacCode());
		oDataForLine.setRecvNode(obj.getToNodeKey());
		// Person-info addresses are taken from the request only when there is no node to resolve
		// or no DB context; otherwise the node keys alone are set.
		if (YFCCommon.isVoid(oDataForLine.getRecvNode()) || (obj.getDBContext() == null))
			oDataForLine.setShipToPersonInfo(obj.getShipToAddress());
		oDataForLine.setShipNode(obj.getFromNodeKey());
		if (YFCCommon.isVoid(oDataForLine.getShipNode()) || (obj.getDBContext() == null))
			oDataForLine.setShipFromPersonInfo(obj.getShipFromAddress());
		oDataForLine.setEnterpriseKey(obj.getEnterpriseKey());
		oDataForLine.setUseStdTransferSch(obj.isUseTransferSch());
		oDataForLine.addLineToUseForAddress(obj.getBestPathLine());

		oDataForLine.setSeller_Organization_Code(obj.getSellerOrganizationCode());
		
		return oDataForLine;
	}

	/**
	 * Scans dataList for an entry whose carrier service, SCAC, receiving node, ship node and
	 * transfer-schedule flag all equal the request's. When a node is void, the entry and the
	 * request must both have or both lack the matching address, and if they have one its zip and
	 * country must agree. A match gets the request's best-path line added and is returned;
	 * otherwise the result is null.
	 */
	private YCPAddressData findAddressData(List dataList, YCPTransitCalculationInterface obj) {
		YCPAddressData oDataForLine = null;
		Iterator itr = dataList.iterator();
		while (itr.hasNext()) {
			oDataForLine = (YCPAddressData) itr.next();
			if (YFCUtils.equals(oDataForLine.getCarrier_Service_Code(), obj.getCarrierServiceCode())) {
				if (YFCUtils.equals(oDataForLine.getCarrier(), obj.getScacCode())) {
					if (YFCUtils.equals(oDataForLine.getRecvNode(), obj.getToNodeKey())) {
						if (YFCUtils.equals(oDataForLine.getShipNode(), obj.getFromNodeKey())) {
							if (oDataForLine.isUseStdTransferSch() == obj.isUseTransferSch()) {
								// A presence mismatch of the ship-to address returns null at once,
								// ending the scan rather than trying later entries; the caller
								// then creates a new entry.
								if (YFCCommon.isVoid(oDataForLine.getRecvNode())) {
									if (((oDataForLine.getShipToPersonInfo() != null) && (obj.getShipToAddress() == null)) 
										|| ((oDataForLine.getShipToPersonInfo() == null) && (obj.getShipToAddress() != null))) {
										
										return null; 	/* not having a recvNode is not sufficient because PersonInfo has to match also */
									}
								}
								if (YFCCommon.isVoid(oDataForLine.getShipNode()))	{
									if (((oDataForLine.getShipFromPersonInfo() != null) && (obj.getShipFromAddress() == null)) 
										|| ((oDataForLine.getShipFromPersonInfo() == null) && (obj.getShipFromAddress() != null))) {

										return null; 	/* not having a shipNode is not sufficient because PersonInfo has to match also */
									}
								}

								// When presence agrees, the addresses must also agree on zip code
								// and country, and on any difference the scan moves on to the next
								// entry. An entry at zip 10001 US is skipped for a request at
								// 10002 US.
								if ((YFCCommon.isVoid(oDataForLine.getRecvNode()) 
										&& (oDataForLine.getShipToPersonInfo() != null)
										&& ((oDataForLine.getShipToPersonInfo() == null)
											|| !YFCUtils.equals(oDataForLine.getShipToPersonInfo().getZip_Code(), obj.getShipToAddress().getZip_Code())
											|| !YFCUtils.equals(oDataForLine.getShipToPersonInfo().getCountry(), obj.getShipToAddress().getCountry())))
									|| (YFCCommon.isVoid(oDataForLine.getShipNode()) 
										&& (oDataForLine.getShipFromPersonInfo() != null)
										&& ((oDataForLine.getShipFromPersonInfo() == null)
											|| !YFCUtils.equals(oDataForLine.getShipFromPersonInfo().getZip_Code(), obj.getShipFromAddress().getZip_Code())
											|| !YFCUtils.equals(oDataForLine.getShipFromPersonInfo().getCountry(), obj.getShipFromAddress().getCountry())))) 
								{

									continue;
								}

								// A matched entry keeps accumulating every best-path line that is
								// routed to it.
								oDataForLine.addLineToUseForAddress(obj.getBestPathLine());

								return oDataForLine;
							}
						}
					}
				}
			}
		}
		return null;
	}

/**
 * Carries the request parameters for getAddressData as a YCPTransitCalculationInterface; each
 * field is set through its setter and read back unchanged.
 */
private class TransitTimeCalcInterface
	implements YCPTransitCalculationInterface
{
    YFSContext oCtx = null;
	String enterpriseKey = null;
	/**
	 * SCAC, carrier service and both node keys start as empty strings rather than null, while the
	 * enterprise key and seller organization start as null.
	 */
	String scacCode = "";
	String sellerOrganizationCode = null;
	String carrierServiceCode = "";
	String fromNodeKey = "";
	String toNodeKey = "";
	YFS_Person_Info shipFromAddress = null;
	YFS_Person_Info shipToAddress = null;
	/**
	 * The transfer schedule is used unless setUseTransferSch(false) is called.
	 */
	boolean useTransferSch = true; 
	YSCBestPathLine oBestPathLine = null;

    public TransitTimeCalcInterface(YFSContext oEnv)
    {
        oCtx = oEnv;
    }

	public YFCDBContext getDBContext() {
		return oCtx;
	}

	/**
	 * Returns null; this wrapper builds no user-exit input document.
	 */
	public YFCDocument getDeliveryLeadTimeUserExitInXML() {
		return null;
	}

	public String getCarrierServiceCode() {
		return carrierServiceCode;
	}

	public String getEnterpriseKey() {
		return enterpriseKey;
	}

	public String getFromNodeKey() {
		return fromNodeKey;
	}

	public String getScacCode() {
		return scacCode;
	}

	public YFS_Person_Info getShipFromAddress() {
		return shipFromAddress;
	}

	public YFS_Person_Info getShipToAddress() {
		return shipToAddress;
	}

	public String getToNodeKey() {
		return toNodeKey;
	}

	public void setCarrierServiceCode(String string) {
		carrierServiceCode = string;
	}

	public void setEnterpriseKey(String string) {
		enterpriseKey = string;
	}

	public void setFromNodeKey(String string) {
		fromNodeKey = string;
	}

	public void setScacCode(String string) {
		scacCode = string;
	}

	public void setShipFromAddress(YFS_Person_Info info) {
		shipFromAddress = info;
	}

	public void setShipToAddress(YFS_Person_Info info) {
		shipToAddress = info;
	}

	public void setToNodeKey(String string) {
		toNodeKey = string;
	}

	public boolean isUseTransferSch() {
		return useTransferSch;
	}

	public void setUseTransferSch(boolean b) {
		useTransferSch = b;
	}

	public YSCBestPathLine getBestPathLine() {
		return oBestPathLine;
	}

	public void setBestPathLine(YSCBestPathLine oLine) {
		oBestPathLine = oLine;
	}

	public void setSellerOrganizationCode(String sellerOrgCode) {
		sellerOrganizationCode = sellerOrgCode;
	}

	public String getSellerOrganizationCode() {
		return sellerOrganizationCode;
	}

} 

	/**
	 * Cache names for the four customer indexes; a customer can be stored under all four, with
	 * keys built as in addCustomerToCache.
	 */
	private static final String _CustomerByID =  YFS_Customer.getTableCode() + "ByID";
    private static final String _CustomerByBuyerOrg=  YFS_Customer.getTableCode() + " ByBuyerOrg";
    private static final String _CustomerByKey =  YFS_Customer.getTableCode() + "ByKEY";
    private static final String _CustomerByRewardsNo =  YFS_Customer.getTableCode() + "ByRewardsNo";


	/**
	 * Delegates with no rewards number and with the user exit enabled.
	 */
	public YFS_Customer getCustomer(YFSContext oEnv, String sOrganizationCode, String sCustomerID, String sBuyerOrganizationCode) {
		
		return getCustomer(oEnv, sOrganizationCode, sCustomerID, sBuyerOrganizationCode, null, true);

	}

	/**
	 * Resolves a customer by ID, rewards number or buyer organization within the customer master
	 * organization, checking the cache, then the user exit, then the database. Returns null when
	 * the organization code is void or when all three identifiers are void.
	 */
	public YFS_Customer getCustomer(YFSContext oEnv, String sOrganizationCode, String sCustomerID, String sBuyerOrganizationCode, String sRewardsNo, boolean bCallUserExit) { 
		
		// bCallUserExit flag is passed to indicate calling locations whether to call the User Exit
		
		if(YFCCommon.isVoid(sOrganizationCode) || (				// Organization_Code is necessary and 
			YFCCommon.isVoid(sCustomerID) && 					//  atleast one of:
			YFCCommon.isVoid(sBuyerOrganizationCode) && 		//  Customer_ID or
			YFCCommon.isVoid(sRewardsNo)						//  Buyer_Organization_Code or
		)) return null;											//  Customer_Rewards_No

		// The master organization is found by reading the given organization, then its primary
		// enterprise, and taking that enterprise's customer master org code; when that code is
		// void the given organization code is used. Every cache key below is this master code plus
		// ":" plus the identifier.
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, sOrganizationCode);

		// Use the customer master org of the primary enterprise, or this org code if none is set
		oOrg = YCPFactory.getInstance().getOrganization(oEnv, oOrg.getPrimary_Enterprise_Key());
		String sMasterOrg = sOrganizationCode;
		if (!YFCCommon.isVoid(oOrg.getCustomer_Master_Org_Code())) {
			sMasterOrg = oOrg.getCustomer_Master_Org_Code();
		}
		YFS_Organization oCustomerMasterOrg = YCPFactory.getInstance().getOrganization(oEnv, sMasterOrg);		

		YFS_Customer oCustomer = null;
		// Identifiers are tried in the order ID, rewards number, buyer organization. A key present
		// with a null value marks an earlier failed search and ends the call with null, without
		// trying the other identifiers.
		if(!YFCCommon.isVoid(sCustomerID) ) {

            String sKey = sMasterOrg + ":" + sCustomerID;
            oCustomer = (YFS_Customer ) getObjectFromCache(
                    _CustomerByID, sKey);
            if ( oCustomer == null )
            {
                Map entityMap = getEntityMap(_CustomerByID);
                if (null != entityMap && entityMap.containsKey(sKey))
                {
                    // Already looked and did not find
                    return oCustomer;
                }
            }
		}

		if((oCustomer == null) && !YFCCommon.isVoid(sRewardsNo)) {

            String sKey = sMasterOrg + ":" + sRewardsNo;
            oCustomer = (YFS_Customer ) getObjectFromCache(
                    _CustomerByRewardsNo, sKey);
            if ( oCustomer == null )
            {
                Map entityMap = getEntityMap(_CustomerByRewardsNo);
                if (null != entityMap && entityMap.containsKey(sKey))
                {
                    // Already looked and did not find
                    return oCustomer;
                }
            }

		}

		if((oCustomer == null) && !YFCCommon.isVoid(sBuyerOrganizationCode)) {

            String sKey = sMasterOrg + ":" + sBuyerOrganizationCode;
            oCustomer = (YFS_Customer ) getObjectFromCache(
                    _CustomerByBuyerOrg, sKey);
            if ( oCustomer == null )
            {
                Map entityMap = getEntityMap(_CustomerByBuyerOrg);
                if (null != entityMap && entityMap.containsKey(sKey))
                {
                    // Already looked and did not find
                    return oCustomer;
                }
            }
		}

		/**
		 * if none found in cache, call the user exit or the DB and save the result in cache.
		 */
        if ( oCustomer == null )
		{

			// With bCallUserExit false the user exit is skipped, and the database is queried
			// whenever nothing was cached.
			if(bCallUserExit)
				oCustomer = callGetCustomerDetailsUE(oEnv, null, sMasterOrg, sCustomerID, sBuyerOrganizationCode);
			// With the exit enabled, the database is read only when the exit returned nothing and
			// the master organization does not maintain its customers externally.
			if ((oCustomer == null) && ( !oCustomerMasterOrg.isCustomerMaintainedExternally() || !bCallUserExit ) ) { 

				// Every non-void identifier is ANDed into the query, so a customer must match all
				// the identifiers given, not just one of them.
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", sMasterOrg);
				if(!YFCCommon.isVoid(sCustomerID)) { oPLT.appendAND().appendString("CUSTOMER_ID", "=", sCustomerID); }
				if(!YFCCommon.isVoid(sRewardsNo)) { oPLT.appendAND().appendString("CUSTOMER_REWARDS_NO", "=", sRewardsNo); }
				if(!YFCCommon.isVoid(sBuyerOrganizationCode)) { oPLT.appendAND().appendString("BUYER_ORGANIZATION_CODE", "=", sBuyerOrganizationCode); }
				oCustomer = YFS_CustomerDBHome.getInstance().selectWithWhere(oEnv, oPLT);
			}

            // A found customer is indexed under every identifier it has, not only the one searched
            // for.
            if (oCustomer != null )
            {
				// transaction cache would add this customer to the cache
				addCustomerToCache(oCustomer);

				// Walks the parent chain to its top and caches each ancestor, so later lookups of
				// those ancestors are served from the cache.
				if(bCallUserExit) {
				// If the corresponding exit is implemented, then if Parent Customer is available, then
				// add the parent customer and additional detail also to the transaction cache 
					YFS_Customer oParentCustomer = oCustomer.getParentCustomer();
					while (!YFCCommon.isVoid(oParentCustomer)) {
						addCustomerToCache(oParentCustomer);
						oParentCustomer = oParentCustomer.getParentCustomer();
					}
				}

	        } else {
                // Save that this customer has been searched for with this key
                if(!YFCCommon.isVoid(sCustomerID)) {

                    // Records the miss as a null value under the ID or, when there is no ID, under
                    // the buyer organization; the containsKey checks above detect it. A search by
                    // rewards number alone leaves no marker.
                    String sKey = sMasterOrg + ":" + sCustomerID;
			        addObjectToCache(_CustomerByID, sKey, null);	

                } else if(!YFCCommon.isVoid(sBuyerOrganizationCode)) {
                    String sKey = sMasterOrg + ":" + sBuyerOrganizationCode;
			        addObjectToCache(_CustomerByBuyerOrg, sKey, null);	
                }
            }
		}

		return oCustomer; 
	}

	/**
	 * Returns the direct children of sCustomerKey within the tree rooted at sRootCustomerKey. The
	 * whole tree is loaded once per root and grouped into a map from parent customer key to child
	 * list, cached under _CustomersByRoot; a customer with no children gets null.
	 */
	public List getChildCustomers(YFSContext oEnv, String sCustomerKey, String sRootCustomerKey) {
		List<YFS_Customer> allChildCustomers = null;
		List<YFS_Customer> childCustomers = new ArrayList<YFS_Customer>();
		Map<String, List> custByParent = (Map)getObjectFromCache("_CustomersByRoot", sRootCustomerKey);

		if(!YFCCommon.isVoid(custByParent)){
			childCustomers = custByParent.get(sCustomerKey);
		}
		else{
			custByParent = new HashMap<String,List>();
			// callGetCustomerListUE returns null, so the tree always comes from the
			// ROOT_CUSTOMER_KEY query.
			List colCustomers = callGetCustomerListUE(oEnv, sRootCustomerKey);

			if(colCustomers == null || colCustomers.size() == 0){
				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				oPLT.appendWHERE().appendString("ROOT_CUSTOMER_KEY", "=", sRootCustomerKey);
				allChildCustomers = YFS_CustomerDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
			}		

			// When the query yields nothing, the empty grouping is not cached and the next call
			// queries again.
			if(!YFCCommon.isVoid(allChildCustomers)){
				Iterator itr = allChildCustomers.iterator();
				while(itr.hasNext()){
					YFS_Customer oCust = (YFS_Customer)itr.next();
					// Each customer is appended to its parent's list, and a parent without a list
					// starts a new one. For rows C2 and C3 whose parent is C1, the map ends as C1
					// mapped to the list C2, C3.
					List<YFS_Customer> thisSiblings = custByParent.get(oCust.getParent_Customer_Key());
					if(!YFCCommon.isVoid(thisSiblings) && !thisSiblings.contains(oCust)){
						thisSiblings.add(oCust);
						custByParent.put(oCust.getParent_Customer_Key(), thisSiblings);
					}
					else{
						thisSiblings = new ArrayList<YFS_Customer>();
						thisSiblings.add(oCust);
						custByParent.put(oCust.getParent_Customer_Key(), thisSiblings);
					}					
				}			
				addObjectToCache("_CustomersByRoot",sRootCustomerKey, custByParent); 	       	    
			}
			childCustomers = custByParent.get(sCustomerKey);			
		}		
		return childCustomers;
	}


	/**
	 * Returns the customer with sCustomerKey, loading and caching its tree so that related
	 * customers are then served from _CustomerByKey. When no root key is given it is taken from
	 * the customer row; if that row does not exist the result is null.
	 */
	public YFS_Customer getCustomer(YFSContext oEnv, String sCustomerKey, String sRootCustomerKey) { 
		
		YFS_Customer oCustomer = null;
		oCustomer = (YFS_Customer ) getObjectFromCache(_CustomerByKey, sCustomerKey);
		if(oCustomer!=null)
			return oCustomer; 
					
		if ( YFCCommon.isVoid(sRootCustomerKey)) {
			oCustomer = YFS_CustomerDBHome.getInstance().selectWithPK(oEnv, sCustomerKey);
			if ( oCustomer != null )
				sRootCustomerKey = oCustomer.getRoot_Customer_Key();
		}

		if ( !YFCCommon.isVoid(sRootCustomerKey) ) {
			// callGetCustomerListUE returns null, so one of the two queries below always runs.
			List colCustomers = callGetCustomerListUE(oEnv, sRootCustomerKey);
						
			if(colCustomers == null || colCustomers.size() == 0) {			
				/**
				 * If no user exit is implemented and the users haven't turned the flag ON to use hierarchical query,
				 * then have to use the old way of getting the whole Customer Tree for that Root. Not ideal for a large dataset.
				 */
				if (YFCCommon.equals("Y", YFSSystem.getProperty("yfs.customer.details.use.hierarchical.query"), true) && 
					YFCObject.equals(oEnv.getDBType(YFS_CustomerDBHome.getInstance()), 1L)){
					// When the property is "Y" and getDBType for the customer table returns 1, a
					// START WITH / CONNECT BY query loads only the customer and its ancestors
					// through PARENT_CUSTOMER_KEY, instead of every customer under the root.
					PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
					oPLT.appendString(" START WITH CUSTOMER_KEY","=",sCustomerKey).append(" CONNECT BY PRIOR PARENT_CUSTOMER_KEY = CUSTOMER_KEY ");	 
					
					colCustomers = YFS_CustomerDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
				}
				else{
					// Otherwise every customer sharing the root key is loaded.
					PLTQueryBuilder oPLT = new PLTQueryBuilder();
					oPLT.appendWHERE().appendString("ROOT_CUSTOMER_KEY", "=", sRootCustomerKey);
					colCustomers = YFS_CustomerDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
				}		
			}

            // Each loaded customer is cached, and the one whose key equals sCustomerKey becomes
            // the result, so a key absent from the loaded rows yields null.
            if (null != colCustomers)
            {
                
				// transaction cache would add the customers to the cache
				Iterator itr = colCustomers.iterator();
				while(itr.hasNext()) {
					YFS_Customer oCust = (YFS_Customer)itr.next();
					addCustomerToCache(oCust);
					if (YFCCommon.equals(sCustomerKey, oCust.getCustomer_Key()))
						oCustomer = oCust;
				}
	        }
		}
		return oCustomer; 
	}
	
	/**
	 * Calls the getCustomerList user exit, if one is configured, with a Customer element carrying
	 * RootCustomerKey, and turns each child element of the output root into a YFS_Customer.
	 * Returns null when no exit is configured or the output is void.
	 */
	private List invokeGetCustomerListUE(YFSContext oEnv, String sRootCustomerKey) {

		YCPGetCustomerListUE ue;
		YFCDocument inDoc;
		YFCDocument outDoc;
		cat.debug("Invoke YCPGetCustomerListUE if the user exit is implemented");
		try {
			ue = (YCPGetCustomerListUE) oEnv.getUserExit("ycp.ue.getCustomerList.class");
			if (ue != null) { 
				inDoc = YFCDocument.createDocument("Customer");
				outDoc = YFCDocument.createDocument();
				inDoc.getDocumentElement().setAttribute("RootCustomerKey", sRootCustomerKey);
				outDoc = YFCDocument.getDocumentFor(ue.getCustomerList(oEnv.getEnvironment(), inDoc.getDocument()));

				if( !YFCCommon.isVoid(outDoc)) {
					List<YFS_Customer> lCustomerList = new ArrayList<YFS_Customer>();
					YFCElement eRoot = outDoc.getDocumentElement();
					Iterator i = eRoot.getChildren();
		            while (i.hasNext()) {
		                YFCElement eCustomer = (YFCElement) i.next();
	                
		                YFS_Customer oCustomer = YFS_Customer.newInstance(oEnv);
		                oCustomer.readXML(eCustomer);
		                lCustomerList.add(oCustomer);
		            }
		            return lCustomerList;
				}
				return null;

			} else {
				// If Invoke Custom User Exit is not defined
				cat.debug(" getCustomerList UserExit not implemented");
				return null;
			}
		 
		} catch(YFSUserExitException e) {
			// A YFSUserExitException is rethrown as a YFCException tagged with the user exit name.
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit","ycp.ue.getCustomerList.class");
			throw ex;
		}
	}
	
	/**
	 * Returns null for every input, so callers fall back to their database queries.
	 */
	private List callGetCustomerListUE(YFSContext env, String rootCustomerKey){
		return null;
	}


	/**
	 * Converts the customer details user-exit output into a YFS_Customer flagged as coming from a
	 * user exit; returns null when the exit returns no document or no root element.
	 */
	private YFS_Customer callGetCustomerDetailsUE(YFSContext oEnv, String sCustomerKey, String sOrganizationCode, String sCustomerID, String sBuyerOrganizationCode) {

		YFCDocument outDoc = YCPCustomerManager.callGetCustomerDetailsUE( oEnv, sCustomerKey, sOrganizationCode, sCustomerID, sBuyerOrganizationCode);
		if ( outDoc != null && outDoc.getDocumentElement() != null ) {
			YFS_Customer oCust = YFS_Customer.newInstance(oEnv);
			oCust.setUserExitCall(true);
			oCust.readXML(outDoc.getDocumentElement());
			return oCust;
		}
		else
			return null;
	}

	/**
	 * Indexes the customer by organization plus ID, organization plus buyer organization, customer
	 * key, and organization plus rewards number, skipping each void identifier. The organization
	 * part is the customer's own organization code, so these keys line up with getCustomer's
	 * master-org keys when the two codes are equal.
	 */
	private void addCustomerToCache(YFS_Customer oCustomer) {
		if(!YFCCommon.isVoid(oCustomer.getCustomer_ID())) {
	       String sKey = oCustomer.getOrganization_Code() + ":" + oCustomer.getCustomer_ID();
		   addObjectToCache(_CustomerByID, sKey, oCustomer);
		}
		if(!YFCCommon.isVoid(oCustomer.getBuyer_Organization_Code())) {
			String sKey = oCustomer.getOrganization_Code() + ":" + oCustomer.getBuyer_Organization_Code();
			addObjectToCache(_CustomerByBuyerOrg, sKey, oCustomer);			
		}
		if ( !YFCCommon.isVoid(oCustomer.getCustomer_Key()))
			addObjectToCache(_CustomerByKey, oCustomer.getCustomer_Key(), oCustomer);		
		if(!YFCCommon.isVoid(oCustomer.getCustomer_Rewards_No())) {
			String sKey = oCustomer.getOrganization_Code() + ":" + oCustomer.getCustomer_Rewards_No();
			addObjectToCache(_CustomerByRewardsNo, sKey, oCustomer);
		}
	}

	/**
	 * Returns an SCAC object from the cache, reading it from the DB
	 * when it is not cached.
	 */
	public YFS_SCAC getSCAC(YFSContext oEnv, String sKey) {
		// A null stored for a missing SCAC looks the same as a miss, so an unknown key is read
		// from the database again on each call.
		Object dbObj = getObjectFromCache(YFS_SCAC.getTableCode(), sKey);
		YFS_SCAC oObj = null;
		if (dbObj != null)
			oObj = (YFS_SCAC) dbObj;
		if (oObj == null) {
			oObj = YFS_SCACDBHome.getInstance().selectWithPK(oEnv, sKey);
			addObjectToCache(YFS_SCAC.getTableCode(), sKey, oObj);
		}
		return oObj;
	}

	/**
	 * Returns a carrier service object from the cache, reading it from the DB
	 * when it is not cached.
	 */
	public YFS_Carrier_Service getCarrierService(YFSContext oEnv,
			String sCarrierServiceCode) {
		Object dbObj = getObjectFromCache(YFS_Carrier_Service.getTableCode(),
				sCarrierServiceCode);
		YFS_Carrier_Service oObj = null;
		if (dbObj != null)
			oObj = (YFS_Carrier_Service) dbObj;
		if (oObj == null) {
			// Looked up by service code rather than primary key; as with SCAC, a null result is
			// stored but read again on the next call.
			oObj = YFS_Carrier_ServiceDBHome.getInstance().selectWithServiceCode(oEnv, sCarrierServiceCode);
			addObjectToCache(YFS_Carrier_Service.getTableCode(), sCarrierServiceCode, oObj);
		}
		return oObj;
	}

    /**
     * Cache name under which per-transaction singletons are stored, keyed by fully qualified class
     * name.
     */
    private static String SINGLETON_TABLE_CODE = "SINGLETON";

    /**
     * Returns the instance registered for the class in this transaction, or null if there is none.
     */
    public Object getTransactionSingleton(Class clazz)
    {
        return (Object) getObjectFromCache(SINGLETON_TABLE_CODE,
        clazz.getName());
    }

    /**
     * Replaces any instance already registered under the same class name.
     */
    public void registerTransactionSingleton(Class clazz, Object instance)
    {
        addObjectToCache(SINGLETON_TABLE_CODE, clazz.getName(), instance);
    }

	/**
	 * Removes one registered singleton; removeTransactionSingletons below drops the whole
	 * singleton cache name.
	 */
	public void removeTransactionSingleton(Class clazz)
	{
        clear(SINGLETON_TABLE_CODE, clazz.getName());
	}

	public void removeTransactionSingletons()
	{
        clear(SINGLETON_TABLE_CODE);
	}

	/**
	 * Finds the contact whose user ID is loginid and whose customer belongs to org, joining
	 * YFS_CUSTOMER on CUSTOMER_KEY. The key is org plus ":" plus loginid, e.g. "ORG1:jdoe"; a
	 * contact that is not found is stored as null and read again on the next call.
	 */
	public YFS_Customer_Contact getCustomerContact(YFSContext env, String org, 
            String loginid) {
        String sKey = org + ":" + loginid;
		YFS_Customer_Contact oContact = (YFS_Customer_Contact) 
        getObjectFromCache(YFS_Customer_Contact.getTableCode(), sKey);
		if ( oContact == null ) {
			// The builder is created without a leading WHERE because the appended text starts with
			// the joined table name followed by its own WHERE.
			PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
            oPLT.append(",YFS_CUSTOMER WHERE ").appendString(
                    "YFS_CUSTOMER_CONTACT.USER_ID", "=", loginid);
            oPLT.appendAND().appendString(
                    "YFS_CUSTOMER.ORGANIZATION_CODE", "=", org);
            oPLT.appendAND().append(
                    "YFS_CUSTOMER_CONTACT.CUSTOMER_KEY=YFS_CUSTOMER.CUSTOMER_KEY");
			oContact = YFS_Customer_ContactDBHome.getInstance().
                selectWithWhere(env, oPLT);
            addObjectToCache(YFS_Customer_Contact.getTableCode(), 
                    sKey, oContact);
		}
		return oContact;
	}

	/**
	 * Delegates with bThrow true, so a missing key raises YFS10006.
	 */
	public YFS_Person_Info getPersonInfo(YFSContext oEnv, String sKey, 
            String sParentTableName) { 
		return getPersonInfo( oEnv, sKey, sParentTableName, true); 
    }

	/**
	 * Returns a clone of the cached person info for sKey, reading it on a miss. Under multi-schema
	 * the read runs inside the partition for the parent table's default table type, pushed here
	 * and popped in finally; a void key returns null without any read.
	 */
	public YFS_Person_Info getPersonInfo(YFSContext oEnv, String sKey, 
                                         String sParentTableName, boolean 
                                         bThrow) {
        String partitionId="";
		Object dbObj   = getObjectFromCache(YFS_Person_Info.getTableCode(), sKey);
		YFS_Person_Info oObj = null;
		YFS_Person_Info oCopyObj = null;
        try
         {
		if (dbObj != null)
			oObj = (YFS_Person_Info) dbObj;
		else if (!YFCCommon.isVoid(sKey)) {
             if (YSCMultiSchemaHelper.isMultiSchemaEnabled(oEnv)) {
				String sTableType = ColonyConfig.getInstance().getDefaultTableTypeForTable(sParentTableName);
				partitionId = oEnv.getPoolResolver().pushPartition(sTableType);
                if (!YFCObject.isVoid(sTableType))
				 oEnv.getPoolResolver().addFact("TableType", sTableType);
             }
			// When the primary-key select misses, an uncommitted read is tried; a row found that
			// way is used, and the thread then sleeps before continuing.
			oObj = YFS_Person_InfoDBHome.getInstance().selectWithPK(oEnv, sKey);
			if ( oObj == null ) {
				PLTQueryBuilder pltQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
				pltQryBuilder.appendString("PERSON_INFO_KEY", "=", sKey);
					List aPI= YFS_Person_InfoDBHome.getInstance().listWithWhereUnCommited(oEnv, pltQryBuilder, Integer.MAX_VALUE);
                if (aPI.size()>0)
                {
					oObj = (YFS_Person_Info) aPI.get(0);
	                
	                cat.beginTimer("wait for Person Info commit");
	                try
	                {
	                    int sleeptime = 3000;
	                    String prop = YFCConfigurator.getInstance().getProperty("yfs.waitforPIcommit");
	                    // The wait is 3000 ms unless yfs.waitforPIcommit is set; a non-numeric
	                    // value raises NumberFormatException, which is not caught here.
	                    if ( !YFCCommon.isVoid(prop) )
	                        sleeptime = Integer.parseInt(prop);
	                    cat.debug("sleep time for Person Info commit : " + sleeptime);
				    	Thread.sleep(sleeptime);
	                }
	                catch ( InterruptedException e )
	                {
				    	// An interruption during the wait is rethrown as a YFCException.
				    	throw new YFCException(e);
	                }
	                finally
	                {
	                    cat.endTimer("wait for Person Info commit");
	                }
                }
			}
			// A row still missing raises YFS10006 when bThrow is true, or returns null when it is
			// false; nothing is cached in either case.
			if ( oObj == null && !YFCCommon.isVoid(sKey) && bThrow)
				throw new YFCException("YFS10006", sKey);
			else if (oObj == null && !YFCCommon.isVoid(sKey) && !bThrow)
				return null;
			addObjectToCache(YFS_Person_Info.getTableCode(), sKey, oObj);
		}
		// Callers receive the clone, so changes they make go to the clone and not to the object
		// held in the cache.
		if (oObj != null)
			oCopyObj = (YFS_Person_Info) oObj.clone();
            }  finally
            {
            if (YSCMultiSchemaHelper.isMultiSchemaEnabled(oEnv) 
                && !YFCObject.isVoid(partitionId))
             oEnv.getPoolResolver().popPartition(partitionId);
            }
		return oCopyObj;
	}

	/**
	 * Under multi-schema, writes a clone of oPI through the partition for tableName's default
	 * table type and returns that clone, with its pool and key cleared first so that, as the log
	 * line states, a new person info is created in that schema. Without multi-schema, or with a
	 * null oPI, oPI itself is returned.
	 */
	public YFS_Person_Info getUpdatedPersonInfo(YFSContext env, 
            YFS_Person_Info oPI, String tableName){
        if(YSCMultiSchemaHelper.isMultiSchemaEnabled(env) && oPI!=null){
			String sTableType = ColonyConfig.getInstance().getDefaultTableTypeForTable(tableName);
			cat.verbose("Creating a new PI for "+tableName+" in "+sTableType+" schema");
			YFS_Person_Info oCopyObj= (YFS_Person_Info)oPI.clone();
			
			// reset the pool and person info key before inserting
			oCopyObj.setResolvedPool(null);
			oCopyObj.setPerson_Info_Key("");

			String partitionId = env.getPoolResolver().pushPartition(sTableType);
			try {
                if (!YFCObject.isVoid(sTableType))
			     env.getPoolResolver().addFact("TableType", sTableType);
				 YFS_Person_InfoDBHome.getInstance().update(env, oCopyObj);
				// We should reset the state of the object to store the updated key next time
				oCopyObj.reset();
			} finally {
                 if (!YFCObject.isVoid(partitionId))
				  env.getPoolResolver().popPartition(partitionId);
			}
			return oCopyObj;
		}
		return oPI;
	}
	
	/**
     * Returns the YFS_User object as per loginID.
     * 
     * @param loginID
     * @return the YFS_User object, null if no values found by the key.
     */
    public YFS_User getUser(YFSContext ctx, String loginID,boolean bThrow) { 
		// With bThrow true the lookup is handed to YCPFactory and this cache is not used.
		// Otherwise the user is read by login ID on a miss and cached only when found, keyed by
		// the login ID on the user row.
		if (bThrow)
			return YCPFactory.getInstance().getUser(ctx, loginID, "");
		YFS_User oUser = null;
		if (!YFCCommon.isVoid(loginID)) {
    		Object dbObj = getObjectFromCache(YFS_User.getTableCode(), loginID);
    		if (dbObj != null){
    			oUser = (YFS_User) dbObj;
    			return oUser;
    		}
		}
		if (!YFCCommon.isVoid(loginID)) oUser = YFS_UserDBHome.getInstance().selectWithLoginID(ctx, loginID);
        if (oUser != null) {
            addObjectToCache(YFS_User.getTableCode(), oUser.getLoginid(), oUser);
        } 
        return oUser;
    }

    /**
     * Returns the YFS_Organization object as per organizationCode.
     * 
     * @param organizationCode
     * @return the YFS_Organization object, null if no values found by the key.
     */
	public YFS_Organization getOrganization(YFSContext ctx,
			String organizationCode,boolean bThrow) {
		// With bThrow true YCPFactory answers. Otherwise a void code returns null, and a missing
		// organization is stored as null, which looks like a miss and is read again on the next
		// call.
		if (bThrow)
			return YCPFactory.getInstance().getOrganization(ctx, organizationCode);
		YFS_Organization oOrganization = null;
		if (!YFCCommon.isVoid(organizationCode)) {
			Object dbObj = getObjectFromCache(YFS_Organization.getTableCode(),
					organizationCode);
			if (dbObj != null)
				oOrganization = (YFS_Organization) dbObj;
			if (oOrganization == null) {
				oOrganization = YFS_OrganizationDBHome.getInstance()
						.selectWithPK(ctx, organizationCode);
				addObjectToCache(YFS_Organization.getTableCode(),
						organizationCode, oOrganization);
			}
		}
		return oOrganization;
	}
    /**
     * Returns the attribute for organization, domain, group and ID, read with a prepared statement
     * on a miss. All four arguments are trimmed to build the key, so none may be null; for example
     * "ORG1:DOM:GRP:COLOR".
     */
    public YFS_Attribute getAttribute(YFSContext oEnv,
            String sOrganizationCode, String sAttributeDomainID, String sAttributeGroupID, String sAttrID) {

		String sKey = sOrganizationCode.trim() + ":" + sAttributeDomainID.trim() + ":" + sAttributeGroupID.trim() + ":" + sAttrID.trim();
		Object dbObj = getObjectFromCache(YFS_Attribute.getTableCode(), sKey);
		YFS_Attribute oObj = null;
		if (dbObj != null)
			oObj = (YFS_Attribute) dbObj;
		if (oObj == null) {

		    // Bind values are given in the order ID, domain, group, organization, which matches
		    // the placeholder order in getMasterAttributeWhereClausePS.
		    String whereClause = getMasterAttributeWhereClausePS().toString();
		    Object arr[] = {
		        new YFCAttrType("AttributeID", YFCEntityDBHome.fixDBString(sAttrID),"String"),
		        new YFCAttrType("AttributeDomainID",YFCEntityDBHome.fixDBString(sAttributeDomainID),"String"),
		        new YFCAttrType("AttributeGroupID",YFCEntityDBHome.fixDBString(sAttributeGroupID),"String"),
		        new YFCAttrType("OrganizationCode",YFCEntityDBHome.fixDBString(sOrganizationCode),"String") };
		    // Only these columns are selected into the entity.
		    Set fields = new HashSet();
		    fields.add("AllowMultipleValues");
		    fields.add("AllowedValueLength");
		    fields.add("AttributeDomainID");
		    fields.add("AttributeGroupID");
		    fields.add("AttributeID");
		    fields.add("AttributeKey");
		    fields.add("AttributePostFix");
		    fields.add("DataType");
		    fields.add("DerivedFromAttributeKey");
		    fields.add("IsAllowedValueDefined");
		    fields.add("IsValueMandatory");
		    fields.add("Lockid");
		    fields.add("LongDescription");
		    fields.add("OrganizationCode");
		    fields.add("SequenceNo");
		    fields.add("ShortDescription");
		    oObj = (YFS_Attribute)YFS_AttributeDBHome.getInstance().
		    selectEntityWithWhereClausePS(oEnv,whereClause,false,false,fields,arr);
			addObjectToCache(YFS_Attribute.getTableCode(), sKey, oObj);
		}
		return oObj;
	}
    /**
     * The placeholder order here must stay aligned with the order of the arr values built in
     * getAttribute.
     */
    protected StringBuffer getMasterAttributeWhereClausePS() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        sbuf.append("YFS_ATTRIBUTE.ATTRIBUTE_ID = ?");
        sbuf.append(" AND YFS_ATTRIBUTE.ATTRIBUTE_DOMAIN_ID = ?");
        sbuf.append(" AND YFS_ATTRIBUTE.ATTRIBUTE_GROUP_ID = ?");
        sbuf.append(" AND YFS_ATTRIBUTE.ORGANIZATION_CODE = ?");
        sbuf.append(')');
        return sbuf;
    }

    /**
     * Returns the allowed values for the attribute, each pointed back at oAttr. The list shares
     * the YFS_Attribute cache name with getAttribute but is keyed by the attribute key alone, so
     * the two key shapes must not collide.
     */
    public List getAttributeAllowedValueList(YFSContext oEnv,
         YFS_Attribute oAttr) {

        Object colCachedObjs = getObjectFromCache(
            YFS_Attribute.getTableCode(), oAttr.getAttribute_Key());
        List Attr_Allowed_ValueList = null;
        // An empty list is non-null, so an attribute with no allowed values is still served from
        // the cache after the first read.
        if (colCachedObjs != null)
            return (List) colCachedObjs;
        String whereClause = getAttr_Allowed_ValueListWhereClause();
        Object arr[] = { new YFCAttrType("AttributeKey",
                           YFCEntityDBHome.fixDBStringForPS(
                             oAttr.getAttribute_Key()),"String")
                       };
        Attr_Allowed_ValueList = YFS_Attr_Allowed_ValueDBHome.getInstance().
            listEntitiesWithWhereClausePS(oEnv,
                                          whereClause,
                                          Integer.MAX_VALUE,
                                          null,
                                          arr);

        for (java.util.Iterator i = Attr_Allowed_ValueList.iterator();
             i.hasNext();) {
            YFS_Attr_Allowed_Value o = (YFS_Attr_Allowed_Value) i.next();
            o.setAttribute(oAttr);
        }
        addObjectToCache(YFS_Attribute.getTableCode(),
                         oAttr.getAttribute_Key(),Attr_Allowed_ValueList);
        return Attr_Allowed_ValueList;
    }
    protected String getAttr_Allowed_ValueListWhereClause() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE ");
        sbuf.append("YFS_ATTR_ALLOWED_VALUE.ATTRIBUTE_KEY=  ? ");
        return sbuf.toString();
    }

	/**
	 * Returns every contact whose USER_ID is loginid, across organizations, cached under the
	 * contact table code with loginid alone as key, beside the org-qualified single-contact
	 * entries of the other getCustomerContact.
	 */
	public List getCustomerContact(YFSContext env,
			String loginid) {

        String sKey = loginid;
		List oContact = (List) 
        getObjectFromCache(YFS_Customer_Contact.getTableCode(), sKey);
		if ( YFCCommon.isVoid(oContact) ) {
			PLTQueryBuilder oPLT = new PLTQueryBuilder(true);
            oPLT.appendString("YFS_CUSTOMER_CONTACT.USER_ID", "=", loginid);
			oContact = YFS_Customer_ContactDBHome.getInstance().
                listWithWhere(env, oPLT, Integer.MAX_VALUE);
            addObjectToCache(YFS_Customer_Contact.getTableCode(), 
                    sKey, oContact);
		}
		return oContact;
	}
    /**
     * Gets the List<String> of synctablegroups 
     */
	public List<String> getTableGroupCommonCodes(YFSContext oCtx) {

		// Reads the SYNC_TABLEGROUP common codes for the DEFAULT organization once, keeps the
		// non-void code values in their original order, and caches the list; an empty list is
		// cached too.
		List<String> oTablegroups = (List<String>) getObjectFromCache("TableGroupCodes", "TableGroupCodes");
		if (null == oTablegroups) {
			if (cat.isVerboseEnabled()) cat.verbose("Reading YFS_COMMON_CODE for SYNC TABLEGROUPS...");
			oTablegroups = new ArrayList<String>();
			List oCommonCodeList = YFSRuleManager.getCommonCodeList(oCtx, "SYNC_TABLEGROUP", "DEFAULT", null);
			Iterator i = oCommonCodeList.iterator();
			while (i.hasNext()) {
				YFS_Common_Code oCurrentCode = (YFS_Common_Code) i.next();
				String sCurrentCode = oCurrentCode.getCode_Value();
				if (!YFCCommon.isVoid(sCurrentCode)) {
					if (cat.isVerboseEnabled()) cat.verbose("Adding commonCode::" + sCurrentCode + "::");
					oTablegroups.add(sCurrentCode);
				}
			}
			if (cat.isVerboseEnabled())cat.verbose(oTablegroups.toString());
			addObjectToCache("TableGroupCodes", "TableGroupCodes", oTablegroups);
		}
		return oTablegroups;
	}
    /**
     * Gets the List<String> of sync types 
     */
	public List<String> getSyncTypeCommonCodes(YFSContext oCtx) {
		// Works like getTableGroupCommonCodes but for the SYNCTYPE code type under its own cache
		// name.
		List<String> oSyncTypes = (List<String>) getObjectFromCache("SyncTypeCodes", "SyncTypeCodes");
		if (null == oSyncTypes) {
			if (cat.isVerboseEnabled())cat.verbose("Reading YFS_COMMON_CODE for SYNCTYPES...");
			oSyncTypes = new ArrayList<String>();
			List oCommonCodeList = YFSRuleManager.getCommonCodeList(oCtx, "SYNCTYPE", "DEFAULT", null);
			Iterator i = oCommonCodeList.iterator();
			while (i.hasNext()) {
				YFS_Common_Code oCurrentCode = (YFS_Common_Code) i.next();
				String sCurrentCode = oCurrentCode.getCode_Value();
				if (!YFCCommon.isVoid(sCurrentCode)) {
					if (cat.isVerboseEnabled()) cat.verbose("Adding commonCode::" + sCurrentCode + "::");
					oSyncTypes.add(sCurrentCode);
				}
			}
			if (cat.isVerboseEnabled()) cat.verbose(oSyncTypes.toString());
			addObjectToCache("SyncTypeCodes", "SyncTypeCodes", oSyncTypes);
		}
		return oSyncTypes;
	}


    /**
     * Gets the latest data sync record for the sync type and profile ID
     * @param sSyncType
     * @param sProfileID
     */
	public YFS_Sync_DB_Export getLatestDataSyncExport(YFSContext oEnv, String sSyncType, String sProfileID, String sOrgCode) {
		// Loads up to 5000 export rows for sOrgCode once, keeps for each profile ID and sync type
		// the row with the greatest sequence number, and caches that map under the organization
		// code; later calls for any profile and type of that organization reuse it.
		cat.beginTimer("getLatestDataSyncExport");
		try {
			// The key is the trimmed profile ID, the U+241F separator and the upper-cased trimmed
			// sync type, so "p1" with "full " and "p1" with "FULL" give the same key.
			String sRetKey = (sProfileID.trim()) + '\u241F' + (sSyncType.toUpperCase().trim());
			Map<String, YFS_Sync_DB_Export> map = (Map<String, YFS_Sync_DB_Export>) getObjectFromCache("LatestDataSyncExport", sOrgCode);
			if (null == map) {
				map = new HashMap<String, YFS_Sync_DB_Export>();
				if (cat.isVerboseEnabled()) cat.verbose("Caching latest exports for:\nOrgnaizationCode:" + sOrgCode);
				// get list of SyncDBExport for Organization
				PLTQueryBuilder oExportQuery = new PLTQueryBuilder();
				oExportQuery.appendWHERE().appendString("ORGANIZATION_CODE", "=", sOrgCode);
				List<YFS_Sync_DB_Export> oSyncDBExport = YFS_Sync_DB_ExportDBHome.getInstance().listWithWhere(oEnv, oExportQuery, 5000);
				if (cat.isVerboseEnabled())cat.verbose("Number of SyncDBExport records found: " + oSyncDBExport.size());
				for (YFS_Sync_DB_Export oCurrent : oSyncDBExport) {
					String key = (oCurrent.getSync_Profile_ID().trim()) + '\u241F' + (oCurrent.getSync_Type().toUpperCase().trim());
					YFS_Sync_DB_Export dbe = map.get(key);
					if (null == dbe) {
						if (cat.isVerboseEnabled())cat.verbose("No Latest record for: " + key + ". Adding record with sequenceNo: " + oCurrent.getSequence_No());
						map.put(key, oCurrent);
					}
					else {
						// For two rows with key P1 and sequence numbers 5 and 9, the row with 9 is
						// kept whichever arrives first, as judged by seqNoGreater.
						if (YSCDataSyncManager.seqNoGreater(oCurrent.getSequence_No(), dbe.getSequence_No())) {
							if (cat.isVerboseEnabled()) cat.verbose("Replacing Latest record for: " + key + ". " + oCurrent.getSequence_No() + " > " + dbe.getSequence_No());
							map.put(key, oCurrent);
						}
					}
				}
                addObjectToCache("LatestDataSyncExport", sOrgCode, map);
			}
			return map.get(sRetKey);
		} finally {
			cat.endTimer("getLatestDataSyncExport");
		}
	}
	
    /**
     * Fetches the childorgs for an Enterprise
     * @param oCtx	The YFSContext
     * @param sEnterpriseCode	The Enterprise Code
     * @return String[] of child organizations for an enterprise
     */
    public String[] getChildOrgs(YFSContext oCtx, String sEnterpriseCode) {
		// Returns the codes of organizations whose primary enterprise is sEnterpriseCode, caching
		// the array per enterprise; an empty array is cached too, so it is not read again.
		cat.beginTimer("getChildOrgs");
		try {
			String[] ret = (String[]) getObjectFromCache("getChildOrgs", sEnterpriseCode);
			if (null == ret) {
				Statement stmt = null;
				PLTQueryBuilder childOrgQuery = new PLTQueryBuilder(false);
				childOrgQuery.append("Select ORGANIZATION_CODE from YFS_ORGANIZATION");
				childOrgQuery.appendWHERE().appendString("PRIMARY_ENTERPRISE_KEY", "=", sEnterpriseCode);
                
                // For a buyer organization the " 1=2 " condition makes the query return no rows,
                // so the cached result is an empty array.
                if (YSCDataSyncUtil.isOrganizationBuyer(oCtx,sEnterpriseCode) ){
                    childOrgQuery.appendAND().append(" 1=2 ");
                }
                
				if (cat.isDebugEnabled()) cat.debug(childOrgQuery.getReadableWhereClause());
				List<String> entityList = new ArrayList<String>();
				ResultSet rs = null;
				try {
					stmt = oCtx.getConnectionForTable("YFS_ORGANIZATION").createStatement();
					rs = ProfileManager.executeSQLSelect(stmt, childOrgQuery.getReadableWhereClause(), -1);
					while (rs.next()) entityList.add(rs.getString("ORGANIZATION_CODE"));
					rs.close();
				} catch (Exception e) {
					YFCException ex = new YFCException(e, "Failed retrieving key list");
					throw ex;
				} finally {
					YFSDBHome.closeStatement(stmt);
				}
				ret = (String[]) entityList.toArray(new String[entityList.size()]);
				addObjectToCache("getChildOrgs", sEnterpriseCode, ret);
			}
		return ret;	
		} finally {
			cat.endTimer("getChildOrgs");
		}
	} 
    
	/**
	 * Returns the transaction info for sTransactionInfoID, read through the DB home registered for
	 * sViolationEntity plus "_Transaction_Info". When none exists, a new PENDING entity is built
	 * and cached but not saved here, so later calls in the transaction get that same object.
	 */
	public YFS_Transaction_Info getTransactionInfo(YFSContext oCtx, String sTransactionInfoID, String sViolationEntity) {
		cat.beginTimer("getTransactionInfo");
    	try {
			if(cat.isDebugEnabled()) {
				cat.debug("Trying to fetch TransactionInfo from cache. " +
						"TransactionInfoID: " + sTransactionInfoID + 
						" ViolationEntity: " + sViolationEntity);
			}
			
			
			Object dbObj = getObjectFromCache(YFS_Transaction_Info.getTableCode(), sTransactionInfoID);
			
			YFS_Transaction_Info oObj = null;
			if (dbObj != null) {
				if(cat.isDebugEnabled()) {
					cat.debug("TransactionInfo found in cache.");
				}
				
				oObj = (YFS_Transaction_Info) dbObj;
			}
			if (oObj == null) {
				if(cat.isDebugEnabled()) {
					cat.debug("TransactionInfo NOT found in cache. Need to query db.");
				}
				
		        String whereClause = getTransaction_InfoWhereClausePS();
		        Object arr[] = {new YFCAttrType("TransactionInfoID",YFCEntityDBHome.fixDBStringForPS(sTransactionInfoID),"String")};
		    	       
		        // An entity name with no registered DB home raises OMP92_0009 with ViolationEntity
		        // set.
		        YFCEntityDBHome concreteDBHome = YFCEntityDBHome.lookupSubclassDBHome(sViolationEntity+"_Transaction_Info");
		        if(YFCCommon.isVoid(concreteDBHome)) {
		        	YFCException ex = new YFCException("OMP92_0009");
		        	ex.setAttribute("ViolationEntity", sViolationEntity);
		        	throw ex;
		        }
				
				//query DB
		        oObj = (YFS_Transaction_Info)concreteDBHome.selectEntityWithWhereClausePS(oCtx,whereClause,false,false,null,arr);
		        
				if(oObj!=null) {
					if(cat.isDebugEnabled()) {
						cat.debug("TransactionInfo found in db. Adding to cache.");
					}
					addObjectToCache(YFS_Transaction_Info.getTableCode(), sTransactionInfoID, oObj);
				// If not in the DB create empty object and add to cache. set defaults.	
				} else {
					if(cat.isDebugEnabled()) {
						cat.debug("TransactionInfo NOT found in db. Creating and adding to cache.");
					}
					
					oObj = (YFS_Transaction_Info)concreteDBHome.newEntityInstance(oCtx);
					
					// The API input XML and name are recorded only when the context holds API info
					// with a non-void input.
					if(!YFCCommon.isVoid(oCtx.getAPIInfoHolder()) && !YFCCommon.isVoid(oCtx.getAPIInfoHolder().apiInput)){ 
						oObj.setInput_XML(oCtx.getAPIInfoHolder().apiInput.getString());
						oObj.setService_Name(oCtx.getAPIInfoHolder().apiName);
					}
					
					oObj.setPerformed_By(oCtx.getUserId());
					oObj.setTransaction_Info_ID(sTransactionInfoID);
					oObj.setStatus("PENDING");
					
					// The new entity is cached under the transaction info table code, with
					// the transaction info ID as the key.
					addObjectToCache(YFS_Transaction_Info.getTableCode(), sTransactionInfoID, oObj);
				}
			}
			return oObj;
		} finally {
			cat.endTimer("getTransactionInfo");
		}
	}
	
    private String getTransaction_InfoWhereClausePS() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(" WHERE (");
        sbuf.append("YFS_TRANSACTION_INFO.TRANSACTION_INFO_ID = ? ");
        sbuf.append(')');
        return sbuf.toString();
    }
    
	/**
	 * Returns the approval rule for the rule ID, organization and document type, keyed by the
	 * three trimmed values joined by the U+241F separator, so none of the three may be null.
	 */
	public YFS_Order_Approval_Rule getApprovalRule(YFSContext oCtx, String sApprovalRuleID, String sOrganizationCode, String sDocType) {
		cat.beginTimer("getApprovalRule");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Trying to fetch OrderApprovalRule from cache. " +
						"ApprovalRuleID: " + sApprovalRuleID + " " +
						"OrganizationCode: " + sOrganizationCode + " " +
						"DocumentType: " + sDocType);
			}

			String sKey = sApprovalRuleID.trim() + '\u241F' + sOrganizationCode.trim() + '\u241F' + sDocType.trim();
			Object dbObj = getObjectFromCache(YFS_Order_Approval_Rule.getTableCode(), sKey);

			YFS_Order_Approval_Rule oObj = null;
			if (dbObj != null) {
				if(cat.isDebugEnabled()) {
					cat.debug("OrderApprovalRule found in cache.");
				}
				
				oObj = (YFS_Order_Approval_Rule) dbObj;
			}
			if (oObj == null) {
				if(cat.isDebugEnabled()) {
					cat.debug("OrderApprovalRule NOT found in cache. Need to query db.");
				}
				
				// query DB
				YFS_Order_Approval_RuleDBHome dbHome = YFS_Order_Approval_RuleDBHome.getInstance();
				PLTQueryBuilder query = new PLTQueryBuilder();
				query.appendString(dbHome.getColumnName("RuleID"), "=", sApprovalRuleID);
				query.appendAND();
				query.appendString(dbHome.getColumnName("OrganizationCode"), "=", sOrganizationCode);
				query.appendAND();
				query.appendString(dbHome.getColumnName("DocumentType"), "=", sDocType);
				
				oObj = YFS_Order_Approval_RuleDBHome.getInstance().selectWithWhere(oCtx, query);

				// The result is cached even when it is null.
				addObjectToCache(YFS_Order_Approval_Rule.getTableCode(), sKey, oObj);
			}

			return oObj;
		} finally {
			cat.endTimer("getApprovalRule");
		}
	}

	/**
	 * Finds a validation by its key when sValidationKey is given, otherwise by ID, domain and
	 * organization, whose trimmed values joined with U+241F form the key. Only a found validation
	 * is cached, so a missing one is queried again on each call.
	 */
	public YFS_Validation getValidation(YFSContext oCtx, String sValidationKey, String sValidationID, String sDomain, String sOrgCode) {
		
		boolean useKey = !YFCCommon.isVoid(sValidationKey); // Use Validation Key to find Validation if present
		String sKey = useKey ? sValidationKey : sValidationID.trim() + '\u241F' + sDomain.trim() + '\u241F' + sOrgCode.trim();
		Object oCurrentObject = getObjectFromCache(YFS_Validation.getTableCode(), sKey);
		YFS_Validation oValidation = null;
		YFS_ValidationDBHome ValDBHome = YFS_ValidationDBHome.getInstance();
		
		if (YFCCommon.isVoid(oCurrentObject)) {
			if (useKey) // key present
				oValidation = ValDBHome.selectWithPK(oCtx, sValidationKey);
			else {
				// Build Query ValidationKey = ValidationID + Domain + OrgCode
				PLTQueryBuilder oQueryValidation = new PLTQueryBuilder(ValDBHome, true);
				oQueryValidation.appendString(ValDBHome.getColumnName("ValidationID"), "=", sValidationID);
				oQueryValidation.appendAND();
				oQueryValidation.appendString(ValDBHome.getColumnName("Domain"), "=", sDomain);
				oQueryValidation.appendAND();
				oQueryValidation.appendString(ValDBHome.getColumnName("OrganizationCode"), "=", sOrgCode);
				oValidation = ValDBHome.selectWithWhere(oCtx, oQueryValidation);
			}
			
			if(!YFCCommon.isVoid(oValidation)) {
				addObjectToCache(YFS_Validation.getTableCode(), sKey, oValidation);
			}
			else
				oValidation = null;
		}
		else
			oValidation = (YFS_Validation) oCurrentObject;
		
		return oValidation;
	}
	
	/**
	 * Finds a validation domain by enterprise, domain and document type, keyed by the three
	 * trimmed values joined with U+241F; as in getValidation, only found domains are cached.
	 */
	public YFS_Validation_Domain getValidationDomain(YFSContext oCtx, String sEntCode, String sDomain, String sDocType) {
		
		String sKey = sEntCode.trim() + '\u241F' + sDomain.trim() + '\u241F' + sDocType.trim();
		Object oCurrentObject = getObjectFromCache(YFS_Validation_Domain.getTableCode(), sKey);
		YFS_Validation_Domain oValidationDomain = null;
		YFS_Validation_DomainDBHome ValDomDBHome = YFS_Validation_DomainDBHome.getInstance();

		if (YFCCommon.isVoid(oCurrentObject)) {
			// Build Query
			PLTQueryBuilder oQueryDomain = new PLTQueryBuilder(ValDomDBHome, true);
			oQueryDomain.appendString(ValDomDBHome.getColumnName("EnterpriseCode"), "=", sEntCode);
			oQueryDomain.appendAND();
			oQueryDomain.appendString(ValDomDBHome.getColumnName("Domain"), "=", sDomain);
			oQueryDomain.appendAND();
			oQueryDomain.appendString(ValDomDBHome.getColumnName("DocumentType"), "=", sDocType);
			oValidationDomain = ValDomDBHome.selectWithWhere(oCtx, oQueryDomain);
			
			if (!YFCCommon.isVoid(oValidationDomain)) {
				addObjectToCache(YFS_Validation_Domain.getTableCode(), sKey, oValidationDomain);
			}
			else
				oValidationDomain = null; 
		}
		else
			oValidationDomain = (YFS_Validation_Domain) oCurrentObject;
		
		return oValidationDomain;
	}
    
    /**
     * Resolves the validation with the given ID and domain that applies to the calling
     * organization. The query returns candidates for the calling organization and the
     * organizations it takes configuration from. A single row is used as is; otherwise an exact
     * organization match is preferred, and failing that the inherit-config chain is followed, with
     * the result, even null, stored for each organization key.
     */
    public YFS_Validation getValidationWithCallingOrg(YFSContext oCtx, String sValidationID, String sDomain, String sCallingOrgCode) {
		cat.beginTimer("getValidationWithCallingOrg");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Trying to fetch Validation from cache. " +
						"ValidationID: " + sValidationID + " " +
						"Domain: " + sDomain + " " +
						"CallingOrgCode: " + sCallingOrgCode);
			}

			String sKey = sValidationID.trim() + '\u241F' + sDomain.trim() + '\u241F' + sCallingOrgCode.trim();
			Object dbObj = getObjectFromCache(YFS_Validation.getTableCode(), sKey);

			YFS_Validation oObj = null;
			if (dbObj != null) {
				if(cat.isDebugEnabled()) {
					cat.debug("Validation found in cache.");
				}
				
				oObj = (YFS_Validation) dbObj;
			}
			if (oObj == null) {
				if(cat.isDebugEnabled()) {
					cat.debug("Validation NOT found in cache. Need to query db.");
				}
				
				// query DB
				YFS_ValidationDBHome dbHome = YFS_ValidationDBHome.getInstance();
				PLTQueryBuilder query = new PLTQueryBuilder();
				query.appendString(dbHome.getColumnName("ValidationID"), "=", sValidationID);
				query.appendAND();
				query.appendString(dbHome.getColumnName("Domain"), "=", sDomain);
				query.appendAND();
				// The organization part of the filter comes from the configuration manager's where
				// clause for config tables, not from a plain equality test.
				query.appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oCtx, sCallingOrgCode, null, null, null, dbHome));
				List<YFS_Validation> oValidationList = dbHome.listWithWhere(oCtx, query, Integer.MAX_VALUE);
				
				
				// Zero rows also take this path, which then walks the chain with an empty map and
				// ends with null.
				if (oValidationList.size() != 1) {
					if (cat.isDebugEnabled()) {
						cat.debug(oValidationList.size()+" validations found for calling/parent Orgs that match ValidationID and Domain. " +
								"Looking for one that matches the exact callingOrgCode and adding it to cache.");
					}

					// Filling stops at the first exact match, so the map is complete only when no
					// candidate belongs to the calling organization, which is the only case in
					// which it is used.
					HashMap<String, YFS_Validation> oValidationMap = new HashMap<String, YFS_Validation>();
					for (YFS_Validation oValidation : oValidationList) {
						oValidationMap.put(oValidation.getOrganization_Code(), oValidation);
						
						if (YFCCommon.equals(oValidation.getOrganization_Code(), sCallingOrgCode)) {
							oObj = oValidation;
							break;
						}
					}
					
					// Cache will needs to hold onto null object per caller
					// We need to check if the Org has a config enterprise and then pick up the validation
					if (oObj == null) {
						// Every organization visited on the chain, starting with the caller, gets
						// a cache entry holding the picked validation. If A inherits from B and B
						// from C, and only C has a row, the keys for A, B and C all map to C's
						// validation.
						HashSet<String> oOrgCodesToCache = new HashSet<String>();
						oOrgCodesToCache.add(sCallingOrgCode);
						
						PLTQueryBuilder orgQuery = new PLTQueryBuilder();
						orgQuery.appendString(YFS_OrganizationDBHome.getInstance().getColumnName("OrganizationCode"), "=", sCallingOrgCode);
						YFS_Organization oCallingOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oCtx, orgQuery);
						orgQuery.clear();
						
						if (cat.isDebugEnabled()) {
							cat.debug("Validation not found in list with Organization Code: " + sCallingOrgCode
								+". Trying its Config Enterprise: " + oCallingOrg.getInherit_Config_From_Enterprise());
						}
						
						try {
							cat.beginTimer("pickValidation");
							oObj = pickValidation(oCtx, oCallingOrg.getInherit_Config_From_Enterprise(), oValidationMap, oOrgCodesToCache, orgQuery);	
						} finally {
							cat.endTimer("pickValidation");
						}
						
                        // Null stored here is read back as a miss by the null test above, so an
                        // unresolved validation is queried again on the next call.
                        for(String sOrgCode:oOrgCodesToCache) {
                            addObjectToCache(YFS_Validation.getTableCode(), sValidationID.trim() 
                        		+ '\u241F' + sDomain.trim() + '\u241F' + sOrgCode.trim(), oObj);
                        }
                           
                        return oObj; //oObj could be null if no validation was picked.
					}
				}
				else {
					if (cat.isDebugEnabled()) {
						cat.debug("Only one validation found for calling/parent Orgs that matches ValidationID and Domain. Using and adding to cache.");
					}
					
					// With exactly one candidate no organization check is made and it is used
					// directly.
					oObj = oValidationList.get(0);
				}
				
				addObjectToCache(YFS_Validation.getTableCode(), sKey, oObj);
			}

			return oObj;
		} finally {
			cat.endTimer("getValidationWithCallingOrg");
		}
	}
	
	/**
	 * This method should return a single validation corresponding to the same ValidationID, Domain and
	 * a hierarchy of Organization Codes following each org's config enterprise
	 * 
	 * @param oCtx Env
	 * @param sOrgCode Start with this Org Code
	 * @param oValidationMap Map of org codes to validations from where we need to serialize the hierarchy
	 * @param oOrgCodesToCache HashSet of org codes which have gone in the recursion
	 * @param orgQuery Reuse of PLTQueryBuilder
	 */
	private YFS_Validation pickValidation(YFSContext oCtx, String sOrgCode, HashMap<String, YFS_Validation> oValidationMap, 
						HashSet<String> oOrgCodesToCache, PLTQueryBuilder orgQuery) {
		
		// No Org Code to look up or no further unique Org Codes left
		if(YFCCommon.isVoid(sOrgCode) || oOrgCodesToCache.contains(sOrgCode)) {
			// Ends the walk at a void code or at an organization already visited, which also stops
			// a cycle in the inherit-config chain.
			cat.debug("Repeated or null Org Code. This should never happen!");
			return null;
		}

		// Added before the map check so that the organization supplying the match is cached as
		// well.
		oOrgCodesToCache.add(sOrgCode);
		
		// Found a match possible at any level in the hierarchy
		if (oValidationMap.get(sOrgCode) != null) {
			if (cat.isDebugEnabled()) {
				cat.debug("Found Validation for Organization Code: " + sOrgCode
					+". Ending Recursion.");
			}
			return oValidationMap.get(sOrgCode);
		}
		
		// The shared builder is cleared so that each level queries a single organization code.
		orgQuery.clear();
		orgQuery.appendString(YFS_OrganizationDBHome.getInstance().getColumnName("OrganizationCode"), "=", sOrgCode);
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oCtx, orgQuery);
		
		if (cat.isDebugEnabled()) {
			cat.debug("Validation not found in list with Organization Code: " + sOrgCode
				+". Trying its Config Enterprise: " + oOrg.getInherit_Config_From_Enterprise());
		}
		// Recurses on this organization's configuration enterprise; the depth equals the chain
		// length.
		return pickValidation(oCtx, oOrg.getInherit_Config_From_Enterprise(), oValidationMap, oOrgCodesToCache, orgQuery);
	}

    /**
     * Resolves validation domains by document type, domain and calling organization the same way
     * getValidationWithCallingOrg resolves validations, with candidates mapped by enterprise code.
     * Unlike validations, a not-found result is cached as an empty string, so it is answered from
     * the cache next time.
     */
    public YFS_Validation_Domain getValidationDomainWithCallingOrg(YFSContext oCtx, String sDocumentType, String sDomain, String sCallingOrgCode) {
		cat.beginTimer("getValidationDomainWithCallingOrg");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Trying to fetch ValidationDomain from cache. " +
						"DocumentType: " + sDocumentType + " " +
						"Domain: " + sDomain + " " +
						"CallingOrgCode: " + sCallingOrgCode);
			}

			String sKey = sDocumentType.trim() + '\u241F' + sDomain.trim() + '\u241F' + sCallingOrgCode.trim();
			Object dbObj = getObjectFromCache(YFS_Validation_Domain.getTableCode(), sKey);

			// The sentinel is tested before the cast below, which would fail on a String.
			if (dbObj instanceof String) {
				return null;	// An empty string is cached for a domain that was not found
			
			}

			YFS_Validation_Domain oObj = null;
			if (dbObj != null) {
				if(cat.isDebugEnabled()) {
					cat.debug("ValidationDomain found in cache.");
				}
				
				oObj = (YFS_Validation_Domain) dbObj;
			}
			if (oObj == null) {
				if(cat.isDebugEnabled()) {
					cat.debug("ValidationDomain NOT found in cache. Need to query db.");
				}
				
				// query DB
				YFS_Validation_DomainDBHome dbHome = YFS_Validation_DomainDBHome.getInstance();
				PLTQueryBuilder query = new PLTQueryBuilder();
				query.appendString(dbHome.getColumnName("DocumentType"), "=", sDocumentType);
				query.appendAND();
				query.appendString(dbHome.getColumnName("Domain"), "=", sDomain);
				query.appendAND();
				query.appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oCtx, sCallingOrgCode, null, null, null, dbHome));
				List<YFS_Validation_Domain> oValDomainList = dbHome.listWithWhere(oCtx, query, Integer.MAX_VALUE);
				
				
				if (oValDomainList.size() != 1) {
					HashMap<String, YFS_Validation_Domain> oValidationDomainMap = new HashMap<String, YFS_Validation_Domain>();
					for (YFS_Validation_Domain oValDomain : oValDomainList) {
						oValidationDomainMap.put(oValDomain.getEnterprise_Code(), oValDomain);
						
						if (YFCCommon.equals(oValDomain.getEnterprise_Code(), sCallingOrgCode)) {
							oObj = oValDomain;
							break;
						}
					}
					
					// Cache will needs to hold onto null object per caller
					// We need to check if the Org has a config enterprise and then pick up the ValDomain
					if (oObj == null) {
						HashSet<String> oOrgCodesToCache = new HashSet<String>();
						oOrgCodesToCache.add(sCallingOrgCode);
						
						PLTQueryBuilder orgQuery = new PLTQueryBuilder();
						orgQuery.appendString(YFS_OrganizationDBHome.getInstance().getColumnName("OrganizationCode"), "=", sCallingOrgCode);
						YFS_Organization oCallingOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oCtx, orgQuery);
						orgQuery.clear();
						
						if (cat.isDebugEnabled()) {
							cat.debug("Validation Domain not found in list with Organization Code: " + sCallingOrgCode
								+". Trying its Config Enterprise: " + oCallingOrg.getInherit_Config_From_Enterprise());
						}
						
						try {
							cat.beginTimer("pickValidationDomain");
							oObj = pickValidationDomain(oCtx, oCallingOrg.getInherit_Config_From_Enterprise(), oValidationDomainMap, oOrgCodesToCache, orgQuery);	
						} finally {
							cat.endTimer("pickValidationDomain");
						}
						
                        // Each visited organization gets either the picked domain or the
                        // empty-string sentinel.
                        for(String sOrgCode:oOrgCodesToCache) {
                            addObjectToCache(YFS_Validation_Domain.getTableCode(), sDocumentType.trim() 
                            		+ '\u241F' + sDomain.trim() + '\u241F' + sOrgCode.trim(), (oObj != null) ? oObj : "");
                        }
                           
                        return oObj; //oObj could be null if no ValDomain was picked.
					}
				}
				else {
					if (cat.isDebugEnabled()) {
						cat.debug("Only one ValidationDomain found for calling/parent Orgs that matches DocumentType and Domain. Using and adding to cache.");
					}
					
					oObj = oValDomainList.get(0);
				}
				
				// Since we want to return null for not found. Put in empty string object as the null object in cache.
				addObjectToCache(YFS_Validation_Domain.getTableCode(), sKey, (oObj != null) ? oObj : "");
			}

			return oObj;
		} finally {
			cat.endTimer("getValidationDomainWithCallingOrg");
		}
	}
	
	/**
	 * This method should return a single validation Domain corresponding to the same Document Type, Domain and
	 * a hierarchy of Organization Codes following each org's config enterprise, or null.
	 * 
	 * @param oCtx Env
	 * @param sOrgCode Start with this Org Code
	 * @param oValidationDomainMap Map of org codes to Validation Domain from where we need to serialize the hierarchy
	 * @param oOrgCodesToCache HashSet of org codes which have gone in the recursion
	 * @param orgQuery Reuse of PLTQueryBuilder
	 */
	private YFS_Validation_Domain pickValidationDomain(YFSContext oCtx, String sOrgCode, HashMap<String, YFS_Validation_Domain> oValidationDomainMap, 
						HashSet<String> oOrgCodesToCache, PLTQueryBuilder orgQuery) {

		// No Org Code to look up or no further unique Org Codes left
		if(YFCCommon.isVoid(sOrgCode) || oOrgCodesToCache.contains(sOrgCode)) {
			cat.debug("Repeated or null Org Code. Validation Domain does not exist. Returning null.");
			return null;
		}

		// Marked visited before the map check so that the supplying organization is cached too.
		oOrgCodesToCache.add(sOrgCode);

		// Found a match possible at any level in the hierarchy
		if (oValidationDomainMap.get(sOrgCode) != null) {
			if (cat.isDebugEnabled()) {
				cat.debug("Found Validation Domain for Organization Code: " + sOrgCode
					+". Ending Recursion.");
			}
			return oValidationDomainMap.get(sOrgCode);
		}

		orgQuery.clear();
		orgQuery.appendString(YFS_OrganizationDBHome.getInstance().getColumnName("OrganizationCode"), "=", sOrgCode);
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oCtx, orgQuery);

		// An organization code with no row ends the walk with null instead of following a missing
		// chain.
		if (YFCCommon.isVoid(oOrg)) {
			cat.debug("Null Org Code for Inherited Config Org. Returning null.");
			return null;
		}
		
		if (cat.isDebugEnabled()) {
			cat.debug("Validation Domain not found in list with Organization Code: " + sOrgCode
				+". Trying its Config Enterprise: " + oOrg.getInherit_Config_From_Enterprise());
		}
		
		return pickValidationDomain(oCtx, oOrg.getInherit_Config_From_Enterprise(), oValidationDomainMap, oOrgCodesToCache, orgQuery);
	}
	
	/**
	 * Returns the transaction's shared violation list, created empty and cached only when create
	 * is true; with create false a list never created comes back as null. Callers add to the
	 * returned list in place.
	 */
	public List<YFS_Transaction_Violation> getTransactionViolations(YFSContext oCtx, boolean create) {
		Object dbObj = getObjectFromCache("CachedViolations", "CachedViolations");
		
		List<YFS_Transaction_Violation> oObj = null;
		if (dbObj != null) {
			oObj = (List<YFS_Transaction_Violation>) dbObj;
		}
	if (create && (oObj == null)) {
		oObj = new ArrayList<YFS_Transaction_Violation>();
		addObjectToCache("CachedViolations", "CachedViolations", oObj);
	}
	return oObj;
	}
	
	/**
	 * Returns the current transaction info ID or creates a new one and caches it. 
	 * Cache key - The TXNID (String) , Cache - "CurrentTranInfoID"
	 * @param oCtx
	 */
	public String getOrCreateTransactionInfoID(YFSContext oCtx) {
		cat.beginTimer("getOrCreateTransactionInfoID");
		try {
			// One ID per transaction: the first call takes the next value of SEQ_YFS_TRAN_INFO_ID
			// and caches it as a string under the context's transaction ID, and later calls with
			// the same transaction ID return it.
			String sCachedInfoID = (String ) getObjectFromCache("CurrentTranInfoID", oCtx.getTxnID());
			if(sCachedInfoID == null){
				sCachedInfoID = Long.toString(oCtx.getNextDBSeqNo("SEQ_YFS_TRAN_INFO_ID"));
				addObjectToCache("CurrentTranInfoID", oCtx.getTxnID(), sCachedInfoID);
			}
			
			return sCachedInfoID;
		} finally {
			cat.endTimer("getOrCreateTransactionInfoID");
		}
	}
	
	/**
	 * Returns a per-transaction map created on demand and shared by reference; with create false
	 * it may be null. getRefreshedViolations, getDeletedApprovers, getViolationsToProcessHolds and
	 * getViolationExceptions follow the same pattern under their own cache names.
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String, YFS_Transaction_Violation> getDeletedViolations(boolean create) {
		HashMap<String, YFS_Transaction_Violation> ret = (HashMap<String, YFS_Transaction_Violation>) getObjectFromCache("DeletedViolations", "DeletedViolations");
		if (ret == null && create) {
			ret =  new HashMap<String, YFS_Transaction_Violation>();
			addObjectToCache("DeletedViolations", "DeletedViolations", ret);
		} 
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public HashMap<String, YFS_Transaction_Violation> getRefreshedViolations(boolean create)
	{
		HashMap<String, YFS_Transaction_Violation> ret;
		ret = (HashMap) getObjectFromCache("RefreshedViolations", "RefreshedViolations");
		if (ret == null && create) {
			ret =  new HashMap<String, YFS_Transaction_Violation>();
			addObjectToCache("RefreshedViolations", "RefreshedViolations", ret);
		} 
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public HashMap<String, YFS_Transaction_Approver> getDeletedApprovers(boolean create)
	{
		HashMap<String, YFS_Transaction_Approver> ret;
		ret = (HashMap) getObjectFromCache("DeletedApprovers", "DeletedApprovers");
		if (ret == null && create) {
			ret =  new HashMap<String, YFS_Transaction_Approver>();
			addObjectToCache("DeletedApprovers", "DeletedApprovers", ret);
		} 
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public HashSet<YFS_Transaction_Violation> getViolationsToProcessHolds(boolean create)
	{
		HashSet<YFS_Transaction_Violation> ret;
		ret = (HashSet) getObjectFromCache("ViolationsToProcess", "ViolationsToProcess");
		if (ret == null && create) {
			ret =  new HashSet<YFS_Transaction_Violation>();
			addObjectToCache("ViolationsToProcess", "ViolationsToProcess", ret);
		} 
		return ret;
	}
	
	/**
	 * Builds, for each approval group linked to the rule, a struct of signature policy, group key
	 * and the approval plans that apply, caching the list by rule key. At most 1000 rule
	 * associations are read.
	 */
	public List<YSCApprovalPlanStruct> getApprovalPlanStructList(YFSContext oCtx, YFS_Order_Approval_Rule oOrderApprovalRule) {
		cat.beginTimer("getApprovalPlanStructList");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Trying to fetch List of ApprovalPlanStructs from cache. " +
						"OrderApprovalRuleKey: " + oOrderApprovalRule.getOrder_Approval_Rule_Key());
			}

			String sKey = oOrderApprovalRule.getOrder_Approval_Rule_Key();
			Object dbObj = getObjectFromCache("ApprovalPlanStructList", sKey);

			List<YSCApprovalPlanStruct> oObj = null;
			if (dbObj != null) {
				if(cat.isDebugEnabled()) {
					cat.debug("List of ApprovalPlanStructs found in cache.");
				}
				
				oObj = (List<YSCApprovalPlanStruct>) dbObj;
			}
			if (oObj == null) {
				if(cat.isDebugEnabled()) {
					cat.debug("List of ApprovalPlanStructs not found in cache.");
				}
				
				List<YSCApprovalPlanStruct> oOutputStruct = new ArrayList<YSCApprovalPlanStruct>();
				
				// query DB
				PLTQueryBuilder oQueryRuleAssoc = new PLTQueryBuilder(YFS_Approval_Rule_AssocDBHome.getInstance(), true);
				oQueryRuleAssoc.appendString(YFS_Approval_Rule_AssocDBHome.getInstance().getColumnName("OrderApprovalRuleKey"), "=", oOrderApprovalRule.getOrder_Approval_Rule_Key());
				List<YFS_Approval_Rule_Assoc> oRuleAssocList = YFS_Approval_Rule_AssocDBHome.getInstance().listWithWhere(oCtx, oQueryRuleAssoc, 1000);
				
				for (YFS_Approval_Rule_Assoc oApprovalRuleAssoc : oRuleAssocList) {
					YFS_Approval_Group oApprGroup = oApprovalRuleAssoc.getApprovalGroup();
					List<YFS_Approval_Plan>  oApprovalPlanList = oApprGroup.getApprovalPlanList();
					List<YFS_Approval_Plan> oConsolidatedApprovalPlanList = new ArrayList<YFS_Approval_Plan>();
					
					// Pre-compute the plans between the min and max approver so the list is kept in the cache
					YFS_Approval_Plan oMaxApprPlan = null;
					for (YFS_Approval_Plan oApprovalPlan : oApprovalPlanList) {
						// The plan whose sequence equals the association's maximum approver is the
						// starting point; a maximum approver of 3 selects the plan with sequence
						// 3.
						if (YFCCommon.equals(Long.valueOf(oApprovalRuleAssoc.getMax_Approver()), oApprovalPlan.getSequence())) {
							oMaxApprPlan = oApprovalPlan;
							break;
						}
					}
					
					// From that plan, addPlanAndPredecessorPlans collects the plan and its
					// predecessors down to the minimum approver into the consolidated list.
					if(!YFCCommon.isVoid(oMaxApprPlan)) {
						cat.beginTimer("addPlanAndPredecessorPlans");
						try {
							YSCValidationCheck.addPlanAndPredecessorPlans(oMaxApprPlan, oApprovalRuleAssoc.getMin_Approver(), oConsolidatedApprovalPlanList);
						} finally {
							cat.endTimer("addPlanAndPredecessorPlans");
						}
					} else {
						// With no plan at the maximum sequence, the group's full plan list is used
						// unchanged.
						oConsolidatedApprovalPlanList = oApprovalPlanList;
					}
					
					oOutputStruct.add(new YSCApprovalPlanStruct(oApprovalRuleAssoc.getSignature_Policy(),
							oApprGroup.getApproval_Group_Key(), oConsolidatedApprovalPlanList));
				}
				oObj = oOutputStruct;
				
				addObjectToCache("ApprovalPlanStructList", sKey, oObj);
			}

			return oObj;
		} finally {
			cat.endTimer("getApprovalPlanStructList");
		}
	}
	
	@SuppressWarnings("unchecked")
	public HashMap<YFS_Validation, HashSet<YFS_Transaction_Violation>> getViolationExceptions(boolean create)
	{
		HashMap<YFS_Validation, HashSet<YFS_Transaction_Violation>> ret;
		ret = (HashMap) getObjectFromCache("ViolationExceptions", "ViolationExceptions");
		if (ret == null && create) {
			ret =  new HashMap<YFS_Validation, HashSet<YFS_Transaction_Violation>>();
			addObjectToCache("ViolationExceptions", "ViolationExceptions", ret);
		} 
		return ret;

	}
	
	/**
	 * Returns one YSCValidationStruct for each distinct combination of the nine inputs, building
	 * it on first request.
	 */
	public YSCValidationStruct getValidationStruct(YFSContext oCtx, YFS_Validation oValidation, YFS_Validation_Domain oValidationDomain,
														YFS_Person_Info oPersonInfo, String sRuleID, String sSellerOrgCode,
														String sEnterpriseOrgCode, String sDocType, YDate oEvaluationDate) {
		// A null evaluation date is replaced by the database date, so the key always ends with a
		// date string.
		if (null == oEvaluationDate) oEvaluationDate = oCtx.getDBDate().getYDate();
		// Null parts become empty strings and all parts are joined by U+241F, so a null validation
		// and a validation without a key give the same key segment.
		StringBuilder sb = new StringBuilder(100)
							.append((null != oValidation && null != oValidation.getValidation_Key()) ? oValidation.getValidation_Key() : "")				.append('\u241F')
							.append((null != oValidationDomain && null != oValidationDomain.getValidation_Domain_Key()) ? oValidationDomain.getValidation_Domain_Key() : "")
																																								.append('\u241F')
							.append((null != oPersonInfo && null != oPersonInfo.getPerson_Info_Key()) ? oPersonInfo.getPerson_Info_Key() : "")
																																								.append('\u241F')
							.append((null == sRuleID) ? "" : sRuleID)														.append('\u241F')
							.append((null == sSellerOrgCode) ? "" : sSellerOrgCode)											.append('\u241F')
							.append((null == sEnterpriseOrgCode) ? "" : sEnterpriseOrgCode)									.append('\u241F')
							.append((null == sDocType) ? "" : sDocType)														.append('\u241F')
							.append(oEvaluationDate.getString());
		
		YSCValidationStruct oStruct = (YSCValidationStruct) getObjectFromCache("ValidationStruct", sb.toString());
		if (null == oStruct) {
			oStruct = new YSCValidationStruct(oCtx, oValidation, oValidationDomain, oPersonInfo, sRuleID, sSellerOrgCode, sEnterpriseOrgCode, sDocType, oEvaluationDate);
			addObjectToCache("ValidationStruct", sb.toString(), oStruct);
		}
		return oStruct;
		
	}
	
	/**
	 * Function to return the map of existing violation list for a provided Parent Transaction. This is a cached function for optimization.
	 * Key to the map will be:
	 *  		Map 1: ValidationKey == Validation
	 *  					Map 2: YSCPrimaryVioRefMap	== sequence list of Primary ValRefs == ViolationList
	 * @param oCtx
	 * @param sViolationEntity
	 * @param oProperTransInfoMap
	 */
	public Map<String, Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>> getExistingViolations(YFSContext oCtx, String sViolationEntity, Map<String, String> oProperTransInfoMap) {
		cat.beginTimer("getExistingViolations");
		try {
			// One map per transaction, keyed by the transaction-info map itself; HashMap compares
			// map keys by content, so equal maps share an entry, and a key map changed after
			// insertion will no longer be found.
			Map<Map<String, String>, Map<String, Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>>> map;
			map = (Map<Map<String, String>, Map<String, Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>>>) getObjectFromCache("ExistingViolations", "ExistingViolations");
			if (null == map) {
				map = new HashMap<Map<String, String>, Map<String, Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>>>();
				addObjectToCache("ExistingViolations", "ExistingViolations", map);
			}
			Map<String, Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>> retMap = map.get(oProperTransInfoMap);
			
			if (null == retMap) {
				retMap = new HashMap<String, Map<YSCPrimaryVioRefMap,List<YFS_Transaction_Violation>>>();
				// The new inner map is registered before it is filled, so a repeat call for the
				// same key returns it rather than reading again.
				map.put(oProperTransInfoMap, retMap);
				List<YFS_Transaction_Violation> allViosForTransInfo = YSCValidationCheck.getExistingViolationListAll(oCtx, sViolationEntity, oProperTransInfoMap, true);

				for (YFS_Transaction_Violation tv : allViosForTransInfo) {
					// Create, retrieve or save (if found):
					YFS_Validation oValidation = getValidationWithCallingOrg(oCtx, tv.getValidation_ID(), tv.getDomain(), tv.getOrganization_Code());
					// Violations are grouped first by the key of the validation resolved from
					// their ID, domain and organization, then by a YSCPrimaryVioRefMap built from
					// that validation and the violation's reference list; violations with equal
					// reference maps share one list.
					Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> refMapList = retMap.get(oValidation.getValidation_Key());
					if (null == refMapList) {
						refMapList = new HashMap<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>();
						retMap.put(oValidation.getValidation_Key(), refMapList);
					}
					
					YSCPrimaryVioRefMap priRefMap = new YSCPrimaryVioRefMap(oValidation, tv.getTransaction_Violation_ReferenceList());
					List<YFS_Transaction_Violation> vioList = refMapList.get(priRefMap);
					if (null == vioList) {
						vioList = new ArrayList<YFS_Transaction_Violation>();
						refMapList.put(priRefMap, vioList);
					}
					vioList.add(tv);
				}
			}
			return retMap;
		} finally {
			cat.endTimer("getExistingViolations");
		}
	}
	
	/**
	 * Function to clear all cached overrides.
	 */
	@SuppressWarnings("unchecked")
	public void clearManagerOverrides() {
		// Empties the ExistingViolations map in place, so references handed out earlier see it
		// empty, then clears the ValidationAddress cache.
		HashMap<Map<String, String>, HashMap<String, HashMap<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>>> map = 
			(HashMap<Map<String, String>, HashMap<String, HashMap<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>>>>) getObjectFromCache("ExistingViolations", "ExistingViolations");
		if (null != map)
			map.clear();
		clear("ValidationAddress", null);
	}
	/**
	 * Function to be called to set a flag to trak if the Exception Callback has been added to the environment.
	 * @returns		True if the callback has already been added. False otherwise.
	 */ 
	public boolean setIsExceptionCallbackAdded() {

        // Returns false and records "Y" on the first call in a transaction, and true on every
        // later call, so a caller adds the callback only once.
        String current = (String) getObjectFromCache("isExceptionCallbackAdded", "isExceptionCallbackAdded");

        boolean ret = true;
        if (current == null || !YFCCommon.equals(current, "Y")) {
            ret = false;
			addObjectToCache("isExceptionCallbackAdded", "isExceptionCallbackAdded", "Y");
		}
		return ret;
    }

	/**
	 * Parses and caches the greex rule of the validation rule or, when that is null, of the
	 * overridden approval rule, each source under its own cache name. Returns null when both are
	 * null or the chosen rule has no greex text.
	 */
	public Document getGreexRule(YFSContext oCtx, YFS_Validation_Rule oValidationRule, YFS_Order_Approval_Rule oOverriddenRule)
    {
		cat.beginTimer("getGreexRule");
		
		try
		{
			boolean isValidationRule = true;
			
			if(oValidationRule == null && oOverriddenRule == null)
				return null;
			
			if(oValidationRule == null)
				isValidationRule = false;
			
			if (cat.isDebugEnabled()) {
				cat.debug("Trying to fetch GreexRule from cache. " + (isValidationRule ? "ValidationRuleKey: " + oValidationRule.getValidation_Rule_Key() : 
										"OrderApprovalRuleKey: " + oOverriddenRule.getOrder_Approval_Rule_Key()));
			}

			String sKey = isValidationRule ? oValidationRule.getValidation_Rule_Key() : oOverriddenRule.getOrder_Approval_Rule_Key();
			Object dbObj = getObjectFromCache(isValidationRule ? "ValidationRuleGreex" : "OverriddenRuleGreex", sKey);
			
			// Tested before the Document cast below, which the String sentinel would fail.
			if(dbObj instanceof String) {
				if(cat.isDebugEnabled()) {
					cat.debug("GreexRule found in cache as null.");
				}
				return null; // An empty string is cached for a rule without greex
			
			}
			
			Document oObj = null;
			if (dbObj != null) {
				if(cat.isDebugEnabled()) {
					cat.debug("GreexRule found in cache.");
				}
				
				oObj = (Document) dbObj;
			}
			if (oObj == null) {
				if(cat.isDebugEnabled()) {
					cat.debug("GreexRule NOT found in cache. Need to query db.");
				}
				
				String sRule = isValidationRule ? oValidationRule.getGreex_Rule() : oOverriddenRule.getGreex_Rule();
				
				if(!YFCCommon.isVoid(sRule))
					oObj = GreexXmlUtils.createFromString(sRule);
					
				// Since we want to return null for not found. Put in empty string object as the null object in cache.
				addObjectToCache(isValidationRule ? "ValidationRuleGreex" : "OverriddenRuleGreex", sKey, (null == oObj) ? "" : oObj);
			}

			return oObj;
		} 
		finally 
		{
			cat.endTimer("getGreexRule");
		}	
    }
	
    /**
     * Parses the rule's pre-defined data and caches one node from it per validation rule key;
     * oValidationRule must not be null.
     */
    public Node getDataCapture(YFSContext oCtx, YFS_Validation_Rule oValidationRule) {
		cat.beginTimer("getDataCapture");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Trying to fetch DataCapture Node from cache. " +
						"ValidationRuleKey: " + oValidationRule.getValidation_Rule_Key());
			}

			String sKey = oValidationRule.getValidation_Rule_Key();
			Object dbObj = getObjectFromCache("DataCapture", sKey);

			Node oObj = null;
			if (dbObj != null) {
				if(cat.isDebugEnabled()) {
					cat.debug("DataCapture found in cache.");
				}
				
				oObj = (Node) dbObj;
			}
			if (oObj == null) {
				if(cat.isDebugEnabled()) {
					cat.debug("DataCapture NOT found in cache. Need to query db.");
				}
				
				// The node is reached by a fixed path of first child, first child, next sibling,
				// so a document of another shape yields a different node or a
				// NullPointerException.
				oObj = GreexXmlUtils.createFromString(oValidationRule.getData_For_Pre_Defined_Rule()).getFirstChild().getFirstChild().getNextSibling(); // Assuming "Policies", "Policy" and "First Item" activity input node
				addObjectToCache("DataCapture", sKey, oObj);
			}

			return oObj;
		} finally {
			cat.endTimer("getDataCapture");
		}
	}
	
    /**
     * Parses and caches the validation's pre-defined greex rule under the validation key.
     */
    public Document getPreDefinedGreexRule(YFSContext oCtx, YFS_Validation oValidation) {
		cat.beginTimer("getPreDefinedGreexRule");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Trying to fetch PreDefinedGreexRule from cache. " +
						"ValidationKey: " + oValidation.getValidation_Key());
			}

			String sKey = oValidation.getValidation_Key();
			Object dbObj = getObjectFromCache("PreDefinedGreexRule", sKey);

			Document oObj = null;
			if (dbObj != null) {
				if(cat.isDebugEnabled()) {
					cat.debug("PreDefinedGreexRule found in cache.");
				}
				
				oObj = (Document) dbObj;
			}
			if (oObj == null) {
				if(cat.isDebugEnabled()) {
					cat.debug("PreDefinedGreexRule NOT found in cache. Need to query db.");
				}
				
				// Parse the validation's pre-defined greex rule
				oObj = GreexXmlUtils.createFromString(oValidation.getPre_Defined_Greex_Rule());
				// The parsed document is stored as returned; if parsing gave null, the entry reads
				// as a miss and is parsed again next time.
				addObjectToCache("PreDefinedGreexRule", sKey, oObj);
			}

			return oObj;
		} finally {
			cat.endTimer("getPreDefinedGreexRule");
		}
	}
	
    /**
     * Looks up a reference by name within the validation, using a per-validation map under
     * ValidationReferences. On the first miss for a name, every reference of the validation is put
     * into the map, so later names are usually answered without scanning.
     */
    public YFS_Validation_Reference getValidationReference(YFSContext oCtx, YFS_Validation oValidation, String sReferenceName) {
		cat.beginTimer("getValidationReference");
		try {
			cat.timer(sReferenceName);
			if (cat.isDebugEnabled()) {
				cat.debug("Trying to fetch ValidationReference from cache. " +
						"ValidationKey: " + oValidation.getValidation_Key() + " " +
						"ReferenceName: " + sReferenceName);
			}

			HashMap<String, Object> oMap = (HashMap<String, Object>) getObjectFromCache("ValidationReferences", oValidation.getValidation_Key());
			
			if(null == oMap) {
				oMap =  new HashMap<String, Object>();
				addObjectToCache("ValidationReferences", oValidation.getValidation_Key(), oMap);
			}
			
			Object valRef =  oMap.get(sReferenceName);
			
			if(valRef instanceof String) {
				return null; // An empty string is cached for a reference that was not found
			}
			
			if(null == valRef) {
				
				if (cat.isDebugEnabled()) {
					cat.debug("ValidationReference NOT found in cache. Need to search Validation's Reference list.");
				}
				
				// Cache all references of the validation while searching for the requested one
				for(YFS_Validation_Reference vr:oValidation.getValidation_ReferenceList()) {
					// All references are scanned even after a match; with duplicate names the last
					// one wins, both in the map and in the result.
					if (YFCCommon.equals(sReferenceName, vr.getReference_Name())) {
						valRef = vr;
					}
					oMap.put(vr.getReference_Name(), vr);
				}
				if(null == valRef)
					// Since we want to return null for not found. Put in empty string object as the null object in cache.
					oMap.put(sReferenceName, "");
			}

			return (YFS_Validation_Reference) valRef;
		} finally {
			cat.endTimer("getValidationReference");
		}
	}

    /**
     * Computes and returns Primary and/or Informational Reference keys
     */
	public HashSet<String> getPrimaryOrInformationalReferences(YFS_Validation oValidation, boolean primary) {
		// Returns the names of references flagged primary or informational, computing both sets in
		// one pass and caching each under its own name by validation key. A reference flagged both
		// ways appears in both sets.
		cat.beginTimer("getPrimaryOrInformationalReferences");
		String s = primary ? "PrimaryReferences" : "InformationalReferences";
		try {

			HashSet<String> ret = (HashSet<String>) getObjectFromCache(s, oValidation.getValidation_Key());
			if(null == ret) {
				ret = new HashSet<String>();
				HashSet<String> other = new HashSet<String>();
				for(YFS_Validation_Reference vr:oValidation.getValidation_ReferenceList()) {
					if (YFCCommon.equals(vr.getIs_Primary_Reference(), "Y")) {
						if(primary)
							ret.add(vr.getReference_Name());
						else
							other.add(vr.getReference_Name());
					}
					if (YFCCommon.equals(vr.getIs_Informational(), "Y")) {
						if(!primary)
							ret.add(vr.getReference_Name());
						else
							other.add(vr.getReference_Name());
					}
				}
				// The other set is cached at the same time, so a later call with the opposite flag
				// is served without scanning.
				addObjectToCache((primary) ? "PrimaryReferences" : "InformationalReferences", oValidation.getValidation_Key(), ret);
				addObjectToCache((!primary) ? "PrimaryReferences" : "InformationalReferences", oValidation.getValidation_Key(), other);
			}

			return ret;
		} finally {
			cat.endTimer("getPrimaryOrInformationalReferences");
		}
	}
	
	/**
	 * Method to get an input template for Post/PreValidation. This is a cached function for optimization.
	 * If not present, will call Template manager
	 * 
	 * Key to the map:  Template name + '\u241F' + Organization Code
	 *  
	 * @param oCtx YFSEnvironment
	 * @param sTemplateName the template name
	 * @param sOrganizationCode Org Code
	 * @return YFCDocument input Template
	 */
	public YFCDocument getValidationInputTemplate(YFSContext oCtx, String sTemplateName, String sOrganizationCode) {

		// Returns the resource template for the name and organization, fetched through
		// YCPTemplateManager with OrganizationCode as its only parameter and cached under both
		// trimmed values joined by U+241F.
		cat.beginTimer("getValidationInputTemplate");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Trying to fetch Validation Input Template from cache. " +
						"templateName: " + sTemplateName + " " +
						"OrganizationCode: " + sOrganizationCode);
			}

			String sKey = sTemplateName.trim() + '\u241F' + sOrganizationCode.trim();
			Object dbObj = getObjectFromCache("ValidationInputTemplateCache", sKey);

			YFCDocument oObj = null;
			if (dbObj != null) {
				if(cat.isDebugEnabled()) {
					cat.debug("Validation Input Template found in cache.");
				}
				
				oObj = (YFCDocument) dbObj;
			}
			if (oObj == null) {
				if(cat.isDebugEnabled()) {
					cat.debug("Validation Input Template NOT found in cache. Need to invoke template manager.");
				}
				
				Map bufParams = new HashMap();
				bufParams.put("OrganizationCode", sOrganizationCode);
				oObj = YCPTemplateManager.getInstance().getResourceTemplate(oCtx, sTemplateName, null, bufParams);
				addObjectToCache("ValidationInputTemplateCache", sKey, oObj);
			}

			return oObj;
		} finally {
			cat.endTimer("getValidationInputTemplate");
		}
	}
	
	
	/**
	 * Delegates to YSCCharge without using this cache.
	 */
	public YFS_Charge_Name getChargeName(YFSContext oCtx, String sChargeCategory, String sChargeName, String sDocType, String sEnterprise) {
		return YSCCharge.getCharge_Name(oCtx, sChargeCategory, sChargeName, sDocType, sEnterprise);
	}
    
    /**
	 *  This function will return the list YFS_Charge_Name entities from cache.
	 *
	 *  @param  sDocumentType - Document Type
	 *  @param  sEnterpriseCode - Enterprise Code
	 *  
	 *  @return List of Charge Names
	 *
	 */
	 public List getChargeNameList( YFSContext oEnv,
			 String sDocumentType, String sEnterpriseCode)
	 {
			 // Returns the charge names for the document type and enterprise, each linked to its
			 // charge category, cached under the charge name table code.
			 List lstChargeNamesList = null;
			 // prepareKey("0001", "ENT1", "", "") yields "0001||ENT1||||".
			 String sKey = prepareKey(sDocumentType, sEnterpriseCode,"","");
			 lstChargeNamesList = (List ) 
	        getObjectFromCache(YFS_Charge_Name.getTableCode(), sKey);
			 if(lstChargeNamesList !=null)
		   		 return lstChargeNamesList;
			 
			 lstChargeNamesList = getChargeNames(oEnv, sDocumentType, sEnterpriseCode);
			 addObjectToCache(YFS_Charge_Name.getTableCode(), sKey, lstChargeNamesList);
			 
			 return lstChargeNamesList;
	}
	 
    /**
	 *  This function will return the list YFS_Charge_Category entities from cache.
	 *
	 *  @param  sDocumentType - Document Type
	 *  @param  sEnterpriseCode - Enterprise Code
	 *  
	 *  @return List of Charge Categories
	 *
	 */
	 public List getChargeCategoryList( YFSContext oEnv,
			 String sDocumentType, String sEnterpriseCode)
	 {
   		 // Returns the charge categories for the document type and enterprise, cached under the
   		 // charge category table code with the same key shape as getChargeNameList.
   		 List lstChargeCategoryList = null;
	 		 String sKey = prepareKey(sDocumentType, sEnterpriseCode,"","");
	   		 lstChargeCategoryList = (List ) 
	           getObjectFromCache(YFS_Charge_Category.getTableCode(), sKey);
	   		 if(lstChargeCategoryList != null)
	   		 	return lstChargeCategoryList;
	   		 
	   		 lstChargeCategoryList = getChargeCategories(oEnv, sDocumentType, sEnterpriseCode);
	   		 addObjectToCache(YFS_Charge_Category.getTableCode(), sKey, lstChargeCategoryList);
	   		 return lstChargeCategoryList;
	 }
	 
		/**
		 * Joins four parts with "||", writing nothing for a void part, so the key always has three
		 * separators.
		 */
		private String prepareKey(Object o1, Object o2, Object o3, Object o4) {
			StringBuffer sKey = new StringBuffer();
			
			if(!YFCCommon.isVoid(o1)) { sKey.append(o1); }
			sKey.append("||");
			if(!YFCCommon.isVoid(o2)) { sKey.append(o2); }
			sKey.append("||");
			if(!YFCCommon.isVoid(o3)) { sKey.append(o3); }
			sKey.append("||");
			if(!YFCCommon.isVoid(o4)) { sKey.append(o4); }

			return sKey.toString();
		}
	 
	 /**
	  * Reads the charge names of the calling organization resolved from the enterprise and
	  * document type, then links each to the first category with the same charge category code;
	  * names with no matching category stay unlinked.
	  */
	 private List getChargeNames(YFSContext oEnv, String sDocumentType, String sEnterpriseCode){

 		PLTQueryBuilder qry = new PLTQueryBuilder();
 		String sCallingOrgCode = 
 					YCPConfigurationManager.getInstance().getCallingOrgCodeWithEntity(oEnv, sEnterpriseCode,
 							sDocumentType, YFS_Charge_NameDBHome.getInstance());
 		qry.appendString("DOCUMENT_TYPE","=",sDocumentType);
 		qry.appendAND().appendString("ORGANIZATION_CODE","=",sCallingOrgCode);
		List lstChargeNames = YFS_Charge_NameDBHome.getInstance().listWithWhere(oEnv,qry,Integer.MAX_VALUE);
			// Goes through getChargeCategoryList, so the category list is cached as a side effect.
			List lstChargeCategories = getChargeCategoryList(oEnv, sDocumentType, sEnterpriseCode);
			Iterator iter = lstChargeNames.listIterator();
			while(iter.hasNext()){
				YFS_Charge_Name oChargeName = (YFS_Charge_Name) iter.next();
				Iterator categoryIter = lstChargeCategories.listIterator();
				while(categoryIter.hasNext()){
					YFS_Charge_Category oChargeCategory = (YFS_Charge_Category) categoryIter.next();
					if(YFCCommon.equals(oChargeName.getCharge_Category(), oChargeCategory.getCharge_Category())){
						oChargeName.setChargeCategory(oChargeCategory);
						break;
					}
					
				}
			}
			return lstChargeNames;
	 }
	 
	 /**
	  * Reads up to 500 charge categories for the calling organization, which is resolved with the
	  * charge name DB home as in getChargeNames.
	  */
	 private List getChargeCategories(YFSContext oEnv, String sDocumentType, String sEnterpriseCode){

		PLTQueryBuilder qry = new PLTQueryBuilder();
		String sCallingOrgCode = 
					YCPConfigurationManager.getInstance().getCallingOrgCodeWithEntity(oEnv, sEnterpriseCode,
							sDocumentType, YFS_Charge_NameDBHome.getInstance());
		qry.appendString("DOCUMENT_TYPE","=",sDocumentType);
		qry.appendAND().appendString("ORGANIZATION_CODE","=",sCallingOrgCode);
		List lstChargeCategories = YFS_Charge_CategoryDBHome.getInstance().listWithWhere(oEnv,qry,500);
			
	 		return lstChargeCategories;
	 }   

	/**
	 * Stores the value in a plain field rather than in the inherited cache, so clear leaves it in
	 * place.
	 */
	public void setTransactionSelectMethod(String selectMethod)
	{
		inpSelMethod = selectMethod;
	}

	public String getTransactionSelectMethod()
	{
		return inpSelMethod;
	}

	/**
	 * Select method recorded by setTransactionSelectMethod; starts as null.
	 */
	String inpSelMethod = null;
}
