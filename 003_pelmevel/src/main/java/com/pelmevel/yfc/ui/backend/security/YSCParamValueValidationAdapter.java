/*
 * Maps each request parameter name to the name whose validation rules apply, then delegates the
 * rule lookup to the parent adapter. The static block fills a pattern table and a synchronized
 * exact-name map seeded with names that all resolve to EntityKey. getValidationRules normalizes
 * the name, tries the exact map, then the patterns, and otherwise uses the name itself. Pattern
 * hits and fallbacks are written back into the exact map until it reaches a size limit read from a
 * system property, so later calls for the same name skip the pattern scan.
 */
package com.pelmevel.yfc.ui.backend.security;

import com.sterlingcommerce.security.dv.ISCValidationRule;
import com.sterlingcommerce.security.dv.SCValidator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class YSCParamValueValidationAdapter extends YFCParamValueValidationAdapter {

    private static YFCLogCategory cat = YFCLogCategory.instance(YSCParamValueValidationAdapter.class.getName());
    
    /**
     * Filled only in the static block; a name must match a pattern in full, so FindReceiptKey_42
     * resolves to EntityKey while xFindReceiptKey_42 does not.
     */
    private static Map<Pattern, String> _regexParamNameMap;
    
    /**
     * Serves both as the fixed name table and as the cache of resolved names, keyed by the
     * normalized parameter name.
     */
    private static Map<String, String> _paramNameMap;

    /**
     * Upper bound on the size of _paramNameMap, seeded entries included, beyond which no more
     * names are cached.
     */
    private static int _maxParamNames;

    static {
        populateRegexParamNameMap();
        initializeParamNameMap();
    }

    public ArrayList<ISCValidationRule> getValidationRules(String name, SCValidator validator,
            HttpServletRequest request, HttpServletResponse response) {
        cat.beginTimer("YSCParamValueValidationAdapter.getValidationRules");
        // Dropping the first three characters turns the prefix into xml:, so oldxml:/Order/@No is
        // looked up as xml:/Order/@No.
        if (name.startsWith("oldxml:")) {
            name = name.substring(3);
        }
        // Cutting 8 characters removes _Restore, so Date_YFCDATE_Restore becomes Date_YFCDATE;
        // this runs after the oldxml: step, so both can apply to one name.
        if (name.endsWith("_YFCDATE_Restore") || name.endsWith("_YFCTIME_Restore")) {
            name = name.substring(0, name.length() - 8);
        }
        try {
            String paramName = null;
            if (!_paramNameMap.containsKey(name)) {
                // HashMap iteration order is unspecified, but no name can fully match more than
                // one of the four patterns, so the scan order does not change the result.
                Iterator<Pattern> keyIterator = _regexParamNameMap.keySet().iterator();
                while (keyIterator.hasNext()) {
                    Pattern p = keyIterator.next();
                    Matcher m = p.matcher(name);
                    if(cat.isDebugEnabled()) {
                        cat.debug("Param Name Searched For: " + name);
                        cat.debug("Pattern: " + p.pattern());
                    }
                    if (m.matches()) {
                        if(cat.isDebugEnabled())
                            cat.debug("Param Name Returned: " + _regexParamNameMap.get(p));
                        paramName = _regexParamNameMap.get(p);
                        // Caching the match means the next call with this exact name is answered
                        // from _paramNameMap without scanning the patterns.
                        cacheParamName(name, paramName);
                        break;
                    }
                }
            } else {
                paramName = _paramNameMap.get(name);
            }
            
            // Names without a mapping are validated under their own name
            if(YFCObject.isVoid(paramName)) {
                // The identity mapping is cached too; once the cache is full, each unmapped name
                // is scanned against every pattern again on each call.
                paramName = name;
                cacheParamName(name, paramName);
            }
            
            if(cat.isDebugEnabled())
                cat.debug("Applying Validation Rule OF: " + paramName + " FOR: " + name);

            // The parent adapter receives the resolved name, so every name mapped to EntityKey
            // shares the rules registered for EntityKey.
            return super.getValidationRules(paramName, validator, request, response);
        } finally {
            // The timer is ended in finally so it closes even when the lookup throws.
            cat.endTimer("YSCParamValueValidationAdapter.getValidationRules");
        }
    }
    
    /**
     * Adds only while the map holds fewer than _maxParamNames entries; nothing is ever evicted, so
     * once the limit is reached the map stops changing.
     */
    private static void cacheParamName(String name, String paramName) {
        if (_paramNameMap.size() < _maxParamNames) {
            _paramNameMap.put(name, paramName);
        }
    }

    private static void populateRegexParamNameMap() {
        _regexParamNameMap = new HashMap<Pattern, String>();
        
        String sEntityKey = "EntityKey";
        
        _regexParamNameMap.put(Pattern.compile("FindReceiptKey_[0-9]*$"), sEntityKey);
        _regexParamNameMap.put(Pattern.compile("xml:/ProductivityType/@PlannedMinsPer[a-zA-Z]*$"), "Time");
        _regexParamNameMap.put(Pattern.compile("xml:/ProductivityType/@AllowedMinsPer[a-zA-Z]*$"), "Time");
        _regexParamNameMap.put(Pattern.compile("yfcoek_[0-9]*$"), sEntityKey);
    }

    private static void initializeParamNameMap() {
        
        float defaultLoadFactor = 0.75F;
        
        // With the property unset or void the limit is 10000; a non-numeric value makes parseInt
        // throw NumberFormatException while the class is being initialized.
        String sCacheSize = YFSSystem.getProperty("yfs.html.ui.max.param.names");
        int intCacheSize;
        if (YFCCommon.isVoid(sCacheSize)) {
            intCacheSize = 10000;
        }
        else {
            intCacheSize = Integer.parseInt(sCacheSize);
        }
        _maxParamNames = intCacheSize;
        
        // Sizing for the limit: ceil(10000 / 0.75) = ceil(13333.33) = 13334, so the map can hold
        // the full limit without growing.
        int capacity = (int)Math.ceil(intCacheSize / defaultLoadFactor);
        
        // The map is shared by every request thread through the static field, so reads and cache
        // writes all go through the synchronized wrapper.
        _paramNameMap = Collections.synchronizedMap(new HashMap<String,String>(capacity, defaultLoadFactor));
        
        String sEntityKey = "EntityKey";
        
        // Names seeded here are answered by exact lookup; FindReceiptKey_ and yfcoek_ would also
        // match their patterns with zero digits, but the exact entries are found first.
        _paramNameMap.put("AddlOrderLineEntityKey", sEntityKey);
        _paramNameMap.put("ApptUserKey", sEntityKey);
        _paramNameMap.put("ChkEntityKey", sEntityKey);
        _paramNameMap.put("ContainerKey", sEntityKey);
        _paramNameMap.put("DSEntityKey", sEntityKey);
        _paramNameMap.put("DummyEntityKey", sEntityKey);
        _paramNameMap.put("FindReceiptKey", sEntityKey);
        _paramNameMap.put("FindReceiptKey_", sEntityKey);
        _paramNameMap.put("IntegrationError", sEntityKey);
        _paramNameMap.put("ItemKey", sEntityKey);
        _paramNameMap.put("LineKey", sEntityKey);
        _paramNameMap.put("ListEntityKey", sEntityKey);
        _paramNameMap.put("MoveRequestKey", sEntityKey);
        _paramNameMap.put("MyEntityKey", sEntityKey);
        _paramNameMap.put("OrderEntityKey", sEntityKey);
        _paramNameMap.put("OrderLineEntityKey", sEntityKey);
        _paramNameMap.put("OrigOrderLineKey", sEntityKey);
        _paramNameMap.put("PrintEntityKey", sEntityKey);
        _paramNameMap.put("ReceiveKey", sEntityKey);
        _paramNameMap.put("RequestKey", sEntityKey);
        _paramNameMap.put("ShipmentEntKey", sEntityKey);
        _paramNameMap.put("ShipmentEntityKey", sEntityKey);
        _paramNameMap.put("ShipmentKey", sEntityKey);
        _paramNameMap.put("SingleOrderLineEntityKey", sEntityKey);
        _paramNameMap.put("Title", sEntityKey);
        _paramNameMap.put("WOAppointmentKey", sEntityKey);
        _paramNameMap.put("WOSingleAppointmentKey", sEntityKey);
        _paramNameMap.put("WorkOrderEntityKey", sEntityKey);
        _paramNameMap.put("WorkOrderKey", sEntityKey);
        _paramNameMap.put("YFC_GENERATED", sEntityKey);
        _paramNameMap.put("YFCInput", sEntityKey);
        _paramNameMap.put("cancelEntityKey", sEntityKey);
        _paramNameMap.put("capEntityKey", sEntityKey);
        _paramNameMap.put("checkEntityKey", sEntityKey);
        _paramNameMap.put("chkAuditEntityKey", sEntityKey);
        _paramNameMap.put("chkCopyOrderEntityKey", sEntityKey);
        _paramNameMap.put("chkCreateActivityKey", sEntityKey);
        _paramNameMap.put("chkDiscrKey", sEntityKey);
        _paramNameMap.put("chkEntityKey", sEntityKey);
        _paramNameMap.put("chkEntityKeyCon", sEntityKey);
        _paramNameMap.put("chkEntityKeyDS", sEntityKey);
        _paramNameMap.put("chkEntityKeyPS", sEntityKey);
        _paramNameMap.put("chkExchangeEntityKey", sEntityKey);
        _paramNameMap.put("chkInstructionKey", sEntityKey);
        _paramNameMap.put("chkModifyActivityKey", sEntityKey);
        _paramNameMap.put("chkModifyPreferredLocationKey", sEntityKey);
        _paramNameMap.put("chkOrderHeaderKey", sEntityKey);
        _paramNameMap.put("chkOrderLineKey", sEntityKey);
        _paramNameMap.put("chkOrderReleaseKey", sEntityKey);
        _paramNameMap.put("chkOverrideShift", sEntityKey);
        _paramNameMap.put("chkProdLineEntityKey", sEntityKey);
        _paramNameMap.put("chkProdOrderLineEntityKey", sEntityKey);
        _paramNameMap.put("chkRPEntityKey", sEntityKey);
        _paramNameMap.put("chkReceiptKey", sEntityKey);
        _paramNameMap.put("chkRelatedKey", sEntityKey);
        _paramNameMap.put("chkServiceLineEntityKey", sEntityKey);
        _paramNameMap.put("chkWOAppointmentKey", sEntityKey);
        _paramNameMap.put("chkWOEntityKey", sEntityKey);
        _paramNameMap.put("closereceiptKey", sEntityKey);
        _paramNameMap.put("containerEntityKey", sEntityKey);
        _paramNameMap.put("containerHSDEPackKey", sEntityKey);
        _paramNameMap.put("containerPackKey", sEntityKey);
        _paramNameMap.put("findReceiptKey", sEntityKey);
        _paramNameMap.put("hidCreateNewKey", sEntityKey);
        _paramNameMap.put("hidDeliveryDetailKey", sEntityKey);
        _paramNameMap.put("hidEntityKey", sEntityKey);
        _paramNameMap.put("hidLabelEntityKey", sEntityKey);
        _paramNameMap.put("hidManifestEntityKey", sEntityKey);
        _paramNameMap.put("hidMyEntityKey", sEntityKey);
        _paramNameMap.put("hidShipmentEntityKey", sEntityKey);
        _paramNameMap.put("hiddenDraftOrderFlag", sEntityKey);
        _paramNameMap.put("hiddenWorkOrderKey", sEntityKey);
        _paramNameMap.put("inventoryKey", sEntityKey);
        _paramNameMap.put("itemEntityKey", sEntityKey);
        _paramNameMap.put("loadKey", sEntityKey);
        _paramNameMap.put("myEntityKey", sEntityKey);
        _paramNameMap.put("newEntityKey", sEntityKey);
        _paramNameMap.put("orgKey", sEntityKey);
        _paramNameMap.put("packEntityKey", sEntityKey);
        _paramNameMap.put("packHSDEEntityKey", sEntityKey);
        _paramNameMap.put("pbReceiptKey", sEntityKey);
        _paramNameMap.put("planningSummKey", sEntityKey);
        _paramNameMap.put("recEntityKey", sEntityKey);
        _paramNameMap.put("receiptKey", sEntityKey);
        _paramNameMap.put("receiveEntityKey", sEntityKey);
        _paramNameMap.put("releaseKey", sEntityKey);
        _paramNameMap.put("releaseWorkOrderKey", sEntityKey);
        _paramNameMap.put("removeCapacityPerSlotKey", sEntityKey);
        _paramNameMap.put("savedSearchEntityKey", sEntityKey);
        _paramNameMap.put("scacEntityKey", sEntityKey);
        _paramNameMap.put("serResourcesKey", sEntityKey);
        _paramNameMap.put("serviceWorkOrderEntityKey", sEntityKey);
        _paramNameMap.put("shipmentKey", sEntityKey);
        _paramNameMap.put("shipmentTaskKey", sEntityKey);
        _paramNameMap.put("startReceiptKey", sEntityKey);
        _paramNameMap.put("workOrderEntityKey", sEntityKey);
        _paramNameMap.put("workOrderKey", sEntityKey);
        _paramNameMap.put("yfcoek_", sEntityKey);
    }
}
