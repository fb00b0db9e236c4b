/*
 * Sets up the catalog module at start-up. initialize fills a map that pairs entity names with
 * entity APIs, hands the map to YCPEntityApi, and then links the price-list-line cache to the item
 * cache through the shared YCMItemPricelistListener. The entity APIs are registered before the
 * cache listener. A failure while building the map does not stop the cache step.
 */
package com.pelmevel.ycm.core.initializer;

import com.pelmevel.shared.dbclasses.YFS_AssociationDBHome;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Cntr_Capacity_DefnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitlement_Rule_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitlement_Rule_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Hazmat_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_AliasDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Attr_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Attr_Group_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_ExclusionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_InstructionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Instruction_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_DefnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Service_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Service_Assoc_SkillDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Service_SkillDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOMDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbclasses.YFS_Kit_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Master_CatalogDBHome;
import com.pelmevel.shared.dbclasses.YFS_Region_Addnl_CapacityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Search_IndexDBHome;
import com.pelmevel.shared.dbclasses.YFS_Search_Index_TriggerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_Activity_InstructionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_SkillDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sku_Safety_Factor_DefnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sub_Cat_Org_AssignDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.ycm.core.YCMItemPricelistListener;
import com.pelmevel.ycm.customdb.YFS_AssociationImpl;
import com.pelmevel.ycm.customdb.YFS_CategoryImpl;
import com.pelmevel.ycm.customdb.YFS_Category_DomainImpl;
import com.pelmevel.ycm.customdb.YFS_Category_ItemImpl;
import com.pelmevel.ycm.customdb.YFS_Classification_PurposeImpl;
import com.pelmevel.ycm.customdb.YFS_Cntr_Capacity_DefnImpl;
import com.pelmevel.ycm.customdb.YFS_Entitle_Rule_AssignmentImpl;
import com.pelmevel.ycm.customdb.YFS_Entitle_Rule_Dtl_ItemImpl;
import com.pelmevel.ycm.customdb.YFS_Entitlement_Rule_DtlImpl;
import com.pelmevel.ycm.customdb.YFS_Entitlement_Rule_HdrImpl;
import com.pelmevel.ycm.customdb.YFS_Hazmat_ComplianceImpl;
import com.pelmevel.ycm.customdb.YFS_ItemImpl;
import com.pelmevel.ycm.customdb.YFS_Item_AliasImpl;
import com.pelmevel.ycm.customdb.YFS_Item_AttrImpl;
import com.pelmevel.ycm.customdb.YFS_Item_Attr_GroupImpl;
import com.pelmevel.ycm.customdb.YFS_Item_Attr_Group_TypeImpl;
import com.pelmevel.ycm.customdb.YFS_Item_ExclusionImpl;
import com.pelmevel.ycm.customdb.YFS_Item_InstructionImpl;
import com.pelmevel.ycm.customdb.YFS_Item_Instruction_CodeImpl;
import com.pelmevel.ycm.customdb.YFS_Item_Node_DefnImpl;
import com.pelmevel.ycm.customdb.YFS_Item_OptionImpl;
import com.pelmevel.ycm.customdb.YFS_Item_Service_AssocImpl;
import com.pelmevel.ycm.customdb.YFS_Item_Service_Assoc_SkillImpl;
import com.pelmevel.ycm.customdb.YFS_Item_Service_SkillImpl;
import com.pelmevel.ycm.customdb.YFS_Item_UOMImpl;
import com.pelmevel.ycm.customdb.YFS_Item_UOM_MasterImpl;
import com.pelmevel.ycm.customdb.YFS_Kit_ItemImpl;
import com.pelmevel.ycm.customdb.YFS_Master_CatalogImpl;
import com.pelmevel.ycm.customdb.YFS_Region_Addnl_CapacityImpl;
import com.pelmevel.ycm.customdb.YFS_Search_IndexImpl;
import com.pelmevel.ycm.customdb.YFS_Search_Index_TriggerImpl;
import com.pelmevel.ycm.customdb.YFS_Service_ActivityImpl;
import com.pelmevel.ycm.customdb.YFS_Service_Activity_InstructionImpl;
import com.pelmevel.ycm.customdb.YFS_Service_SkillImpl;
import com.pelmevel.ycm.customdb.YFS_Service_TypeImpl;
import com.pelmevel.ycm.customdb.YFS_Sku_Safety_Factor_DefnImpl;
import com.pelmevel.ycm.customdb.YFS_Sub_Cat_Org_AssignImpl;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

import java.util.HashMap;
import java.util.Map;

public class YCMEntityInitializer implements YFCModuleInitializer {
	
	/**
	 * True only when the system property DISABLE_EXTENSIONS is exactly "Y". A missing property or
	 * any other value, such as "y" or "true", gives false. The value is read once, when the class
	 * loads.
	 */
	public static final boolean DISABLE_EXTENSIONS = "Y".equals(System.getProperty("DISABLE_EXTENSIONS"));
	
	/**
	 * The map is filled completely before it is passed to addEntityApis, so every entity that was
	 * built is present at registration. The cache listener is wired after that.
	 */
	public void initialize() {
		// A plain HashMap with no type parameters. It is built locally and passed on once full.
		Map oMap = new HashMap();
		populateEntityMap(oMap);
		YCPEntityApi.addEntityApis(oMap);
		// This runs even if populateEntityMap hit an exception, because that method catches
		// everything itself.
		initializePricelistItemCache();
	}

	/**
	 * The listener is registered only when both the item and price-list-line caches are enabled.
	 * Without both caches there is nothing to refresh. The instance registered comes from
	 * getInstance, and when getInstance creates it, the instance is also registered inside
	 * getInstance.
	 */
	private void initializePricelistItemCache() {
		if(YCMItemPricelistListener.isCacheEnabled()) {
			YPM_Pricelist_LineDBHome.getInstance().registerCacheChangeListener(YCMItemPricelistListener.getInstance());
		}
	}

	/**
	 * Each entry maps an entity name to a YFCEntityApiImpl. That object pairs the table's DB home
	 * singleton with the custom class that implements its rows. The keys are the names passed to
	 * addEntityApis and do not always match the table names. Because this is a HashMap, the order
	 * of the entries makes no difference.
	 */
	private void populateEntityMap(Map entityMap) {
		try {
			// Every getInstance call runs here, so a home that fails to start throws inside this
			// try block.
			entityMap.put("Association", 					new YFCEntityApiImpl(YFS_AssociationDBHome.getInstance(), YFS_AssociationImpl.class));
			entityMap.put("Category", 						new YFCEntityApiImpl(YFS_CategoryDBHome.getInstance(), YFS_CategoryImpl.class));
			entityMap.put("CategoryDomain", 				new YFCEntityApiImpl(YFS_Category_DomainDBHome.getInstance(), YFS_Category_DomainImpl.class));
			entityMap.put("CategoryItem", 					new YFCEntityApiImpl(YFS_Category_ItemDBHome.getInstance(), YFS_Category_ItemImpl.class));
			// The item entity uses the same YFS_ItemDBHome that YCMItemPricelistListener refreshes
			// when price list lines change.
			entityMap.put("Item", 							new YFCEntityApiImpl(YFS_ItemDBHome.getInstance(), YFS_ItemImpl.class));
			entityMap.put("ItemAlias", 						new YFCEntityApiImpl(YFS_Item_AliasDBHome.getInstance(), YFS_Item_AliasImpl.class));
			entityMap.put("ItemExclusion", 					new YFCEntityApiImpl(YFS_Item_ExclusionDBHome.getInstance(), YFS_Item_ExclusionImpl.class));
			entityMap.put("KitItem", 						new YFCEntityApiImpl(YFS_Kit_ItemDBHome.getInstance(), YFS_Kit_ItemImpl.class));
			entityMap.put("MasterCatalog", 					new YFCEntityApiImpl(YFS_Master_CatalogDBHome.getInstance(), YFS_Master_CatalogImpl.class));
			entityMap.put("ItemUOMMaster", 					new YFCEntityApiImpl(YFS_Item_UOM_MasterDBHome.getInstance(), YFS_Item_UOM_MasterImpl.class));
			entityMap.put("ItemUOM", 						new YFCEntityApiImpl(YFS_Item_UOMDBHome.getInstance(), YFS_Item_UOMImpl.class));
			// The classification purpose table is exposed under the name ClassificationPurpose.
			entityMap.put("ClassificationPurpose", 			new YFCEntityApiImpl(YFS_Classification_PurposeDBHome.getInstance(), YFS_Classification_PurposeImpl.class));	
			entityMap.put("ItemOption", 					new YFCEntityApiImpl(YFS_Item_OptionDBHome.getInstance(), YFS_Item_OptionImpl.class));
			entityMap.put("ItemServiceAssoc", 				new YFCEntityApiImpl(YFS_Item_Service_AssocDBHome.getInstance(), YFS_Item_Service_AssocImpl.class));
			entityMap.put("ItemInstruction", 				new YFCEntityApiImpl(YFS_Item_InstructionDBHome.getInstance(), YFS_Item_InstructionImpl.class));
			entityMap.put("ServiceSkill", 					new YFCEntityApiImpl(YFS_Service_SkillDBHome.getInstance(), YFS_Service_SkillImpl.class));
			entityMap.put("ItemServiceSkill", 				new YFCEntityApiImpl(YFS_Item_Service_SkillDBHome.getInstance(), YFS_Item_Service_SkillImpl.class));
			entityMap.put("ItemServiceAssocSkill", 			new YFCEntityApiImpl(YFS_Item_Service_Assoc_SkillDBHome.getInstance(), YFS_Item_Service_Assoc_SkillImpl.class));
			entityMap.put("ItemInstructionCode", 			new YFCEntityApiImpl(YFS_Item_Instruction_CodeDBHome.getInstance(), YFS_Item_Instruction_CodeImpl.class));
			entityMap.put("ItemNodeDefn", 					new YFCEntityApiImpl(YFS_Item_Node_DefnDBHome.getInstance(), YFS_Item_Node_DefnImpl.class));
			// The key SafetyFactorDefinition is backed by the SKU safety factor table, so the name
			// differs from the table's own.
			entityMap.put("SafetyFactorDefinition", 		new YFCEntityApiImpl(YFS_Sku_Safety_Factor_DefnDBHome.getInstance(), YFS_Sku_Safety_Factor_DefnImpl.class));
			entityMap.put("ServiceActivity", 				new YFCEntityApiImpl(YFS_Service_ActivityDBHome.getInstance(), YFS_Service_ActivityImpl.class));
			entityMap.put("ServiceActivityInstruction", 	new YFCEntityApiImpl(YFS_Service_Activity_InstructionDBHome.getInstance(), YFS_Service_Activity_InstructionImpl.class));
			entityMap.put("CntrCapacityDefn", 				new YFCEntityApiImpl(YFS_Cntr_Capacity_DefnDBHome.getInstance(), YFS_Cntr_Capacity_DefnImpl.class));
			// RegionAdditionalCapacity is backed by the region additional capacity table, which
			// uses a shortened name.
			entityMap.put("RegionAdditionalCapacity", 		new YFCEntityApiImpl(YFS_Region_Addnl_CapacityDBHome.getInstance(), YFS_Region_Addnl_CapacityImpl.class));
			entityMap.put("ServiceType", 					new YFCEntityApiImpl(YFS_Service_TypeDBHome.getInstance(), YFS_Service_TypeImpl.class));
			entityMap.put("HazmatCompliance", 				new YFCEntityApiImpl(YFS_Hazmat_ComplianceDBHome.getInstance(), YFS_Hazmat_ComplianceImpl.class));
			entityMap.put("ItemAttributeGroup", 			new YFCEntityApiImpl(YFS_Item_Attr_GroupDBHome.getInstance(), YFS_Item_Attr_GroupImpl.class));
			entityMap.put("ItemAttribute", 					new YFCEntityApiImpl(YFS_Item_AttrDBHome.getInstance(), YFS_Item_AttrImpl.class));
			entityMap.put("ItemAttributeGroupType", 		new YFCEntityApiImpl(YFS_Item_Attr_Group_TypeDBHome.getInstance(), YFS_Item_Attr_Group_TypeImpl.class));
			// EntitlementRule is backed by the entitlement rule header table. Its detail,
			// assignment and detail item tables follow under names built on the same prefix.
			entityMap.put("EntitlementRule", 				new YFCEntityApiImpl(YFS_Entitlement_Rule_HdrDBHome.getInstance(), YFS_Entitlement_Rule_HdrImpl.class));
			entityMap.put("EntitlementRuleDetail", 			new YFCEntityApiImpl(YFS_Entitlement_Rule_DtlDBHome.getInstance(), YFS_Entitlement_Rule_DtlImpl.class));
			entityMap.put("EntitlementRuleAssignment", 		new YFCEntityApiImpl(YFS_Entitle_Rule_AssignmentDBHome.getInstance(), YFS_Entitle_Rule_AssignmentImpl.class));
			// This key is the longest in the map and uses the full words for the sub catalog
			// organization assignment table.
			entityMap.put("SubCatalogOrganizationAssignment",new YFCEntityApiImpl(YFS_Sub_Cat_Org_AssignDBHome.getInstance(), YFS_Sub_Cat_Org_AssignImpl.class));
			entityMap.put("SearchIndexTrigger", 			new YFCEntityApiImpl(YFS_Search_Index_TriggerDBHome.getInstance(), YFS_Search_Index_TriggerImpl.class));
			entityMap.put("SearchIndex", 					new YFCEntityApiImpl(YFS_Search_IndexDBHome.getInstance(), YFS_Search_IndexImpl.class));
			// This is the last entry. A new entity can go anywhere in this block. Repeating an
			// existing key would silently replace the earlier entry, because HashMap.put
			// overwrites.
			entityMap.put("EntitlementRuleDetailItem", 		new YFCEntityApiImpl(YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance(), YFS_Entitle_Rule_Dtl_ItemImpl.class));
	    }
	    catch (Exception ex) 
	    {
	    	// The stack trace is printed and the exception is not rethrown. Entries put before the
	    	// failure stay in the map, entries after it are skipped, and initialize still
	    	// registers the partial map.
	    	ex.printStackTrace();
	    }
	}
	
}
