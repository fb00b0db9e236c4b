/*
 * Resolves previous colonies for an entity row when the entity's repository definition has an
 * attribute with fact name "Store". For such an entity, the colonies mapped to the element's
 * EnterpriseCode and SellerOrganizationCode are returned, and any other entity gets an empty list.
 */
package com.pelmevel.ysc.util;

import com.ibm.sterling.afc.colony.util.PreviousShardResolver;
import com.pelmevel.tools.entityguru.generator.Attribute;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YSCPreviousShardResolverImpl implements PreviousShardResolver{
	
	private static final YFCLogCategory logger = YFCLogCategory.instance(YSCPreviousShardResolverImpl.class);
	
	public Collection<String> getPreviousColonies(YFCDBContext env, YFCEntityDBHome eHome, YFCElement elem) {
		List<String> colonyList = new ArrayList<String>();	
		logger.beginTimer("getPreviousColonies");
		if(isEntityEligibleForProcessing(eHome)){
			String enterprise = elem.getAttribute("EnterpriseCode");
			String seller = elem.getAttribute("SellerOrganizationCode");					
			// The seller is used as the sharded organization. A void seller filters on enterprise
			// alone, and a void enterprise returns the empty list.
			colonyList = YSCColonyLookupUtils.getColonies(env,enterprise,seller,colonyList);		
			}
		logger.endTimer("getPreviousColonies");
		return colonyList;
	}

	/**
	 * Returns true on the first "Store" attribute. An unknown entity or a null iterator gives
	 * false.
	 */
	private boolean isEntityEligibleForProcessing(YFCEntityDBHome eHome) {
		Entity oEntity = (Entity) YFCEntityRepositoryImpl.getInstance().getIEntity(
				eHome.getEntityName());
		if (oEntity!=null) {
			Iterator iter = oEntity.attributeIterator();
			if (iter != null) {
				while (iter.hasNext()) {
					Attribute attrObj = (Attribute) iter.next();
					if (YFCObject.equals(attrObj.getFactName(), "Store")) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
