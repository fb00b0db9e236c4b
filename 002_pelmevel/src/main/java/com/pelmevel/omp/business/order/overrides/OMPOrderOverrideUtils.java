package com.pelmevel.omp.business.order.overrides;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers shared by the override managers. They cover reference creation, action-based
 * skipping, and lookups of cached violations.
 */
public class OMPOrderOverrideUtils {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPOrderOverrideUtils.class);

	/**
	 * Prevent creation outside this class
	 */
	private OMPOrderOverrideUtils() {
		
		super();
	}
	
	public static YFS_Transaction_Violation_Reference createTransactionReference (
			YFSContext oCtx, String sReferenceName, Object oValue) {
		
		YFS_Transaction_Violation_Reference oReference = YFS_Transaction_Violation_Reference.newInstance(oCtx);
		oReference.setReference_Name(sReferenceName);
		// A null value yields a null reference value rather than the string "null".
		oReference.setReference_Value(null == oValue ? null : oValue.toString());
		
		return oReference;
	}


	/**
	 * A null order is never validated. An order is also skipped when its action is cancel, remove
	 * or delete, or when IsDelete is "Y".
	 */
	public static boolean shouldValidateBasedOnAction(YFS_Order_Header oOrder) {
		
		if (oOrder == null) {
			return false;
		}
		
		return !(YFCUtils.equals(oOrder.getAction(),
				YFSManageOrderUtils.YFS_ACTION_CANCEL)
				|| YFCUtils.equals(oOrder.getAction(),
						YFSManageOrderUtils.YFS_ACTION_REMOVE)
				|| YFCUtils.equals(oOrder.getAction(),
						YFSManageOrderUtils.YFS_ACTION_DELETE)
				|| YFCCommon.equals(oOrder.getAttribute("IsDelete"),"Y")
			);
		
	}

	public static boolean shouldValidateBasedOnAction(YFS_Order_Line oLine) {
		
		if (oLine == null) {
			return false;
		}
		
		// A cancel action only skips validation when the ordered quantity is zero
		return shouldValidateBasedOnAction(oLine.getOrder()) && !(
				(YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL) && YFCCommon.equals(0.0d, oLine.getOrdered_Qty()))
				|| YFCUtils.equals(oLine.getAction(),
						YFSManageOrderUtils.YFS_ACTION_REMOVE)
				|| YFCUtils.equals(oLine.getAction(),
						YFSManageOrderUtils.YFS_ACTION_DELETE)
				|| YFCCommon.equals(oLine.getAttribute("IsDelete"),"Y")
			);
	}

	/**
	 * Allows use of the cache to determine if any valid violations exist for the  
	 * transaction of the passed in validation.
	 * @param oCtx
	 * @param sValidationKey
	 * @param sViolationEntity
	 * @param oProperTransInfoMap
	 * @return true if an unexpired violation exists, otherwise false.  
	 */
	public static boolean validViolationsExistForValidation(YFSContext oCtx, String sValidationKey, String sViolationEntity, Map<String, String> oProperTransInfoMap) {
		
		// The cache is keyed by validation key, then by primary violation reference. The raw Map
		// cast is what lets the cached value be read with these generic types.
		Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> cachedMap = (Map) YSCFactory.getCache(oCtx)
				.getExistingViolations(oCtx, sViolationEntity,
						oProperTransInfoMap).get(sValidationKey);
		
		if ( null != cachedMap) {
			for (List<YFS_Transaction_Violation> tvList : cachedMap.values()) {
				for (YFS_Transaction_Violation tv : tvList) {
					// Expired violations do not count. A validation whose cached violations are
					// all expired returns false.
					if (!YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus())) {
						// Non-expired violation found. 
						return true;
					}
				}				
			}
		}
		
		return false;	
	}
	
	/**
	 * Allows use of the cache to determine if any valid violations exist for the  
	 * transaction of the passed in validation for the invocation unit 
	 * represented by the primary violation reference.   
	 * @param oCtx
	 * @param sValidationKey
	 * @param sViolationEntity
	 * @param oProperTransInfoMap
	 * @param oPrimaryVioRefMap
	 * @return true if an unexpired violation exists for the invocation unit, otherwise false.  
	 */
	public static boolean validViolationsExistForInvocationUnit(YFSContext oCtx, String sValidationKey, String sViolationEntity, Map<String, String> oProperTransInfoMap, YSCPrimaryVioRefMap oPrimaryVioRefMap) {
		
		// A null list from the lookup means nothing is cached for this unit, and the method
		// returns false.
		List<YFS_Transaction_Violation> vios = getViolationsForInvocationUnit(oCtx, sValidationKey, sViolationEntity, oProperTransInfoMap, oPrimaryVioRefMap);
				
		if ( null != vios) { 
			for (YFS_Transaction_Violation tv : vios) {
				if (!YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus())) {
					// Non-expired violation found, so return true. 
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Allows use of the cache to obtain the list of valid violations that exist for the 
	 * transaction of the passed in validation for the invocation unit 
	 * represented by the primary violation reference.   
	 * @param oCtx
	 * @param sValidationKey
	 * @param sViolationEntity
	 * @param oProperTransInfoMap
	 * @param oPrimaryVioRefMap
	 * @return A list of unexpired violations found for the invocation unit, or null
	 * if no violations exist for it.  
	 */
	public static List<YFS_Transaction_Violation> getValidViolationsForInvocationUnit(YFSContext oCtx, String sValidationKey, String sViolationEntity, Map<String, String> oProperTransInfoMap, YSCPrimaryVioRefMap oPrimaryVioRefMap) {
		
		List<YFS_Transaction_Violation> vios = getViolationsForInvocationUnit(oCtx, sValidationKey, sViolationEntity, oProperTransInfoMap, oPrimaryVioRefMap);
				
		// This returns null when nothing is cached. It returns an empty list when violations exist
		// but all are expired, so callers must handle both results.
		if ( null == vios || vios.isEmpty() ) { 
			return null;
		}
		
		List<YFS_Transaction_Violation> ret = new ArrayList<>();
		
		for (YFS_Transaction_Violation tv : vios) {
			if (!YSCConstants.YSC_TRANS_EXPIRED.equals(tv.getStatus())) {
				// Non-expired violation found, so add it to the return and continue. 
				ret.add(tv);
			}
		}
		
		return ret;
	}
	
	/**
	 * Allows use of the transaction violations loaded into the cache to determine 
	 * if any violations exist for the transaction of the passed in validation.
	 * @param oCtx
	 * @param sValidationKey
	 * @param sViolationEntity
	 * @param oProperTransInfoMap
	 * @return true if any violation exists, including expired ones, otherwise false.  
	 */
	@Deprecated
	public static boolean violationsExistForValidation(YFSContext oCtx, String sValidationKey, String sViolationEntity, Map<String, String> oProperTransInfoMap) {
		
		Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> cachedMap = (Map) YSCFactory.getCache(oCtx)
				.getExistingViolations(oCtx, sViolationEntity,
						oProperTransInfoMap).get(sValidationKey);
		
		// Expired violations count here. A map holding only expired entries still returns true.
		if ( null != cachedMap && !cachedMap.isEmpty()) {
			// at least something exists.			
			return true;
		}
		
		return false;	
	}
	
	/**
	 * Allows use of the transaction violations loaded into the cache to determine if any 
	 * violations exist for the transaction of the passed in validation for the invocation unit 
	 * represented by the primary violation reference.
	 * This will always return true if violations exist based on the primary violation key, but are expired. 
	 * If you don't want to include these, you'll need to further filter the list of violations.
	 * 
	 * @param oCtx
	 * @param sValidationKey
	 * @param sViolationEntity
	 * @param oProperTransInfoMap
	 * @param oPrimaryVioRefMap
	 * @return true if any violations exist for the invocation unit, otherwise false. 
	 */
	@Deprecated
	public static boolean violationsExistForInvocationUnit(YFSContext oCtx, String sValidationKey, String sViolationEntity, Map<String, String> oProperTransInfoMap, YSCPrimaryVioRefMap oPrimaryVioRefMap) {
		
		List<YFS_Transaction_Violation> vios = getViolationsForInvocationUnit(oCtx, sValidationKey, sViolationEntity, oProperTransInfoMap, oPrimaryVioRefMap);
				
		return null != vios && !vios.isEmpty();
	}
	
	/**
	 * Allows use of the transaction violations loaded into the cache to obtain 
	 * the list of violations that exist for the transaction of the passed in validation 
	 * for the invocation unit represented by the primary violation reference.
	 * This will always return a list of violations based on the primary violation key, if any exist,
	 * including violations which are expired. 
	 * If you don't want to include expired violations, you'll need to further filter the returned list.
	 * @param oCtx
	 * @param sValidationKey
	 * @param sViolationEntity
	 * @param oProperTransInfoMap
	 * @param oPrimaryVioRefMap
	 * @return The violations for the invocation unit, or null if none are cached for the validation
	 */
	@Deprecated
	public static List<YFS_Transaction_Violation> getViolationsForInvocationUnit(YFSContext oCtx, String sValidationKey, String sViolationEntity, Map<String, String> oProperTransInfoMap, YSCPrimaryVioRefMap oPrimaryVioRefMap) {
		
		Map<YSCPrimaryVioRefMap, List<YFS_Transaction_Violation>> cachedMap = (Map) YSCFactory.getCache(oCtx)
				.getExistingViolations(oCtx, sViolationEntity,
						oProperTransInfoMap).get(sValidationKey);
		
		// This returns null when the validation key has no cached map, or when the primary
		// reference has no entry in it.
		return (null != cachedMap) ? cachedMap.get(oPrimaryVioRefMap) : null;
	}
}
