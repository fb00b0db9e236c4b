/*
 * Caches item, category, item instruction code, UOM master and classification data for one
 * transaction, and reads from the database or a user exit only on a miss. Item lookups go through
 * getItemDetails, which checks four in-memory maps: by item key, by organization/item ID/UOM, by
 * organization/item ID/transactional UOM, and by organization/global item ID. On a miss it tries
 * the getItemDetails user exit (only when no item key is given), then readItem, and then stores
 * the result in every map whose fields it fills. Each item map key ends with the
 * inherit-from-classification flag, so the same item loaded with Y and with N is cached twice.
 * Other entities use the base class's per-table-code cache through getObjectFromCache,
 * addObjectToCache and getEntityMap.
 */
package com.pelmevel.ycm.core;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Instruction_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOMDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Instruction_Code;
import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycm.struct.YCMItemCacheStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycm.japi.ue.YCMGetItemDetailsUE;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTransactionCacheImpl;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* Cache for Transactional data. Items,Category,Item_Node_Defn,Category,Item_Instruction_code
*/
@SuppressWarnings({"serial", "unchecked"})
public class YCMTransactionCacheImpl extends YFCTransactionCacheImpl implements YCMTransactionCache {
	// Keyed by "itemKey|inheritFlag", for example "K1|Y". Each of the four item maps is created on
	// first lookup or store, and is emptied whole once it reaches iItemMapSize entries.
	private HashMap mapItemWithKey = null;
	// Keyed by "org|itemId|uom|inheritFlag". A blank UOM is stored as an empty segment, for
	// example "ORG|I1||Y".
	private HashMap mapItemWithOrgCodeIdUom = null;
	// Holds items that were found through a transactional UOM while the item itself had no UOM.
	// Keyed like the UOM map, with the transactional UOM in the third segment.
	private HashMap mapItemWithOrgCodeIdAltUom = null;
	private HashMap mapItemWithOrgCodeGlobalId = null;
	// Shared cap for all four item maps. When a store finds a map already holding this many
	// entries, the whole map is cleared first. With 100 entries, the 101st store leaves the map
	// with just that one entry.
	private int iItemMapSize = 100;
	private Map mapCategoryWithKey = null;
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMTransactionCacheImpl.class);
	/** The cache key of the classification purpose structs, beside the table codes of the entities. */
	private static final String CLASSIFICATION_PURPOSE_STRUCT = "ClassificationPurposeStruct";
	
 	/** 
	* This method will clear the map and corresponding lists
	*/
	@Override
	public void clear() {
		// The base class clear runs first. The item maps here are separate fields, so each needs
		// its own clearing below. Null checks are needed because every map is created lazily.
		super.clear();
		
		if(this.mapItemWithKey != null) {
			this.mapItemWithKey.clear();
		}
		if(this.mapItemWithOrgCodeIdUom != null) {
			this.mapItemWithOrgCodeIdUom.clear();
		}
		if(this.mapItemWithOrgCodeIdAltUom != null) {
			this.mapItemWithOrgCodeIdAltUom.clear();
		}
		if(this.mapItemWithOrgCodeGlobalId != null) {
			this.mapItemWithOrgCodeGlobalId.clear();
		}
		if(this.mapCategoryWithKey != null) {
			this.mapCategoryWithKey.clear();
		}
	}
	
	/** 
	*This method will retrieve the item
	* <pre>
	* The transaction cache is searched first; if the item is not cached and no item key
	* is given, the getItemDetails User Exit is called; otherwise the item is read from the database.
	* <b>order</b> of search criteria:
	* <b>1.</b> Item Key
	* <b>2.</b> OrgCode, ItemId , uom
	* <b>3.</b> OrgCode, ItemId , AlternateUnitOfMeasure
	* <b>4.</b> OrgCode, ItemId , Blank UOM
	* <b>5.</b> OrgCode, GlobalItemId
	* </pre>
	* @param oEnv 	YFSContext - resource object
	* @param orgCode  (Optional) - Organization Code of the Item
	* @param itemId (Optional) - Item ID
	* @param uom (Optional) - Unit Of Measure.
	* @param globalItemId (Optional) - global item id
	* @param alternateUOM alternate uom Attribute alternateUOM used for passing to UE
	* @return YFS_Item - Item object
	*/
   public YFS_Item getItemDetails(YFSContext oEnv, 
							String orgCode, 
							String itemKey,
							String itemId,
							String uom,
							String globalItemId,
							String alternateUOM) {
	
		// Passes an empty product class and inheritance flag "Y". A call through this overload
		// therefore always reads and fills the "|Y" cache entries.
		return getItemDetails(oEnv,orgCode,itemKey,itemId,"",uom,globalItemId,alternateUOM, "Y");
	}
	
	/** 
	 * This method will retrieve the item
	 * <pre>
	 * The transaction cache is searched first; if the item is not cached and no item key
	 * is given, the getItemDetails User Exit is called; otherwise the item is read from the database.
	 * <b>order</b> of search criteria:
	 * <b>1.</b> Item Key
	 * <b>2.</b> OrgCode, ItemId , uom
	 * <b>3.</b> OrgCode, ItemId , AlternateUnitOfMeasure
	 * <b>4.</b> OrgCode, ItemId , Blank UOM
	 * <b>5.</b> OrgCode, GlobalItemId
	 * </pre>
	 * @param oEnv 	YFSContext - resource object
	 * @param orgCode  (Optional) - Organization Code of the Item
	 * @param itemId (Optional) - Item ID
	 * @param uom (Optional) - Unit Of Measure.
	 * @param globalItemId (Optional) - global item id
	 * @param alternateUOM alternate uom Attribute alternateUOM used for passing to UE
	 * @param sInheritAttrsFromClassification flag which specify whether to populate attributes from the first
	 * 			classification code
	 * @return YFS_Item - Item object
	 */
    @Override
    public YFS_Item getItemDetails(YFSContext oEnv, 
							String sCatalogOrgCode, 
							String sItemKey,
							String sItemId,
							String sProductClass,
							String sUOM,
							String sGlobalItemId,
							String sTransactionalUOM, String sInheritAttrsFromClassification) {
 		// A void flag is treated as "Y". Both the cache keys and the user exit input depend on
 		// this value, so it must be settled before any lookup.
 		if (YFCCommon.isVoid(sInheritAttrsFromClassification))
			sInheritAttrsFromClassification = "Y";
		// Diagnostic only: when the system property SYSTEST is "Y" and inheritance is turned off,
		// it prints the flag and a stack trace of the calling path. It does not change the result.
		if(YFCCommon.equals("Y", YFSSystem.getProperty("SYSTEST")) && !YFCCommon.equals("Y", sInheritAttrsFromClassification)) {
			System.out.println("SYSTEST=Y and sInheritAttrsFromClassification=" + sInheritAttrsFromClassification);
			Exception ex = new Exception();
			ex.printStackTrace();
		}
   		// A cache hit returns at once. The item skips the user exit, the database and
   		// loadDataFromClassification again, because it was already processed when first stored.
   		YFS_Item oItem = getItemFromMaps(oEnv,sCatalogOrgCode,sItemKey,sItemId,sUOM,sGlobalItemId,sTransactionalUOM, sInheritAttrsFromClassification);
		if(oItem != null) {
			return oItem;
		}
		// The user exit is consulted only for natural-key lookups. When an item key is given, a
		// cache miss goes straight to a primary-key read.
		if(YFCCommon.isVoid(sItemKey))  {
			oItem = callGetItemDetailsUE(oEnv,sCatalogOrgCode,sItemId,sUOM,sGlobalItemId,sTransactionalUOM, sInheritAttrsFromClassification);
		}
		// Runs when the user exit is not registered, returns no document, or was skipped. readItem
		// throws YCM0002 if no usable combination of identifiers was given.
		if (oItem == null) {
			oItem = readItem(oEnv,sCatalogOrgCode,sItemKey,sItemId,sUOM,sGlobalItemId,sTransactionalUOM);
		}

		if(oItem != null) {
			// The flag must be set before setItemToMaps, because every key built there ends with
			// getInherit_Attrs_From_Classification. Setting it later would store the item under
			// keys that the next lookup with this flag does not build.
			oItem.setInherit_Attrs_From_Classification(sInheritAttrsFromClassification);
			oItem.loadDataFromClassification();
			setItemToMaps(oItem,sTransactionalUOM);
		}
		
		return oItem;
	}
   
   // Picks exactly one cache key from the identifiers that were given, in the same order of
   // precedence that readItem uses for the database. An item key wins outright: if it misses, no
   // natural-key map is tried.
   private YFS_Item getItemFromMaps(YFSContext oEnv, 
			String sCatalogOrgCode, 
			String sItemKey,
			String sItemId,
			String sUOM,
			String sGlobalItemId,
			String sTransactionalUOM, String sInheritAttrsFromClassification) {
	if (YFCCommon.isVoid(sInheritAttrsFromClassification))
		sInheritAttrsFromClassification = "Y";
	if(!YFCCommon.isVoid(sItemKey)) {
		return getItemFromMapItemWithKey(sItemKey + "|" + sInheritAttrsFromClassification);
	}
	
	YFS_Item oRetItem = null;
	
	if(!YFCCommon.isVoid(sCatalogOrgCode) && !YFCCommon.isVoid(sItemId)) {
		// With org and item ID present, an explicit UOM is preferred. A transactional UOM is tried
		// next, first as the item's own UOM and then in the alternate-UOM map. Only when both are
		// void is the blank-UOM entry looked up.
		if(!YFCCommon.isVoid(sUOM)) {
			//search in cache where OrgCode, ItemId and UOM are given
			oRetItem = getItemFromMapItemWithOrgCodeIdUom(sCatalogOrgCode,sItemId,sUOM,sInheritAttrsFromClassification);
		} else if(!YFCCommon.isVoid(sTransactionalUOM)) {
			//first search with UOM=transactionaluom in cache
			oRetItem = getItemFromMapItemWithOrgCodeIdUom(sCatalogOrgCode,sItemId,sTransactionalUOM,sInheritAttrsFromClassification);
			if(oRetItem == null) {
				//search in cache where OrgCode, ItemId and Alt UOM given
				oRetItem = getItemFromMapItemWithOrgCodeIdAltUom(sCatalogOrgCode,sItemId,sTransactionalUOM,sInheritAttrsFromClassification);
			} 
		} else  {
			//search in cache where OrgCode, ItemId are given and uom is blank
			oRetItem = getItemFromMapItemWithOrgCodeIdUom(sCatalogOrgCode,sItemId,"",sInheritAttrsFromClassification);
		}
	} else if(!YFCCommon.isVoid(sCatalogOrgCode) && !YFCCommon.isVoid(sGlobalItemId)){
		//search in cache where OrgCode, GlobalItemId is given
		oRetItem = getItemFromMapItemWithOrgCodeGlobalId(sCatalogOrgCode,sGlobalItemId,sInheritAttrsFromClassification);
	}
	
	return oRetItem;
}


   // On the first lookup the map is created and null is returned, because an empty map cannot hold
   // a hit. The three lookups below follow the same pattern.
   private YFS_Item getItemFromMapItemWithKey(String sItemKey) {
		if(mapItemWithKey == null) {
			mapItemWithKey = new HashMap();
			return null;
		}
		return (YFS_Item)mapItemWithKey.get(sItemKey);
	}

	private YFS_Item getItemFromMapItemWithOrgCodeIdUom(String sCatalogOrgCode,  String sItemId, String sUOM, String sInheritAttrsFromClassification) {
		if(mapItemWithOrgCodeIdUom == null) {
			mapItemWithOrgCodeIdUom = new HashMap();
			return null;
		}
		// The segments are trimmed so that padded values, such as fixed-width database columns,
		// match the trimmed keys built by the setters. Every argument must be non-null here.
		// Callers pass only non-void strings, or "" for the blank UOM.
		String sKey = sCatalogOrgCode.trim() + "|" + sItemId.trim() + "|" + sUOM.trim()+ "|" + sInheritAttrsFromClassification.trim();
		return (YFS_Item)mapItemWithOrgCodeIdUom.get(sKey);
	}
	
	private YFS_Item getItemFromMapItemWithOrgCodeIdAltUom(String sCatalogOrgCode,  String sItemId, String sTranUOM, String sInheritAttrsFromClassification) {
		if(mapItemWithOrgCodeIdAltUom == null) {
			mapItemWithOrgCodeIdAltUom = new HashMap();
			return null;
		}
		String sKey = sCatalogOrgCode.trim() + "|" + sItemId.trim() + "|" + sTranUOM.trim() + "|" + sInheritAttrsFromClassification.trim();
		return (YFS_Item)mapItemWithOrgCodeIdAltUom.get(sKey);
	}
	
	private YFS_Item getItemFromMapItemWithOrgCodeGlobalId(String sCatalogOrgCode,  String sGlobalItemId, String sInheritAttrsFromClassification) {
		if(mapItemWithOrgCodeGlobalId == null) {
			mapItemWithOrgCodeGlobalId = new HashMap();
			return null;
		}
		String sKey = sCatalogOrgCode.trim() + "|" + sGlobalItemId.trim() + "|" + sInheritAttrsFromClassification.trim();
		return (YFS_Item)mapItemWithOrgCodeGlobalId.get(sKey);
	}

	/**
	* This method will get the item Key for given item id and tran UOM
	* @param oCtx
	* @param sItemId
	* @param tranUOM 
	* @return item_key as a strign
	*/
	private static String getItemKeyForAlternateUOM(YFSContext oCtx, String sOrgCode, String sItemId, String tranUOM) {
		
		// This query filters on item ID and alternate UOM, and on organization when one is given,
		// and the first matching row supplies the key.
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		
	    oWhere.append("Select ").append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(" YFS_ITEM_UOM.Item_Key ");
		oWhere.append(" From YFS_ITEM, YFS_ITEM_UOM ");
		oWhere.append(" WHERE YFS_ITEM.Item_Key = YFS_ITEM_UOM.Item_KEY ");
		oWhere.appendAND().append("YFS_ITEM.").appendString("Item_Id", "=", sItemId);
		oWhere.appendAND().append("YFS_ITEM_UOM.").appendString("UOM", "=",tranUOM);
		if(!YFCCommon.isVoid(sOrgCode)) {
			oWhere.appendAND().append("YFS_ITEM.").appendString("Organization_Code", "=", sOrgCode);
		}
		
		// The readable where clause is logged before execution, and the same builder is rendered
		// again for the actual query.
		cat.sqldebug(oWhere.getReadableWhereClause());
		
		Statement stmt= null;
		ResultSet rs = null;
		String itemKey = "";
		
		try {
            // Uses the connection registered for the item UOM entity, so the raw statement runs
            // against the same database as that table's home.
            stmt  = YSCExecuteSqlUtil.getConnectionForEntity(oCtx, YFS_Item_UOMDBHome.getInstance()).createStatement();
            rs = stmt.executeQuery(oWhere.getReadableWhereClause(true));
            // Only the first row is read. If several items under the org share the item ID and the
            // alternate UOM, the one returned depends on the database's row order.
            if(rs.next()) {
                itemKey = rs.getString(1);
            }
        } catch (SQLException e) {
            // SQL failures during the query are wrapped in a YFCException. Failures while closing
            // are converted through getYFCException for the context's database type, with the SQL
            // text attached.
            throw new YFCException(e);
        } finally {
            try {
                if(stmt != null){
                    stmt.close();
                }
				if (rs != null) {
					rs.close();
				}
            } catch (SQLException e) {
                YFCDBException dbex = YFCEntityDBHome.getYFCException(e, oCtx.getDBType());
                dbex.setSqlStatement(oWhere.getReadableWhereClause());
                throw dbex;
            }
        }
		return itemKey;
	}
	
	// Asks the registered getItemDetails user exit to supply the item. Returns null when no exit
	// is registered or when the exit returns no root element. The exit's output root is loaded
	// into a new YFS_Item through readXML, so its attributes must follow the item XML layout.
	private static YFS_Item callGetItemDetailsUE(YFSContext oEnv, 
			 String orgCode, 
			 String itemId,
			 String uom,
			 String globalItemId,
			 String alternateUOM,String sInheritAttrsFromClassification) {
	YFS_Item oItem = null;
	// The enterprise code is set as a user exit parameter before getUserExit is called, so it is
	// in place when the exit is looked up.
	oEnv.setUEParam("EnterpriseCode",orgCode);
	Object oUE = oEnv.getUserExit("ycm.ue.getItemDetails.class");
	if (oUE != null) { 
		YFCDocument inDoc = YFCDocument.createDocument();
		YFCElement itemElement = inDoc.createElement("Item");
		itemElement.setAttribute("OrganizationCode", orgCode);
		itemElement.setAttribute("ItemID",itemId);
		itemElement.setAttribute("UnitOfMeasure", uom);
		itemElement.setAttribute("GlobalItemID",globalItemId);
		itemElement.setAttribute("AlternateUOM",alternateUOM);
		// The inheritance flag is passed on so that the exit can return data that matches the flag
		// under which the result will be cached.
		itemElement.setAttribute("InheritAttributesFromClassification",sInheritAttrsFromClassification);
		inDoc.appendChild(itemElement);
		
		YFCDocument outDoc = YFCDocument.createDocument();
		YCMGetItemDetailsUE oGetItemDetailsUE = (YCMGetItemDetailsUE)oUE;
		try {
			outDoc = YFCDocument.getDocumentFor(oGetItemDetailsUE.getItemDetails(oEnv.getEnvironment(),inDoc.getDocument()));
			if(outDoc != null) {
				YFCElement rootNode = outDoc.getDocumentElement();
				if (rootNode != null) {
					oItem  = YFS_Item.newInstance(oEnv);
					oItem.readXML(rootNode);
				}
			}
			} catch(YFSUserExitException e) {
				// A user exit failure is rethrown as an unchecked YFCException that keeps the
				// exit's message, so the method declares no checked exception.
				YFCException ex = new YFCException(e,e.getMessage());
				throw ex;
			}
		}
		return oItem ;
	}


	/**
	* This method will get the item details for given OrgCode,Item Id/Item key/Global Item Id
	* @param oEnv
	* @param sCatalogOrgCode
	* @param sItemKey
	* @param sItemId
	* @param sUOM
	* @param sGlobalItemId
	* @param sTransactionalUOM
	* @return YFS_Item
	*/
	@Override
	public YFS_Item readItem(YFSContext oEnv, String sCatalogOrgCode, String sItemKey, String sItemId, String sUOM,
			String sGlobalItemId, String sTransactionalUOM) {
		YFS_Item oItem = null;
		
		// Same precedence as getItemFromMaps: item key, then org plus item ID with UOM,
		// transactional UOM or blank UOM, then org plus global item ID.
		if(!YFCCommon.isVoid(sItemKey)) {
			return (YFS_ItemDBHome.getInstance().selectWithPK(oEnv,sItemKey));
		} else if(!YFCCommon.isVoid(sCatalogOrgCode) && !YFCCommon.isVoid(sItemId)) {
			if(!YFCCommon.isVoid(sUOM)) {
				PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
				pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", sCatalogOrgCode);
				pltQryBuilder.appendAND().appendString("ITEM_ID", "=", sItemId);
				pltQryBuilder.appendAND().appendString("UOM", "=",sUOM);
				oItem = YFS_ItemDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);
			} else if(!YFCCommon.isVoid(sTransactionalUOM)) {
				PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
				pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", sCatalogOrgCode);
				pltQryBuilder.appendAND().appendString("ITEM_ID", "=", sItemId);
				pltQryBuilder.appendAND().appendString("UOM", "=",sTransactionalUOM);
				oItem = YFS_ItemDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);
				if(oItem == null) {
					String tranUOMItemKey = getItemKeyForAlternateUOM(oEnv,sCatalogOrgCode,sItemId,sTransactionalUOM);
					oItem = YFS_ItemDBHome.getInstance().selectWithPK(oEnv,tranUOMItemKey);
				}
			} else {
				PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
				pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", sCatalogOrgCode);
				pltQryBuilder.appendAND().appendString("ITEM_ID", "=", sItemId);
				// A blank UOM is matched as a single space rather than an empty string in this
				// query.
				pltQryBuilder.appendAND().appendString("UOM", "="," ");
				oItem = YFS_ItemDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);
			}
		} else if (!YFCCommon.isVoid(sCatalogOrgCode) && !YFCCommon.isVoid(sGlobalItemId)){
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", sCatalogOrgCode);
			pltQryBuilder.appendAND().appendString("GLOBAL_ITEM_ID", "=", sGlobalItemId);
			oItem = YFS_ItemDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);
		} else {
			// Reached when there is no item key, and either the org is void or both the item ID
			// and the global item ID are void. Every input identifier is attached to the YCM0002
			// error for the message.
			YFCException ex = new YFCException("YCM0002");
			ex.setAttribute("ItemKey",sItemKey);
			ex.setAttribute("ItemID",sItemId);
			ex.setAttribute("OrganizationCode",sCatalogOrgCode);
			ex.setAttribute("UnitOfMeasure",sUOM);
			ex.setAttribute("GlobalItemID",sGlobalItemId);
			ex.setAttribute("AlternateUOM",sTransactionalUOM);
			throw ex;
		}
		return oItem;
	}
	
	/**
	 * This method will add given item to the maps :mapItemWithKey,mapItemWithOrgCodeIdUom,mapItemWithOrgCodeGlobalId
	 * @param YFS_Item
	 */
	@Override
	public void addItemToMaps(YFS_Item oItem) {
		// No transactional UOM is known here. So an item with a void UOM goes to the blank-UOM
		// entry, never to the alternate-UOM map.
		setItemToMaps(oItem,null);
	}
	
	// An item is stored under each key its fields allow, so a later lookup by any identifier can
	// hit. An item with key, org, item ID, UOM and global ID lands in three maps. The
	// alternate-UOM map is used only when the item has no UOM of its own but was found through a
	// transactional UOM.
	private void setItemToMaps(YFS_Item oItem, String sTransactionalUOM) {
		if(!YFCCommon.isVoid(oItem.getItem_Key())) {
			setItemToMapItemWithKey(oItem);
		} 
		if(!YFCCommon.isVoid(oItem.getOrganization_Code())  && !YFCCommon.isVoid(oItem.getItem_Id())) {
			if(!YFCCommon.isVoid(oItem.getUom())) {
				setItemToMapItemWithOrgCodeIdUom(oItem,oItem.getUom());
			} else if(!YFCCommon.isVoid(sTransactionalUOM)) {
				setItemToMapItemWithOrgCodeIdAltUom(oItem,sTransactionalUOM);
			} else {
				setItemToMapItemWithOrgCodeIdUom(oItem,"");
			}
		} 
		if(!YFCCommon.isVoid(oItem.getOrganization_Code())  && !YFCCommon.isVoid(oItem.getGlobal_Item_Id())) {
			setItemToMapItemWithOrgCodeGlobalId(oItem);
		}	
	}
	private void setItemToMapItemWithKey(YFS_Item oItem) {
		if(mapItemWithKey == null) {
			mapItemWithKey = new HashMap();
		} else if(mapItemWithKey.size() >= iItemMapSize) {
			cat.debug("Clearing item transaction cache: " + mapItemWithKey.size());
			mapItemWithKey.clear();
		}

		String sKey = oItem.getItem_Key().trim() + "|" + oItem.getInherit_Attrs_From_Classification().trim();
		
		if(!mapItemWithKey.containsKey(sKey)) {
		} 
		// Unlike the other three setters, this one always puts, so a later store for the same key
		// and flag replaces the earlier object.
		mapItemWithKey.put(sKey,oItem);
	}
	private void setItemToMapItemWithOrgCodeIdUom(YFS_Item oItem, String sUOM) {
		if(mapItemWithOrgCodeIdUom == null) {
			mapItemWithOrgCodeIdUom = new HashMap();
		} else if(mapItemWithOrgCodeIdUom.size() >= iItemMapSize) {
			cat.debug("Clearing item transaction cache: " + mapItemWithOrgCodeIdUom.size());
			mapItemWithOrgCodeIdUom.clear();
		}

		String sKey = oItem.getOrganization_Code().trim() + "|" + oItem.getItem_Id().trim() + "|" + sUOM.trim() + "|" + oItem.getInherit_Attrs_From_Classification().trim();
		// The first object stored under a key is kept. A later store with the same org, item ID,
		// UOM and flag leaves the map unchanged until it is cleared.
		if(!mapItemWithOrgCodeIdUom.containsKey(sKey)) {
			mapItemWithOrgCodeIdUom.put(sKey,oItem);
		} 
	}
	private void setItemToMapItemWithOrgCodeIdAltUom(YFS_Item oItem, String sTransactionalUOM) {
		if(mapItemWithOrgCodeIdAltUom == null) {
			mapItemWithOrgCodeIdAltUom = new HashMap();
		} else if(mapItemWithOrgCodeIdAltUom.size() >= iItemMapSize) {
			cat.debug("Clearing item transaction cache: " + mapItemWithOrgCodeIdAltUom.size());
			mapItemWithOrgCodeIdAltUom.clear();
		}

		String sKey = oItem.getOrganization_Code().trim() + "|" + oItem.getItem_Id().trim() + "|" + sTransactionalUOM.trim() + "|" + oItem.getInherit_Attrs_From_Classification().trim();
		if(!mapItemWithOrgCodeIdAltUom.containsKey(sKey)) {
			mapItemWithOrgCodeIdAltUom.put(sKey,oItem);
		} 
	}
	private void setItemToMapItemWithOrgCodeGlobalId(YFS_Item oItem) {
		if(mapItemWithOrgCodeGlobalId == null) {
			mapItemWithOrgCodeGlobalId = new HashMap();
		} else if(mapItemWithOrgCodeGlobalId.size() >= iItemMapSize) {
			cat.debug("Clearing item transaction cache: " + mapItemWithOrgCodeGlobalId.size());
			mapItemWithOrgCodeGlobalId.clear();
		}

		String sKey = oItem.getOrganization_Code().trim() + "|" + oItem.getGlobal_Item_Id().trim() + "|" + oItem.getInherit_Attrs_From_Classification().trim();
		if(!mapItemWithOrgCodeGlobalId.containsKey(sKey)) {
			mapItemWithOrgCodeGlobalId.put(sKey,oItem);
		} 
	}

	/** 
	 * This method returns YFS_Item_UOM_Master object from the cache, tries to load the object if not present in cache.
	 * @param oEnv YFSContext object.
	 * @param orgCode Organization Code.
	 * @param uom Unit of Measure.
	 * @param itemGroupCode Item Group Code.
	 * @return YFS_Item_UOM_Master object.
	 */
	@Override
	public YFS_Item_UOM_Master getItemUomMasterList(YFSContext oEnv, String orgCode, String uom, String itemGroupCode) {
		// The key has the form "org|uom|groupCode|". Void parts become empty segments, so null and
		// "" give the same key.
		String key = prepKey(orgCode, uom, itemGroupCode, "");
		YFS_Item_UOM_Master obj = (YFS_Item_UOM_Master) getObjectFromCache(YFS_Item_UOM_Master.getTableCode(), key);
		if(!YFCObject.isNull(obj)) {
			// A found object with a void key is the empty placeholder stored on a database miss.
			// It is turned back into null, so that "known absent" is answered without querying
			// again.
			if(YFCCommon.isVoid(obj.getItem_UOM_Master_Key())) {
				return null;
			}
			else {
				return obj;
			}
		}
		else {
	    	YFCDocument tempDoc = YFCDocument.createDocument("ItemUOMMaster");
	    	YFCElement eTemp = tempDoc.getDocumentElement();
	    	eTemp.setAttribute("OrganizationCode" , orgCode);
	    	eTemp.setAttribute("UnitOfMeasure" , uom);
	    	eTemp.setAttribute("ItemGroupCode", itemGroupCode);
	    	// The where clause is built from an ItemUOMMaster element carrying org, UOM and item
	    	// group code, through the entity home's getWhereClauseNode.
	    	YFCQueryBuilder.EntityNode wcnode = YFS_Item_UOM_MasterDBHome.getInstance().getWhereClauseNode(oEnv, eTemp);
	    	obj = YFS_Item_UOM_MasterDBHome.getInstance().selectWithWhere(oEnv, new YFCQueryBuilder().getWhereClause(wcnode) );
	    	if(obj != null) {
	    		addObjectToCache(YFS_Item_UOM_Master.getTableCode(), key, obj);
	    	}
	    	else {
	    		// A blank new instance is cached instead of null so that the miss itself is
	    		// remembered. The method still returns null for this call.
	    		addObjectToCache(YFS_Item_UOM_Master.getTableCode(), key, YFS_Item_UOM_Master.newInstance(oEnv));
	    	}
	    	return obj;
		}
	}
	
	// Joins four values with "|", writing nothing for a void value. For example, ("ORG", "T1",
	// "C1", null) gives "ORG|T1|C1|". There are always exactly three separators, so positions stay
	// distinct even when values are empty.
	private String prepKey(Object o1, Object o2, Object o3, Object o4) {
		StringBuffer key =  new StringBuffer(100);
		
		if (!YFCObject.isVoid(o1))
			key.append(o1);
		key.append("|");
		if (!YFCObject.isVoid(o2))
			key.append(o2);
		key.append("|");
		if (!YFCObject.isVoid(o3))
			key.append(o3);
		key.append("|");
		if (!YFCObject.isVoid(o4))
			key.append(o4);
		
		return key.toString();
	}

	@Override
	public YFS_Item_Node_Defn getItemNodeDefn(YFSContext oEnv, String orgCode, String node, String itemId, String uom) {
		YFS_Item_Node_Defn itemNodeDefn = null;
		// Goes through the seven-argument getItemDetails, so it uses the item cache with
		// inheritance "Y" and no transactional UOM.
		YFS_Item oItem = getItemDetails(oEnv,orgCode,null,itemId,uom,null,null);
		if (oItem != null) {
			List lNodeDefList = oItem.getItem_Node_DefnList();
			Iterator lNodeIte = lNodeDefList.iterator();
			while (lNodeIte.hasNext()) {
				itemNodeDefn = (YFS_Item_Node_Defn) lNodeIte.next();
				// Linear search over the item's node definitions. The first one whose node equals
				// the requested node is returned. The method returns null when the item is not
				// found or no definition matches.
				if (YFCObject.equals(node,itemNodeDefn.getNode())) {
					return itemNodeDefn;
				}
			}
		}
		return null;
	}
	
	/**
	* This method will fetch the Item Instruction Code from the cache or db
	* @param oEnv
	* @param sOrgCode
	* @param sInstType
	* @param sInstCode
	* @return YFS_Item_Instruction_Code
	*/
	public YFS_Item_Instruction_Code getItemInstructionCode(YFSContext oEnv, String sOrgCode, String sInstType, String sInstCode) {
		// The fourth segment is empty, so keys look like "ORG|TYPE|CODE|" and share the
		// instruction-code table entry of the base cache.
		String sKey = prepKey(sOrgCode, sInstType, sInstCode, null);
		
		YFS_Item_Instruction_Code oItemInstCode = getItemInstCodeFromCache(sKey);
	    
		if(oItemInstCode ==  null) {
			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			// Each value passes through fixDBString before being appended to the where clause.
			pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", YFCEntityDBHome.fixDBString(sOrgCode));
			pltQryBuilder.appendAND().appendString("INSTRUCTION_TYPE", "=",YFCEntityDBHome.fixDBString(sInstType));
			pltQryBuilder.appendAND().appendString("INSTRUCTION_CODE", "=",YFCEntityDBHome.fixDBString(sInstCode));
			oItemInstCode = YFS_Item_Instruction_CodeDBHome.getInstance().selectWithWhere(oEnv,pltQryBuilder);
			
			cat.debug("*********** adding ItemInstructionCode : InstructionType=" + sInstType + " InstructionCode=" + sInstCode + " to transaction cache **************");
			// The result of the database read is added to the cache whether or not a row was
			// found.
			addObjectToCache(YFS_Item_Instruction_Code.getTableCode(), sKey, oItemInstCode);
		}
	    
	    return oItemInstCode;
	}

	private YFS_Item_Instruction_Code getItemInstCodeFromCache(String sIdentifier) {
		YFS_Item_Instruction_Code oItemInstCode = null;
		// A null entity map means nothing has been cached yet for this table code, so the lookup
		// reports a miss.
		Map entityMap = getEntityMap(YFS_Item_Instruction_Code.getTableCode());
		if(entityMap == null) {
			return null;
		}
		if (!YFCCommon.isVoid(sIdentifier)) {
			oItemInstCode = (YFS_Item_Instruction_Code)entityMap.get(sIdentifier);
		}
	    return oItemInstCode;
	}

	@Override
	public YFS_Category getCategory(YFSContext oEnv, String sCategoryKey) {
	    
		YFS_Category oCategory = getCategoryFromCache(sCategoryKey);
	    
		if(oCategory ==  null) {
			// On a miss, the category is read by primary key and added to the base cache under its
			// category key as given, untrimmed.
			oCategory = YFS_CategoryDBHome.getInstance().selectWithPK(oEnv,sCategoryKey);
			cat.debug("*********** adding Category : category key=" + sCategoryKey + " to transaction cache **************");
			addObjectToCache(YFS_Category.getTableCode(), sCategoryKey, oCategory);
		}
	    
	    return oCategory;
	}

	private YFS_Category getCategoryFromCache(String sIdentifier) {
		YFS_Category oCategory = null;
		
		Map entityMap = getEntityMap(YFS_Category.getTableCode());
		if(entityMap == null) {
			return null;
		}
		if (!YFCCommon.isVoid(sIdentifier)) {
			oCategory = (YFS_Category)entityMap.get(sIdentifier);
		}
	    
		return oCategory;
	}

	@Override
	public YCMClassificationPurposeStruct getClassificationPurposeStruct(String uniqueKey) {
		// Classification purpose structs share the base class's entity cache, under a constant
		// name in place of a table code, and are keyed by the caller's unique key.
		return (YCMClassificationPurposeStruct) getObjectFromCache(CLASSIFICATION_PURPOSE_STRUCT, uniqueKey);
	}

	@Override
	public void setClassificationPurposeStruct(YCMClassificationPurposeStruct struct, String uniqueKey) {
		addObjectToCache(CLASSIFICATION_PURPOSE_STRUCT, uniqueKey, struct);
	}

	// Memoizes the organization-to-catalog-organization mapping for the life of this object.
	// clear() does not touch this map.
	private Map mapCatalogOrgCode = new HashMap();

	public String getCatalogOrganizationCode(YFSContext oEnv, String sOrgCode) {
		String sCatalogOrgCode = (String) mapCatalogOrgCode.get(sOrgCode);
		// A stored value is reused directly. Only an absent or null entry triggers the YCMUtils
		// lookup.
		if (sCatalogOrgCode == null) {
			sCatalogOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv, sOrgCode);
			mapCatalogOrgCode.put(sOrgCode, sCatalogOrgCode);
		}
		return sCatalogOrgCode;
	}

	// Fills each struct's oItem in place. Each struct is resolved by item ID and UOM in the given
	// catalog organization, with no transactional UOM. The boolean inherit flag is converted to
	// "Y" or "N", so items with different flags are cached separately.
	public void populateItemList(YFSContext oEnv, String sCatalogOrgCode, Collection<YCMItemCacheStruct> colItemStructs) {
		for (YCMItemCacheStruct oStruct : colItemStructs) {
			oStruct.oItem = getItemDetails(oEnv, sCatalogOrgCode, null, oStruct.sItemID, "", oStruct.sUOM, null, null, oStruct.bInheritAttrsFromClassification ? "Y" : "N");
		}
	}
}
