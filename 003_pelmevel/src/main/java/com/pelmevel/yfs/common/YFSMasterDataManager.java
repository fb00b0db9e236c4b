/*
 * Builds code and description lists by appending child elements to an output element the caller
 * supplies. getQueryInputMasterData dispatches on the master data id to the ATP rule, inventory
 * monitor rule or unit-of-measure lookups, each of which reads the organization code from the
 * input map; getCommonCodeMasterData and getProdItemUOMMasterData are instead called with explicit
 * filters. Every lookup fetches records through a fresh YFSRuleManager, then appends elements in
 * list order. Nothing is cleared first, so repeated calls accumulate children.
 */
package com.pelmevel.yfs.common;

import com.pelmevel.shared.dbi.YFS_Atp_Rules;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_Uom;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;
import java.util.Map;

public class YFSMasterDataManager extends YFCObject {

    /// Appends one sMasterDataId element (with Code and Desc attributes) under oOutDoc
    /// for each master data record matching the given master data id.
    public void getQueryInputMasterData(YFSContext oEnv, YFCElement oOutDoc, Map oInputDataMap, String sMasterDataId) {
        try {
            // A void id, or one not listed below, appends nothing and raises no error.
            if (! isVoid(sMasterDataId)) {
                if(equals(sMasterDataId, "ATPRule")) {
                    getATPRuleMasterData(oEnv, oOutDoc, oInputDataMap, sMasterDataId);
                }
                else if(equals(sMasterDataId, "InventoryMonitorRule")) {
                    getInventoryMonitorRuleMasterData(oEnv, oOutDoc, oInputDataMap, sMasterDataId);
                }
                else if(equals(sMasterDataId, "UnitLengthUOM")) {
                    // Length, width and height all draw on the same DIMENSION unit list, and only
                    // the element name differs: the id UnitWidthUOM yields <UnitWidthUOM Code=...
                    // Desc=.../> entries.
                    getDimensionUOMMasterData(oEnv, oOutDoc, oInputDataMap, sMasterDataId);
                }
                else if(equals(sMasterDataId, "UnitWidthUOM")) {
                    getDimensionUOMMasterData(oEnv, oOutDoc, oInputDataMap, sMasterDataId);
                }
                else if(equals(sMasterDataId, "UnitHeightUOM")) {
                    getDimensionUOMMasterData(oEnv, oOutDoc, oInputDataMap, sMasterDataId);
                }
                else if(equals(sMasterDataId, "UnitWeightUOM")) {
                    getUnitWeightUOMMasterData(oEnv, oOutDoc, oInputDataMap, sMasterDataId);
                }
            }            
        }
        catch (Exception e) {
            // Any failure from the lookups reaches the caller wrapped in YFCException.
            throw new YFCException(e);
        }
    }
    
    public void getCommonCodeMasterData(YFSContext oEnv, YFCElement oOutDoc, String sCodeType, String sOrganizationCode, String sMasterDataId) {
        
        List aCommonCode = null;
        YFS_Common_Code oCommonCode= null;
        YFCElement eOutputCommonCode = null;
        
        YFSRuleManager oRuleManager = new YFSRuleManager();
        // Code type and organization filter the common codes; the dispatcher never routes here, so
        // callers pass these values explicitly.
        aCommonCode = oRuleManager.getCommonCodeList(oEnv, sCodeType, sOrganizationCode);
        for (int i = 0; i < aCommonCode.size();i++) {
            oCommonCode = (YFS_Common_Code)aCommonCode.get(i);
            // Void entries in the list are skipped and produce no element.
            if (! isVoid(oCommonCode)) {
                // Elements are created from oOutDoc's owner document so they can be appended under
                // oOutDoc, and the tag is the master data id rather than a fixed name.
                eOutputCommonCode = oOutDoc.getOwnerDocument().createElement(sMasterDataId);
                eOutputCommonCode.setAttribute("Code", oCommonCode.getCode_Value());
                eOutputCommonCode.setAttribute("Desc", oCommonCode.getCode_Short_Description());
                oOutDoc.appendChild(eOutputCommonCode);
            }
        }
    }
    
    private void getATPRuleMasterData(YFSContext oEnv, YFCElement oOutDoc, Map oInputDataMap, String sMasterDataId) {
        String sOrganizationCode = (String) oInputDataMap.get("OrganizationCode");

        List aATPRules = null;
        YFS_Atp_Rules oATPRules= null;
        YFCElement eOutputATPRules = null;
        
        YFSRuleManager oRuleManager = new YFSRuleManager();
		YFCDataBuf atpRulesBuf = new YFCDataBuf();
		// The input map's OrganizationCode is used as the EnterpriseCode filter, so the rules come
		// from the organization the caller names.
		atpRulesBuf.append("EnterpriseCode", (String) oInputDataMap.get("OrganizationCode"));
        aATPRules = oRuleManager.getATPRulesList(oEnv, atpRulesBuf);
        for (int i = 0; i < aATPRules.size();i++) {
            oATPRules = (YFS_Atp_Rules)aATPRules.get(i);
            if (! isVoid(oATPRules)) {
                eOutputATPRules = oOutDoc.getOwnerDocument().createElement(sMasterDataId);
                // Code carries the rule identifier and Desc carries its display name.
                eOutputATPRules.setAttribute("Code", oATPRules.getAtp_Rule());
                eOutputATPRules.setAttribute("Desc", oATPRules.getAtp_Rule_Name());
                oOutDoc.appendChild(eOutputATPRules);
            }
        }
    }
    
    private void getInventoryMonitorRuleMasterData(YFSContext oEnv, YFCElement oOutDoc, Map oInputDataMap, String sMasterDataId) {
        String sOrganizationCode = (String) oInputDataMap.get("OrganizationCode");

        List aInventoryMonitorRules = null;
        YFS_Inventory_Monitor_Rules oInventoryMonitorRules= null;
        YFCElement eInventoryMonitorRules = null;
        
        YFSRuleManager oRuleManager = new YFSRuleManager();
		YFCDataBuf inventorMonitorRulesBuf = new YFCDataBuf();
		// This uses the same EnterpriseCode filtering as the ATP rules, taken from
		// OrganizationCode in the input map.
		inventorMonitorRulesBuf.append("EnterpriseCode", (String) oInputDataMap.get("OrganizationCode"));
        aInventoryMonitorRules = oRuleManager.getInventoryMonitorRulesList(oEnv, inventorMonitorRulesBuf);
        for (int i = 0; i < aInventoryMonitorRules.size();i++) {
            oInventoryMonitorRules = (YFS_Inventory_Monitor_Rules)aInventoryMonitorRules.get(i);
            if (! isVoid(oInventoryMonitorRules)) {
                eInventoryMonitorRules = oOutDoc.getOwnerDocument().createElement(sMasterDataId);
                eInventoryMonitorRules.setAttribute("Code", oInventoryMonitorRules.getInventory_Monitor_Rule());
                eInventoryMonitorRules.setAttribute("Desc", oInventoryMonitorRules.getInventory_Monitor_Rule_Name());
                oOutDoc.appendChild(eInventoryMonitorRules);
            }
        }
    }

    private void getUnitWeightUOMMasterData(YFSContext oEnv, YFCElement oOutDoc, Map oInputDataMap, String sMasterDataId) {
        String sOrganizationCode = (String) oInputDataMap.get("OrganizationCode");
        // Weight units come from the WEIGHT UOM type, unlike the three dimension ids, which share
        // DIMENSION.
        getUOMMasterData(oEnv, oOutDoc, "WEIGHT", sOrganizationCode, sMasterDataId);
    }

    private void getDimensionUOMMasterData(YFSContext oEnv, YFCElement oOutDoc, Map oInputDataMap, String sMasterDataId) {
        String sOrganizationCode = (String) oInputDataMap.get("OrganizationCode");
        getUOMMasterData(oEnv, oOutDoc, "DIMENSION", sOrganizationCode, sMasterDataId);
    }
    
    public void getProdItemUOMMasterData(YFSContext oEnv, YFCElement oOutDoc, String sItemGroupCode, String sUOMType, String sOrganizationCode, String sMasterDataId) {
        
        List aItemUOMMaster = null;
        YFS_Item_UOM_Master oItemUOMMaster = null;
        YFCElement eOutputItemUOMMaster = null;
        
        YFSRuleManager oRuleManager = new YFSRuleManager();
        // Item group code and UOM type narrow the item UOM list for the organization, and each
        // record maps Uom to Code and Description to Desc.
        aItemUOMMaster = oRuleManager.getItemUOMMasterList(oEnv, sItemGroupCode, sUOMType, sOrganizationCode);
        for (int i = 0; i < aItemUOMMaster.size();i++) {
            oItemUOMMaster = (YFS_Item_UOM_Master)aItemUOMMaster.get(i);
            if (! isVoid(oItemUOMMaster)) {
                eOutputItemUOMMaster = oOutDoc.getOwnerDocument().createElement(sMasterDataId);
                eOutputItemUOMMaster.setAttribute("Code", oItemUOMMaster.getUom());
                eOutputItemUOMMaster.setAttribute("Desc", oItemUOMMaster.getDescription()); 
                oOutDoc.appendChild(eOutputItemUOMMaster);
            }
        }
    }
    
    private void getUOMMasterData(YFSContext oEnv, YFCElement oOutDoc, String sUOMType, String sOrganizationCode, String sMasterDataId) {
        
        List aUOM = null;
        YFS_Uom oUOM = null;

        YFCElement eOutputUOM = null;
        
        YFSRuleManager oRuleManager = new YFSRuleManager();
        // The weight and dimension paths share this method, and the UOM type alone decides which
        // list comes back; each record's Uom and Uom_Description become Code and Desc.
        aUOM = oRuleManager.getUOMList(oEnv, sUOMType, sOrganizationCode);
        for (int i = 0; i < aUOM.size();i++) {
            oUOM = (YFS_Uom)aUOM.get(i);
            if (! isVoid(oUOM)) {
                eOutputUOM = oOutDoc.getOwnerDocument().createElement(sMasterDataId);
                eOutputUOM.setAttribute("Code", oUOM.getUom());
                eOutputUOM.setAttribute("Desc", oUOM.getUom_Description());
                oOutDoc.appendChild(eOutputUOM);
            }
        }
    }
}
