package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility methods for Validating, before the fact, if specific status' will allow the specified modification type to be performed.
 * For those modification criteria that are defined within status modification condition templates,
 * the engine loads the entity object into a condition document used to drive policy decisions regarding allowable modifications.
 */
public class YSCStatusModification
extends YCPStatusModificationForGroups{
	static private HashMap<String,String> mapConditionTemplateReference = new HashMap<String,String>();  

	static {
		mapConditionTemplateReference.put("YFS_WORK_ORDER", "WORK_ORDER_STATUS_MOD_CONDITION");
		mapConditionTemplateReference.put("YFS_COUNT_REQUEST", "COUNT_STATUS_MOD_CONDITION");
		mapConditionTemplateReference.put("YFS_LOAD", "LOAD_STATUS_MOD_CONDITION");
		mapConditionTemplateReference.put("YFS_SHIPMENT", "SHIPMENT_STATUS_MOD_CONDITION");
		mapConditionTemplateReference.put("YFS_ORDER_HEADER", "ORDER_STATUS_MOD_CONDITION");
		mapConditionTemplateReference.put("YFS_RECEIPT_HEADER", "RECEIPT_STATUS_MOD_CONDITION");
		mapConditionTemplateReference.put("YFS_NEGOTIATION_HDR", "NEGOTIATION_STATUS_MOD_CONDITION"); 
		mapConditionTemplateReference.put("YFS_SHIPMENT_CONTAINER", "SHIPMENT_CONTAINER_STATUS_MOD_CONDITION"); 
		
	}

	/**
	 * <p>
	 * Validate a collection of modification types against a collection of status rows.<br>
	 * Applies the isModificationValidForStatusList() method to each Modification Type.<br>
	 * </p>
	 * 
	 * @param oEnv Environment in which the process is happening
	 * @param colModTypes A collection of modification types to validate.
	 * @param sModLevel The Modification Level
	 * @param sEnterpriseCode
	 * @param sDocumentType
	 * @param sBaseProcessType
	 * @param colStatus The collection of status' to validate the modification against
	 * 
	 * @return  A map where the key is a String Status Modification Type and the value is a Collection of Disallowed Status
	 */
	static public Map areModificationsValid(YFSContext oEnv, Collection colModTypes, String sModLevel, String sEnterpriseCode, String sDocumentType, String sBaseProcessType, List colStatus, boolean bIsOverrideMode, YFCElement entityGetXML) {
		// Resolves the process type key from document type and base process type, then delegates
		// to the key-based overload.
		String		   sProcessTypeKey = YCPStatusModification.getProcessType(oEnv, sDocumentType, sBaseProcessType);
		return areModificationsValid(oEnv, colModTypes, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus, bIsOverrideMode, entityGetXML);
	}

	/**
	 * <p>
	 * Validate a collection of modification types against a collection of status rows.<br>
	 * Applies the isModificationValidForStatusList() method to each Modification Type.<br>
	 * </p>
	 * 
	 * @param oEnv Environment in which the process is happening
	 * @param colModTypes A collection of modification types to validate.
	 * @param sModLevel The Modification Level
	 * @param sProcessTypeKey
	 * @param colStatus The collection of status' to validate the modification against
	 * 
	 * @return  A map where the key is a String Status Modification Type and the value is a Collection of Disallowed Status
	 */
	static public Map areModificationsValid(YFSContext oEnv, Collection colModTypes, String sModLevel, String sEnterpriseCode, String sProcessTypeKey, List colStatus, boolean bIsOverrideMode, YFCElement entityGetXML) {
		// Only invalid modification types get an entry, so an empty map means every type is
		// allowed.
		Map			colDisAllowedModTypes = new HashMap();
		Iterator	oIter = colModTypes.iterator();
		while (oIter.hasNext()) {
			String   sModType = (String)oIter.next();
			boolean bIsValid = isModificationValidForStatusList(oEnv, sModType, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus, bIsOverrideMode, entityGetXML);
			if (!bIsValid) {
				populateDisAllowedModTypesMapForStatusList(sModType, colStatus, colDisAllowedModTypes);
			}
		}
		return colDisAllowedModTypes;
	}

	static public Map areModificationsValid(YFSContext oEnv, Collection colModTypes, String sModLevel, String sEnterpriseCode, String sDocumentType, String sBaseProcessType, List colStatus, boolean bIsOverrideMode) {
		return areModificationsValid(oEnv, colModTypes, sModLevel, sEnterpriseCode, sDocumentType, sBaseProcessType, colStatus, bIsOverrideMode, null);
	}

	static public boolean isModificationValidForStatusListForApplicableGroupsByEnterprise(YFSContext oEnv, String sModType, String sModLevel, String sEnterpriseCode, String sDocumentType, String sBaseProcessType, List colStatus, boolean bIsOverrideMode, Map applicableGroupsByEnterprise) {
		String		   sProcessTypeKey = YCPStatusModification.getProcessType(oEnv, sDocumentType, sBaseProcessType);
		return isModificationValidForStatusListForApplicableGroupsByEnterprise(oEnv, sModType, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus, bIsOverrideMode, applicableGroupsByEnterprise);
	}

	static public Map areModificationsValidForApplicableGroupsByEnterprise(YFSContext oEnv, Collection colModTypes, String sModLevel, String sEnterpriseCode, String sDocumentType, String sBaseProcessType, List colStatus, boolean bIsOverrideMode, Map applicableGroupsByEnterprise) {
		// Same resolution as areModificationsValid, but the group-based overload checks against
		// the given groups by enterprise instead of an entity condition document.
		String		   sProcessTypeKey = YCPStatusModification.getProcessType(oEnv, sDocumentType, sBaseProcessType);
		return areModificationsValidForApplicableGroupsByEnterprise(oEnv, colModTypes, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus, bIsOverrideMode, applicableGroupsByEnterprise);
	}

	static public Map areModificationsValidForApplicableGroupsByEnterprise(YFSContext oEnv, Collection colModTypes, String sModLevel, String sEnterpriseCode, String sProcessTypeKey, List colStatus, boolean bIsOverrideMode, Map applicableGroupsByEnterprise) {
		Map			colDisAllowedModTypes = new HashMap();
		Iterator	oIter = colModTypes.iterator();
		while (oIter.hasNext()) {
			String   sModType = (String)oIter.next();
			boolean bIsValid = isModificationValidForStatusListForApplicableGroupsByEnterprise(oEnv, sModType, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus, bIsOverrideMode, applicableGroupsByEnterprise);
			if (!bIsValid) {
				populateDisAllowedModTypesMapForStatusList(sModType, colStatus, colDisAllowedModTypes);
			}
		}
		return colDisAllowedModTypes;
	}

	/**
	 * The value stored is the subset of colStatus whose allow value is "02", not the whole status
	 * list.
	 */
	private static void populateDisAllowedModTypesMapForStatusList(String sModType, List colStatus, Map colDisAllowedModTypes) {
		List    disAllowedStatusList = getDisAllowedStatusList(colStatus);
		colDisAllowedModTypes.put(sModType, disAllowedStatusList);
	}


	/**
	 * returns those statuses in colStatus whose allowValue is "02".
	 * Returns a blank list if no status found with allowValue "02" 
	 */
	public static List getDisAllowedStatusList(List<YFS_Order_Release_Status> colStatus) {
		// Always returns a new list, empty when no status matches.
		List<YFS_Order_Release_Status> disAllowedStatus = new ArrayList<YFS_Order_Release_Status>();
		Iterator<YFS_Order_Release_Status> itr = colStatus.iterator();
		while (itr.hasNext()) {
			YFS_Order_Release_Status oStatus = itr.next();
			if (YFCCommon.equals(oStatus.getAllowValue(), "02")) {
				disAllowedStatus.add(oStatus);
			}
		} // while
		return disAllowedStatus;
	}

	/**
	 * Return an element of available modifications, evaluated against the condition document built from the entity.
	 * 
	 * @param oEnv Environment in which the process is happening
	 * @param oDoc Document in which the element is created.
	 * @param sModLevel The Modification Level
	 * @param sProcessTypeKey
	 * @param colStatus The collection of status' for which to return all possible modification types.
	 * @param entity the entity required to load the applicable condition template
	 * 
	 * @return the element that contains the possible modification types.
	 */
	static public YFCElement getAllowedModificationTypesElement(YFSContext oEnv, YFCDocument oDoc , String sModLevel, String sEnterpriseCode, String sProcessTypeKey, List colStatus,  YFCEntity entity) {
		// The condition document is rebuilt from the entity on every call.
		YFCDocument conditionDoc = loadConditionXMLforStatusMod(oEnv, entity);
		return YCPStatusModificationForGroups.getAllowedModificationTypesElement(oEnv, oDoc, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus, conditionDoc.getDocumentElement());
	}

	/**
	 * Return a Map of available modifications, evaluated against the condition document built from the entity. 
	 * 
	 * @param oEnv Environment in which the process is happening
	 * @param sModLevel The Modification Level
	 * @param sProcessTypeKey
	 * @param colStatus The collection of status' for which to return all possible modification types.
	 * @param entity the entity required to load the applicable condition template
	 * 
	 * @return Map of allowed modifications
	 */
	static public Map getAllowedModificationTypesMap(YFSContext oEnv, String sModLevel, String sEnterpriseCode, String sProcessTypeKey, List colStatus, YFCEntity entity) {
		YFCDocument conditionDoc = loadConditionXMLforStatusMod(oEnv, entity);
		return YCPStatusModificationForGroups.getAllowedModificationTypesMap(oEnv, sModLevel, sEnterpriseCode, sProcessTypeKey, colStatus, conditionDoc.getDocumentElement());
	}

	/**
	 * Validate the input modification type against a specific status, evaluated against the condition document built from the entity.
	 *
	 * @param oEnv Environment in which the process is happening
	 * @param sModType to validate.
	 * @param sModLevel The Modification Level
	 * @param sDocumentType
	 * @param sBaseProcessType
	 * @param sStatus the status to validate the modification against
	 * @param entity the entity required to load the applicable condition template
	 * 
	 * @return  true or false
	 */
	static public boolean isModificationValidForStatus(YFSContext oEnv, String sModType, String sModLevel, String sEnterpriseCode, String sDocumentType, String sBaseProcessType, String sStatus, boolean bIsOverrideMode, YFCEntity entity) {
		YFCDocument conditionDoc = loadConditionXMLforStatusMod(oEnv, entity);
		return YCPStatusModificationForGroups.isModificationValidForStatus(oEnv, sModType, sModLevel, sEnterpriseCode, sDocumentType, sBaseProcessType, sStatus, bIsOverrideMode, conditionDoc.getDocumentElement());
	}

	/**
	 * Validate the input modification type against a specific status, evaluated against the condition document built from the entity.
	 *
	 * @param oEnv Environment in which the process is happening
	 * @param sModType to validate.
	 * @param sModLevel The Modification Level
	 * @param sProcessTypeKey
	 * @param sStatus the status to validate the modification against
	 * @param entity the entity required to load the applicable condition template
	 * 
	 * @return  true or false
	 */
	static public boolean isModificationValidForStatus(YFSContext oEnv, String sModType, String sModLevel, String sEnterpriseCode, String sProcessTypeKey, String sStatus, boolean bIsOverrideMode, YFCEntity entity) {
		YFCDocument conditionDoc = loadConditionXMLforStatusMod(oEnv, entity);
		return YCPStatusModificationForGroups.isModificationValidForStatus(oEnv, sModType, sModLevel, sEnterpriseCode, sProcessTypeKey, sStatus, bIsOverrideMode, conditionDoc.getDocumentElement());
	}

	public static YFCDocument loadConditionXMLforStatusMod(YFSContext oEnv, YFCEntity entity){
		// An unmapped table name yields a null template name.
		String sConditionTemplate = getConditionTemplateNameForEntityTableName(entity.getTableName());
		YFCDocument conditionTemplate = YCPTemplateManager.getInstance().getResourceTemplate(oEnv, sConditionTemplate, null, new HashMap());
		// Registers the condition template on the context only the first time, so a template
		// already set is not replaced.
		if (oEnv.getApiTemplate(sConditionTemplate)==null) {
    		oEnv.setApiTemplate(sConditionTemplate, conditionTemplate.getDocument());
		}
		YFCDocument conditionDoc = YFCDocument.createDocument();
		// Clears any root element so the entity element can be appended as the only root below.
		if(conditionDoc.hasChildNodes())
			conditionDoc.removeChild(conditionDoc.getDocumentElement());
		YFCElement templateRoot = conditionTemplate.getDocumentElement();
		// The template root limits which entity attributes are written into the condition element.
		YFCElement conditionElement = entity.getXML(conditionDoc, templateRoot);
		// CurrentUserRole is filled in only when the template asks for it, avoiding user lookups
		// otherwise.
		if(templateRoot != null && templateRoot.hasAttribute("CurrentUserRole")) {
			conditionElement.setAttribute("CurrentUserRole",getCurrentUserRole(oEnv));
		}
		conditionDoc.appendChild(conditionElement);
		return conditionDoc;
	}

	public static String getCurrentUserRole(YFSContext oEnv){
		String sCurrentUserRole = null;
		String userId = oEnv.getUserID();
		// With no user id, or an unknown user, the role stays null.
		if(!YFCObject.isVoid(userId)) {
			YFS_User oUser = YSCFactory.getInstance().getUser(oEnv, userId, false);
			if( oUser != null ) {
				sCurrentUserRole = getPrimaryUserGroup(oEnv, oUser);
			}
		}
		return sCurrentUserRole;
	}

	public static String getPrimaryUserGroup(YFSContext oEnv, YFS_User oUser) {
		// Uses the primary user group if there are several, otherwise the first one
		List<YFS_User_Group_List> usersUserGroups = oUser.getUser_Group_ListList();
		// Returns the empty string when the user has no groups.
		if (usersUserGroups != null && usersUserGroups.size()>0) {
			YFS_User_Group_List usersUserGroup = (YFS_User_Group_List)usersUserGroups.get(0);
			// With one group it is used directly; with several, the first one flagged primary
			// wins, and if none is flagged the first in the list is used.
			if (usersUserGroups.size()>1) {
				for (YFS_User_Group_List usersUG : usersUserGroups) {
					if (YFCObject.equals("Y", usersUG.getIs_Primary())) {
						return usersUG.getUserGroup().getUsergroup_Id();
					}
				}
			}
			return usersUserGroup.getUserGroup().getUsergroup_Id();
		}
		return "";
	} // getPrimaryUserGroup

	public static String getConditionTemplateNameForEntityTableName(String tableName) {
		String sReturn = (String) mapConditionTemplateReference.get(tableName);
		// history tables (suffix _H) use the template of their base table
		if(YFCCommon.isVoid(sReturn) && tableName.endsWith("_H")) {
			sReturn = (String) mapConditionTemplateReference.get(tableName.substring(0,tableName.lastIndexOf("_H")));
		}
		return sReturn;
	}  

} // YSCStatusModification
