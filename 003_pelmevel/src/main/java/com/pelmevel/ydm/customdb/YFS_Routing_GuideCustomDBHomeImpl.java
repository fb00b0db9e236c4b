/*
 * Finds routing guides in three ways: by primary key or by guide number plus organization, by
 * whether guides of a type and organization are maintained by a given attribute, and by picking
 * the active guide for a routable object. For the active guide, rows are fetched by type and
 * owner, sorted, filtered in place by effective and expiration dates against the expected ship
 * date, and then tested against the freight terms, item classification and department selection
 * criteria. The first match in sort order is returned. A separate method decides which
 * organization and direction own the routing guide and writes the result into a caller-supplied
 * map.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Routing_GuideDBHome;
import com.pelmevel.shared.dbi.YFS_Freight_TermsCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_OrganizationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Routing_Guide;
import com.pelmevel.shared.dbi.YFS_Routing_GuideCustomDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMRoutable;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Routing_GuideCustomDBHomeImpl implements
		YFS_Routing_GuideCustomDBHome {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Routing_GuideCustomDBHomeImpl.class);

	public YFS_Routing_Guide getRoutingGuide(YFSContext ctx,
			YFCElement element) {
		// Passes false, so a missing guide comes back as null instead of raising YDM000155.
		return getRoutingGuide(ctx, element, false);

	}

	@Override
	public YFS_Routing_Guide getRoutingGuide(YFSContext ctx,
			YFCElement element, boolean bThrowException) {
		YFS_Routing_Guide oRoutingGuide = null;

		String sRoutingGuideKey = element.getAttribute("RoutingGuideKey");

		// The primary key wins whenever it is present. The number and organization are read only
		// when it is void, and if either of those is also void the logical-key assertion fails
		// with YCP0353.
		if (!YFCObject.isVoid(sRoutingGuideKey)) {
			oRoutingGuide = getRoutingGuideForPrimaryKey(ctx, sRoutingGuideKey);
		} else {
			String sRoutingGuideNo = element.getAttribute("RoutingGuideNo");
			String sOrganizationCode = element.getAttribute("OrganizationCode");
			oRoutingGuide = getRoutingGuideForLogicalKey(ctx, sRoutingGuideNo,
					sOrganizationCode);
		}

		// Raises only when the caller asked for it. A lookup that finds nothing returns null
		// otherwise.
		if (bThrowException && oRoutingGuide == null) {
			throw new YFCException("YDM000155");
		}
		return oRoutingGuide;
	}

	public YFS_Routing_Guide getRoutingGuideForPrimaryKey(
			YFSContext ctx, String sRoutingGuideKey) {
		YFCObject.assertThat(!YFCObject.isVoid(sRoutingGuideKey),
				"YCP0353");
		return YFS_Routing_GuideDBHome.getInstance().selectWithPK(ctx, sRoutingGuideKey);
	}

	public YFS_Routing_Guide getRoutingGuideForLogicalKey(
			YFSContext ctx, String sRoutingGuideNo,
			String sOrganizationCode) {
		YFCObject.assertThat(!YFCObject.isVoid(sRoutingGuideNo), "YCP0353");
		YFCObject.assertThat(!YFCObject.isVoid(sOrganizationCode), "YCP0353");
		
		// A new element holding only these two attributes keeps getWhereClausePS from picking up
		// any other attribute of the caller's element as a condition.
		YFCElement element = YFCDocument.createDocument("Query").getDocumentElement();
		element.setAttribute("RoutingGuideNo",sRoutingGuideNo);
		element.setAttribute("OrganizationCode",sOrganizationCode);
		
		PLTQueryBuilder sWhereBuilder = getRoutingGuideWhereClause(element);

		return YFS_Routing_GuideDBHome.getInstance().selectWithWhere(
				ctx, sWhereBuilder);
	}

	PLTQueryBuilder getRoutingGuideWhereClause(YFCElement element) {
		PLTQueryBuilder sWhereBuilder = YFS_Routing_GuideDBHome.getInstance().getWhereClausePS(element);
		sWhereBuilder.appendWhereByDefault();		
		return sWhereBuilder;

	}

	
	/**
	 * This method checks if routing guides of the given type and
	 * organization exist that are maintained by the specified attribute.
	 */
	@Override
	public boolean isRoutingGuideMaintainedBySpecifiedAttribute(
			YFSContext oEnv, String sType, String sOrgCode,
			String sAttrName) {
		// Stays false both when the attribute has no column and when the query returns no rows.
		boolean bRetVal = false;

		// get column name of specified attribute in table
		// YFS_ROUTING_GUIDE
		String sColumnName = YFS_Routing_GuideDBHome.getInstance()
				.getAttribute(sAttrName).getColumnName();

		// only query when the attribute maps to a column
		if (!YFCUtils.isVoid(sColumnName)) {
			// get where clause with set values for query
			PLTQueryBuilder sWhereClauseBuilder = getRoutingGuideWhereQuery(
					sType, sOrgCode, sAttrName, sColumnName);
			// get relevant routing guide
			List oRtGuideList = YFS_Routing_GuideDBHome.getInstance()
					.listWithWhere(oEnv, sWhereClauseBuilder, Integer.MAX_VALUE);
			// A null list is treated the same as an empty one. Integer.MAX_VALUE puts no practical
			// limit on the rows fetched.
			if ((oRtGuideList != null) && (oRtGuideList.size() > 0)) {
				bRetVal = true;
			}
		}

		return bRetVal;
	}

	PLTQueryBuilder getRoutingGuideWhereQuery(String sType, String sOrgCode,
			String sAttrName, String sColumnName) {
		// Builds ORGANIZATION_CODE = org AND TYPE = type AND ( col != ' ' OR ( col = ' ' AND
		// EXISTS (...) ) ). A guide counts when its column holds a value, or when the column is
		// blank but a YFS_ROUTING_GUIDE_ATTR row with that ATTR_NAME is linked to it.
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
		// appending organization clause
		sWhereClauseBuilder.appendString(
				"ORGANIZATION_CODE", "=", sOrgCode);

		// appending type clause
		sWhereClauseBuilder.appendAND().appendString(
				"TYPE", "=", sType);
		// we should also check if rule record exists (its constant column
		// value)
		sWhereClauseBuilder.appendAND().append("( ").append(sColumnName).append(
				"!=' ' OR ( ");
		// The blank check pairs with the EXISTS subquery, which is correlated to the outer
		// YFS_ROUTING_GUIDE row by ROUTING_GUIDE_KEY.
		sWhereClauseBuilder.append(sColumnName).append(" = ' ' AND ")
				.append("  EXISTS (SELECT 'CONST' FROM YFS_ROUTING_GUIDE_ATTR WHERE ")
				.append(" YFS_ROUTING_GUIDE_ATTR.ROUTING_GUIDE_KEY= YFS_ROUTING_GUIDE.ROUTING_GUIDE_KEY");
		// The three close parentheses end, in order, the EXISTS subquery, the inner OR branch and
		// the outer group opened above. Changing the count breaks the SQL.
		sWhereClauseBuilder
				.appendAND()
				.appendString("ATTR_NAME", "=", sAttrName)
				.appendCloseParenthesis().appendCloseParenthesis()
				.appendCloseParenthesis();

		return sWhereClauseBuilder;
	}

	@Override
	public YFS_Routing_Guide getActiveRoutingGuide(YFSContext oEnv,
			String sOrgCode, YDMRoutable oStruct) {
		
		cat.beginTimer("getActiveRoutingGuide");

	

		String sRoutingGuideKey = "";
		YFS_Routing_Guide oRoutingGuide = null;
		YFS_Routing_Guide outputRoutingGuide = null;
		// The type from the routable helper selects both the where clause and the ORDER BY used
		// below.
		String sType = oStruct.getRoutableHelper().getRoutingGuideType();

		// get the organization
		YFS_Organization oOrg = YFS_OrganizationCustomDBHome.instance
				.getOrganization(oEnv, sOrgCode);

		// calling organization based querying
		PLTQueryBuilder sCallingWhereBuilder = null;

		// For an enterprise, the configuration manager supplies a calling-organization clause on
		// ORGANIZATION_CODE. For other organizations the builder stays null and only the
		// organization's own code is matched.
		if (oOrg.isEnterprise()) {
			YFCDocument oOrgDoc = YFCDocument.createDocument("Organization");
			YFCElement eOrgElem = oOrgDoc.getDocumentElement();
			eOrgElem.setAttribute("CallingOrganizationCode", sOrgCode);
			eOrgElem.setAttribute("OrgColumnName", "ORGANIZATION_CODE");
			eOrgElem.setAttribute("TableName", "YFS_ROUTING_GUIDE");
			sCallingWhereBuilder = new YCPConfigurationManager()
					.getCallingOrgWhereClausePS(oEnv, eOrgElem
							.getOwnerDocument());
			cat.debug("sCallingWhere clause is ---------------->"
					+ sCallingWhereBuilder.getReadableWhereClause());
		}

		PLTQueryBuilder sWhereClauseBuilder = getCallingOrgWhereClauseBuilder(
				sOrgCode, sType, oOrg.isEnterprise(), sCallingWhereBuilder);

		List oRtGuideList = YFS_Routing_GuideDBHome.getInstance()
				.listWithWhere(oEnv, sWhereClauseBuilder, Integer.MAX_VALUE);

		// The list is read here without a null check. The date filter below removes entries from
		// this same list, so the loop sees only rows whose dates are valid.
		cat.debug("Active Guide List Size :" + oRtGuideList.size());

		// Only active routing guide should be taken

		filterRoutingGuideListBasedOnDates(oEnv, oRtGuideList, oStruct.getExpected_Ship_Date());

		cat.debug("After filtering Active Guide List Size :"
				+ oRtGuideList.size());

		List oMatchingRoutingGuides = new ArrayList();

		// The loop keeps the order from the query, so the first entry added is the first eligible
		// row in ORDER BY order.
		for (int i = 0; i < oRtGuideList.size(); i++) {

			oRoutingGuide = (YFS_Routing_Guide) oRtGuideList.get(i);

			if (!oRoutingGuide.isSelectionCriteriaMatching(
					oStruct.getFreight_Terms(), oStruct.getItem_Classification(), oStruct.getDepartment_Code())) {
				cat.debug("Didnt match..not adding to list");
				continue;
			}

					oMatchingRoutingGuides.add(oRoutingGuide);

		}

		
		// An empty match list leaves outputRoutingGuide null, and null is returned.
		if (oMatchingRoutingGuides.size() <= 0) {
			cat.debug("Could not find a Routing Guide.");
		} else {
			outputRoutingGuide = (YFS_Routing_Guide) oMatchingRoutingGuides
					.get(0);

		}
		
		cat.endTimer("getActiveRoutingGuide");

		return outputRoutingGuide;
	}

	PLTQueryBuilder getCallingOrgWhereClauseBuilder(String sOrgCode,
			String sType, boolean bIsEnterprise, PLTQueryBuilder sCallingWhereBuilder) {
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
		
				//Order satisfying Where conditions with same type and Organization/or calling org conditions
		if (!bIsEnterprise) {
		// Non-enterprise: the guide must be owned by this organization and have the requested
		// type.
		sWhereClauseBuilder.appendString("YFS_ROUTING_GUIDE.ORGANIZATION_CODE", "=", sOrgCode).appendAND().appendString("YFS_ROUTING_GUIDE.TYPE", "=", sType);
	} else {
		// Enterprise: the type must match, and the calling-organization clause is wrapped in
		// parentheses so that its own ORs stay inside the AND.
		sWhereClauseBuilder.appendString("YFS_ROUTING_GUIDE.TYPE", "=", sType).appendAND().appendOpenParenthesis().appendQueryBuilder(sCallingWhereBuilder)
		.appendCloseParenthesis();
		}
		
		// Both orders sort descending. INBOUND ranks department above item classification, and
		// every other type ranks item classification above department. EFFECTIVE_DATE DESC comes
		// last, so among ties the latest effective guide is tried first.
		if (YFCUtils.equals(sType, "INBOUND")) {
			sWhereClauseBuilder
					.appendOrderBy("FREIGHT_TERMS DESC,DEPARTMENT_CODE DESC,ITEM_CLASSIFICATION DESC,EFFECTIVE_DATE DESC");
		} else {
			sWhereClauseBuilder
					.appendOrderBy("FREIGHT_TERMS DESC,ITEM_CLASSIFICATION DESC,DEPARTMENT_CODE DESC,EFFECTIVE_DATE DESC");
		}
			
		
		return sWhereClauseBuilder;
	}


	private List filterRoutingGuideListBasedOnDates(YFSContext oEnv,
			List oRtGuideList, YFCDate oExpShipDate) {
		
		YFCDate oCurrentDate = new YFCDate();
		
		// A ship date on or before now is replaced by now. For example, a shipment expected two
		// days ago is checked against today's date.
		if (YFCDateUtils.LTE(oExpShipDate,oCurrentDate,true)) {
			oExpShipDate = oCurrentDate;
		}
		
        YFCDate oEffectiveDate = null;
        YFCDate oExpirationDate = null;

        Iterator itr = oRtGuideList.iterator();

        /* Filtering records based on eligibility dates */
        while(itr.hasNext()) {
        	YFS_Routing_Guide oRoutingGuide = (YFS_Routing_Guide)itr.next();
        	
        	cat.debug("Considering dtl record.."+oRoutingGuide.getRouting_Guide_Key());

        	// Compare Effetive Date
			if (YFCObject.isVoid(oRoutingGuide.getEffective_Date())) {
                // A void effective date becomes YDate.LOW_DATE, so that bound never excludes the
                // guide.
                oEffectiveDate = YDate.LOW_DATE;
            } else {
                oEffectiveDate = new YFCDate(oRoutingGuide.getEffective_Date());
            }

            if (YFCObject.isVoid(oRoutingGuide.getExpiration_Date())) {
            	// A void expiration date is compared as YDate.getNullDate().
            	oExpirationDate = YDate.getNullDate();
            } else {
            	oExpirationDate = new YFCDate(oRoutingGuide.getExpiration_Date());
            }
            
            
            cat.debug("Effective Date.."+oEffectiveDate);
            cat.debug("Expiration Date.."+oExpirationDate);
            cat.debug("Exp ship Date.."+oExpShipDate);

            // Keeps the guide when effective <= ship <= expiration. For example, with effective
            // ten days ago, expiry in five days and shipping tomorrow, the guide stays. If
            // shipping is in seven days, it is removed.
            if ( YFCDateUtils.LTE( oEffectiveDate, oExpShipDate, true) &&
                YFCDateUtils.GTE( oExpirationDate, oExpShipDate, true) ) {

                //Effective Date <= Expected Ship Date <= Expiration Date

            } else {
            	cat.debug("removing from list.."+oEffectiveDate);
                // Removing through the iterator changes the caller's list directly, so the
                // returned reference is the same list.
                itr.remove();
            }

             
        }
        
        return oRtGuideList;
        
		
	}
	
	
	
	@Override
	public void getRoutingGuideOwner(YFSContext oEnv, String sBuyer, String sSeller, String sEnterprise, String sFreight,Map oRtGuideParamsMap ){
	
		// The seller organization is looked up at 483, but its result is not used by the logic
		// below.
		YFS_Organization oBuyerOrg = YFS_OrganizationCustomDBHome.instance
		.getOrganization(oEnv, sBuyer);

		YFS_OrganizationCustomDBHome.instance
		.getOrganization(oEnv, sSeller);

		YFS_Organization oEnterpriseOrg = YFS_OrganizationCustomDBHome.instance
		.getOrganization(oEnv, sEnterprise);
		
		YFS_Organization oHubOrg = YFS_OrganizationCustomDBHome.instance.getHubOrg(oEnv);
		
		// All flags start false, so a null buyer, enterprise or hub organization counts as neither
		// dynamic nor maintaining a guide.
		boolean bBuyersRoutingIsDynamic = false;
		boolean bEnterprisesRoutingIsDynamic = false;
		boolean bHubsRoutingIsDynamic = false;
		
		boolean bEnterpriseMaintainRoutingGuide = false;
		boolean bBuyerMaintainRoutingGuide = false;
		boolean bHubMaintainRoutingGuide = false;
		
		if(oEnterpriseOrg != null)
		{
			// The enterprise and the hub are checked for OUTBOUND, and the buyer for INBOUND.
			bEnterprisesRoutingIsDynamic = oEnterpriseOrg.isRoutingDynamic("OUTBOUND");
		}
		if(oBuyerOrg != null)
		{
			bBuyersRoutingIsDynamic = oBuyerOrg.isRoutingDynamic("INBOUND");
		}
		if(oHubOrg != null)
		{
			bHubsRoutingIsDynamic = oHubOrg.isRoutingDynamic("OUTBOUND");
		}
		
		if(oEnterpriseOrg != null)
		{
			bEnterpriseMaintainRoutingGuide = oEnterpriseOrg.isRoutingGuideMaintained("OUTBOUND");
	
		}
		if(oBuyerOrg != null)
		{
			bBuyerMaintainRoutingGuide = oBuyerOrg.isRoutingGuideMaintained("INBOUND");
			
		}
		if(oHubOrg != null)
		{
			bHubMaintainRoutingGuide =  oHubOrg.isRoutingGuideMaintained("OUTBOUND");
		}
		
		String sPreferenceCode =  YFS_Freight_TermsCustomDBHome.instance
		.readTransportationPreference(oEnv, sEnterprise, sFreight) ;
		
		cat.debug("Inside determineRoutingGuideOwner:sPreferenceCode"+ sPreferenceCode);
        // A void transportation preference defaults to "01".
        if (YFCUtils.isVoid(sPreferenceCode)) {
            sPreferenceCode = "01";
        }
		// The map is written only when no party routes dynamically. Otherwise it is left
		// untouched, and it may also stay unset below.
		if(!bBuyersRoutingIsDynamic && !bEnterprisesRoutingIsDynamic && !bHubsRoutingIsDynamic ) {
			if(!bBuyerMaintainRoutingGuide && !bEnterpriseMaintainRoutingGuide) {
				// The hub is the fallback only when neither the buyer nor the enterprise maintains
				// a guide. Here oHubOrg is non-null, because this flag can be true only when it
				// is.
				if(bHubMaintainRoutingGuide) {
					oRtGuideParamsMap.put("OrganizationCode",oHubOrg.getOrganization_Code());
					oRtGuideParamsMap.put("Type","OUTBOUND");
				}
			} else {
				// Preference "01" gives the buyer priority (INBOUND), and any other code gives the
				// enterprise priority (OUTBOUND). For example, if both maintain guides and the
				// preference is "02", the enterprise is chosen with OUTBOUND.
				if(YFCUtils.equals(sPreferenceCode,"01")) {
					if(bBuyerMaintainRoutingGuide) {
				    	oRtGuideParamsMap.put("OrganizationCode",sBuyer);
						oRtGuideParamsMap.put("Type","INBOUND");
					} else if(bEnterpriseMaintainRoutingGuide) {
						oRtGuideParamsMap.put("OrganizationCode",sEnterprise);
						oRtGuideParamsMap.put("Type","OUTBOUND");
					}
				} else {	
					if(bEnterpriseMaintainRoutingGuide) {
						oRtGuideParamsMap.put("OrganizationCode",sEnterprise);
						oRtGuideParamsMap.put("Type","OUTBOUND");
					}  else if(bBuyerMaintainRoutingGuide) {
						oRtGuideParamsMap.put("OrganizationCode",sBuyer);
						oRtGuideParamsMap.put("Type","INBOUND");
					}
					
				}
				
			}
			
		}
		}
	
	
}
