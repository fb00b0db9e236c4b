/*
 * Hooks into API input handling and reads the UserOverride element of the input document. When the
 * data access user has override permissions, each child element is turned into per-table maps of
 * data-security column values and stored in the policy cache under "UserOverrideInfo". The
 * UserOverride element is then removed whether or not the user had permission, so the API runs
 * without it.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCAccessPolicyOverrideStruct;
import com.pelmevel.tools.entityguru.generator.Attribute;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.yfc.dblayer.dbi.IAttribute;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyCacheContainer;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class MassageAPIInputEPImpl implements YCPExtension {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(MassageAPIInputEPImpl.class);
	
	
	/**
	 * The context map must carry "apiInput" as a DOM document and "apiName"; if either is null the
	 * input is left untouched.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object contextMap) {
		HashMap<String, Object> oMap = (HashMap<String, Object>)contextMap;
			
		Document apiInp = (Document)oMap.get("apiInput");
		String apiName = (String)oMap.get("apiName");
		
		if(apiInp == null || apiName == null)
		{
			return;
		}

		YFCElement root = YFCDocument.getDocumentFor(apiInp).getDocumentElement();
		YFCElement userOverrideElem = root.getChildElement("UserOverride");
		
		if(!YFCCommon.isVoid(userOverrideElem) && userOverrideElem.getChildren() != null) {
			
			YSCDataAccessPolicyUtil oPolicyUtil = YSCDataAccessPolicyUtil
					.getInstance(oEnv);
			YFS_User oUser = oPolicyUtil.getDataAccessUser(oEnv);

			// Only users found by the policy util who pass the override permission check
			// contribute override data.
			if (!YFCCommon.isVoid(oUser) && oUser.hasOverridePermissions(oEnv)) {
				
				
				cat.debug("Access Policy Override Element :::: "+userOverrideElem);
				massageAPIInputForUserOverride(oEnv, userOverrideElem);
			}

			// For users that don't have override permission, the User Override Element is just removed from input.
			root.removeChild(userOverrideElem);
			
		}
		
	}
	
	/**
	 * Each child element's node name is looked up as an entity; names with no entity are ignored.
	 * For each data-security column whose XML name appears as an attribute, the value is stored by
	 * column name. It goes to the customer map when the usage type is CUSTOMER or CONTACTID, and
	 * to the enterprise map otherwise.
	 */
	private void massageAPIInputForUserOverride(YFSContext oEnv, YFCElement userOverrideElem) {
	
		Map<String,YSCAccessPolicyOverrideStruct> accessPolicyOverrideEntityMap = new HashMap();
		Iterator<YFCElement> iter = userOverrideElem.getChildren().iterator();
		while(iter.hasNext()) {
			
			YFCElement childElement = iter.next();
			String nodeName = childElement.getNodeName();
			EntityRepository repository = (EntityRepository) YFCEntityRepositoryImpl.getInstance();		
			Entity entity = repository.getEntity(nodeName);

			if(!YFCCommon.isVoid(entity)) {				
				YSCAccessPolicyOverrideStruct apStruct = new YSCAccessPolicyOverrideStruct();
				List<IAttribute> attrs = entity.getDataSecurityColumns();
				Iterator<IAttribute> i = attrs.iterator();
			
				while(i.hasNext()) {
					Attribute attr = (Attribute)i.next();
					
					if (childElement.hasAttribute(attr.getXMLName())) {					
						if(YFCCommon.equals(attr.getDataSecurityUsageType(),"CUSTOMER")
								|| YFCCommon.equals(attr.getDataSecurityUsageType(),"CONTACTID") ) {
							apStruct.entityCustomerColumns.put(attr.getColumnName(), childElement.getAttribute(attr.getXMLName()));						
						}
						else {
							apStruct.entityEnterpriseColumns.put(attr.getColumnName(), childElement.getAttribute(attr.getXMLName()));						
						}
					}
					
				}
				
				// Entities with no matching attributes are dropped. The map is keyed by table
				// code, so a later child that maps to the same table replaces the earlier one.
				if(apStruct.entityEnterpriseColumns.size() >0 || apStruct.entityCustomerColumns.size() >0)			
					accessPolicyOverrideEntityMap.put(entity.getTableCode(), apStruct);
				
			}
		}
		
		// The cache is written only when at least one entity contributed, so an empty override
		// leaves any existing "UserOverrideInfo" entry as it was.
		if(accessPolicyOverrideEntityMap.size()>0) {
			
			YSCDataAccessPolicyCacheContainer dsCache = YSCDataAccessPolicyCacheContainer.getInstance(oEnv);
			
			dsCache.put("UserOverrideInfo", accessPolicyOverrideEntityMap);
		}
	}
}
