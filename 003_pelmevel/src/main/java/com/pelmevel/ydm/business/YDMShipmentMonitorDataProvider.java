/*
 * Answers a monitor's questions about one shipment and one shipment hold type record: dates,
 * milestones, status, hold status, calendar keys and condition matches. A date type and a subtype
 * ("01", "02" or "03") pick the requested, expected or actual date, either from the shipment's own
 * columns or from its additional dates. Condition matching first fills a data buffer from the
 * shipment key data, then builds shipment XML shaped by a monitor template, appends the rule being
 * evaluated and hands both to a condition checker. Calendar keys come from organization or ship
 * node rows read by primary key through the shipment's database context.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.monitor.YCPMonitorDataProvider;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSCondition;

import java.util.List;
import java.util.Map;

public class YDMShipmentMonitorDataProvider implements YCPMonitorDataProvider {
	private static YFCLogCategory cat = YFCLogCategory.instance(
			YDMShipmentMonitorDataProvider.class.getName());

	/**
	 * Becomes true the first time loadConditionBuf runs, so the buffer is built at most once per
	 * instance.
	 */
	private boolean bConditionBufLoaded = false;

	/**
	 * Stays null until loadConditionBuf runs, which is why getValue and conditionMatch call that
	 * method before they read the buffer.
	 */
	private YFCDataBuf mConditionBuf = null;

	private YFS_Shipment oShipment = null;

	private YFS_Shipment_Hold_Type oShipmentHoldType = null;

	/**
	 * Neither argument is checked here. The shipment is read by most methods, but the hold type is
	 * read only by getLastHoldTypeDate and isHoldTypeStatusMatched.
	 */
	public YDMShipmentMonitorDataProvider(YFS_Shipment anObj, YFS_Shipment_Hold_Type anHoldObj)
	{
		oShipment = anObj;
		oShipmentHoldType = anHoldObj;
	}

	public YFS_Shipment getShipment()
	{
		return oShipment;
	}

	public YTimestamp getDate(YFSContext ctx, String sDateTypeId, String sDateSubType)
	{
		cat.debug("getDate of shipment monitor");
		return getShipmentDate(ctx, sDateTypeId, sDateSubType);
	}

	/**
	 * SHIPMENT and DELIVERY map subtypes 01/02/03 to the shipment's requested, expected and actual
	 * columns, and PICK maps only 02 and 03, so PICK with 01 gives null. Any other type is looked
	 * up among the additional dates by date type id. A subtype outside 01 to 03 leaves the result
	 * null.
	 */
	private YTimestamp getShipmentDate(YFSContext oEnv, String sDateType, String sDateSubType)
	{
		YTimestamp retDate = null;
		if("SHIPMENT".equals(sDateType))
		{
			if("01".equals(sDateSubType))
				retDate = YTimestamp.newTimestamp(oShipment.getRequested_Shipment_Date());
			if("02".equals(sDateSubType))
				retDate = YTimestamp.newTimestamp(oShipment.getExpected_Shipment_Date());
			if("03".equals(sDateSubType))
				retDate = YTimestamp.newTimestamp(oShipment.getActual_Shipment_Date());
		} else
		if("DELIVERY".equals(sDateType))
		{
			if("01".equals(sDateSubType))
				retDate = YTimestamp.newTimestamp(oShipment.getRequested_Delivery_Date());
			if("02".equals(sDateSubType))
				retDate = YTimestamp.newTimestamp(oShipment.getExpected_Delivery_Date());
			if("03".equals(sDateSubType))
				retDate = YTimestamp.newTimestamp(oShipment.getActual_Delivery_Date());
		} else
		if("PICK".equals(sDateType))
		{
			if("02".equals(sDateSubType))
				retDate = YTimestamp.newTimestamp(oShipment.getExpected_Pick_Date());
			if("03".equals(sDateSubType))
			{
				cat.debug("getting actual pick date of shipment");
				retDate = YTimestamp.newTimestamp(oShipment.getActual_Pick_Date());
			}
		} else
		{
			List dateList = oShipment.getAdditionalDateList();
			// The loop does not stop at the first match, so when several additional dates share
			// the type, the last one wins. A null list skips the loop.
			for(int i = 0; dateList != null && i < dateList.size(); i++)
			{
				YFS_Additional_Date oAddDate = (YFS_Additional_Date)dateList.get(i);
				if(YFCCommon.equals(sDateType, oAddDate.getDate_Type_Id()))
				{
					if("01".equals(sDateSubType))
						retDate = YTimestamp.newTimestamp(oAddDate.getRequested_Date());
					if("02".equals(sDateSubType))
						retDate = YTimestamp.newTimestamp(oAddDate.getExpected_Date());
					if("03".equals(sDateSubType))
						retDate = YTimestamp.newTimestamp(oAddDate.getActual_Date());
				}
			}

		}
		// A date equal in time to the low timestamp is treated as unset. Callers therefore get
		// null both for an unset date and for an unmapped type or subtype.
		if(retDate != null && retDate.getTime() == YTimestamp.getLowTimestamp().getTime())
			retDate = null;
		return retDate;
	}

	/**
	 * A milestone is the actual date of the given type, for example the actual pick date for
	 * "PICK", or null when it is unset.
	 */
	public YTimestamp getMilestone(YFSContext ctx, String sDateTypeId)
	{
		return getShipmentDate(ctx, sDateTypeId, "03");
	}

	public YTimestamp getLastStatusDate(YFSContext ctx, String sStatus)
	{
		return oShipment.getStatus_Date();
	}

	public boolean conditionMatch(YFSContext ctx, String conditionKey, YFS_Monitor_Rule oMonitorRule)
	{
		// This must run before getShipmentMonitorTemplate, because the template lookup receives
		// mConditionBuf and would otherwise get null.
		loadConditionBuf(ctx);
		YFCElement eShipmentTemplate = getShipmentMonitorTemplate(ctx);
		YFCDocument oShipmentDoc = YFCDocument.createDocument();
		YFCElement eShipmentElem = getShipment().getXML(oShipmentDoc, eShipmentTemplate);
		// The rule element is added only when the template is null or has an EvaluatingMonitorRule
		// child, so conditions can see rule attributes only in those cases.
		YFCElement eEvaluatingMonitorRule = getEvaluatingMonitorRuleElem(oShipmentDoc, eShipmentTemplate, oMonitorRule);
		if(eEvaluatingMonitorRule != null)
			eShipmentElem.appendChild(eEvaluatingMonitorRule);
		oShipmentDoc.appendChild(eShipmentElem);
		YFSCondition oCondition = new YFSCondition();
		return oCondition.checkMatch(ctx, mConditionBuf, 1, oShipmentDoc, conditionKey);
	}

	/**
	 * A template with no EvaluatingMonitorRule child yields null, and no rule is appended. With no
	 * template at all, the rule is serialized with a null template and CalendarException is always
	 * set. CalendarException is true unless the rule's age type is "00"; for example, age type
	 * "01" gives true.
	 */
	private YFCElement getEvaluatingMonitorRuleElem(YFCDocument oOutDoc, YFCElement eShipmentTemplate, YFS_Monitor_Rule oMonitorRule)
	{
		YFCElement eEvaluatingMonitorRuleTemplate = null;
		if(eShipmentTemplate == null)
			eEvaluatingMonitorRuleTemplate = null;
		else
		if(eShipmentTemplate.getChildElement("EvaluatingMonitorRule") == null)
			return null;
		else
			eEvaluatingMonitorRuleTemplate = eShipmentTemplate.getChildElement("EvaluatingMonitorRule");
		YFCElement eEvaluatingMonitorRule = oMonitorRule.getXML(oOutDoc, eEvaluatingMonitorRuleTemplate, "EvaluatingMonitorRule");
		boolean includeAll = false;
		Map amap = eEvaluatingMonitorRuleTemplate == null ? null : eEvaluatingMonitorRuleTemplate.getAttributes();
		// A template element with no attributes counts as include-all, the same as a null
		// template.
		if(amap == null || amap.size() == 0)
			includeAll = true;
		if(includeAll || eEvaluatingMonitorRuleTemplate.hasAttribute("CalendarException"))
			eEvaluatingMonitorRule.setAttribute("CalendarException", !YFCCommon.equals("00", oMonitorRule.getAge_Type()));
		return eEvaluatingMonitorRule;
	}

	public String getValue(YFSContext ctx, String XMLName)
	{
		loadConditionBuf(ctx);
		// The cast assumes every value stored in the buffer under an XML name is a String.
		return (String)mConditionBuf.get(XMLName);
	}

	public boolean isStatusMatched(YFSContext ctx, String inStatus)
	{
		// Exact, case-sensitive comparison; a null inStatus gives false.
		return oShipment.getStatus().equals(inStatus);
	}

	private void loadConditionBuf(YFSContext ctx)
	{
		if(!bConditionBufLoaded)
		{
			mConditionBuf = new YFCDataBuf(oShipment.getShipmentKeyDataMap());
			bConditionBufLoaded = true;
		}
	}

	public Map getHeaderKeyData(YFSContext ctx)
	{
		return oShipment.getShipmentKeyDataMap();
	}

	/**
	 * Type 01 gives the buyer organization's business calendar, 02 the seller's and 03 the
	 * enterprise's. Type 04 gives the ship node's shipping calendar and 06 the receiving node's
	 * receiving calendar. Any other type, such as 05, gives null, and so does a missing
	 * organization or node row.
	 */
	public String getCalendarKey(String calendarType)
	{
		if(YFCCommon.equals(calendarType, "01"))
		{
			YFS_Organization oOrg = getOrganization(oShipment.getBuyer_Organization_Code());
			if(oOrg != null)
				return oOrg.getBusiness_Calendar_Key();
			else
				return null;
		}
		if(YFCCommon.equals(calendarType, "03"))
		{
			YFS_Organization oOrg = getOrganization(oShipment.getEnterprise_Code());
			if(oOrg != null)
				return oOrg.getBusiness_Calendar_Key();
			else
				return null;
		}
		if(YFCCommon.equals(calendarType, "02"))
		{
			YFS_Organization oOrg = getOrganization(oShipment.getSeller_Organization_Code());
			if(oOrg != null)
				return oOrg.getBusiness_Calendar_Key();
			else
				return null;
		}
		if(YFCCommon.equals(calendarType, "04"))
		{
			YFS_Ship_Node sn = getShipNode(oShipment.getShipnode_Key());
			if(sn != null)
				return sn.getShipping_Calendar_Key();
			else
				return null;
		}
		// This else belongs only to the 06 test, but every earlier branch returns, so each
		// unmatched type still reaches return null.
		if(YFCCommon.equals(calendarType, "06"))
		{
			YFS_Ship_Node sn = getShipNode(oShipment.getReceiving_Node());
			if(sn != null)
				return sn.getReceiving_Calendar_Key();
			else
				return null;
		} else
		{
			return null;
		}
	}

	private YFS_Ship_Node getShipNode(String key)
	{
		return YFS_Ship_NodeDBHome.getInstance().selectWithPK(oShipment.getDBContext(), key);
	}

	private YFS_Organization getOrganization(String key)
	{
		return YFS_OrganizationDBHome.getInstance().selectWithPK(oShipment.getDBContext(), key);
	}

	public YTimestamp getLastHoldTypeDate()
	{
		return oShipmentHoldType.getLast_Hold_Type_Date();
	}

	public boolean isHoldTypeStatusMatched(String sHoldTypeKey, String sHoldStatus)
	{
		return YFCCommon.equals(oShipmentHoldType.getHoldType().getHold_Type_Key(), sHoldTypeKey) && YFCCommon.equals(oShipmentHoldType.getStatus(), sHoldStatus);
	}

	
	/**
	 * The SHIPMENT_MONITOR_CONDITION template is tried first, and its root element serves directly
	 * as the Shipment template. Otherwise the root of the SHIPMENT_MONITOR template is fetched and
	 * its Shipment child is used. When neither template exists, YCP0048 is thrown with the
	 * transaction id, enterprise code and document type.
	 */
	private YFCElement getShipmentMonitorTemplate(YFSContext ctx)
	{
		YFCDocument eTemplateDoc = YCPTemplateManager.getInstance().getMonitorTemplate(ctx, null, "SHIPMENT_MONITOR_CONDITION", mConditionBuf);
		YFCElement eShipmentTemplate = null;
		if(eTemplateDoc != null)
			eShipmentTemplate = eTemplateDoc.getDocumentElement();
		else
		{
			eTemplateDoc = YCPTemplateManager.getInstance().getMonitorTemplate(ctx, "SHIPMENT_MONITOR", mConditionBuf);
			if(eTemplateDoc == null)
			{
				YFCException ex = new YFCException("YCP0048");
				ex.setAttribute("Tranid", "SHIPMENT_MONITOR");
				ex.setAttribute("EnterpriseCode", getShipment().getEnterprise_Code());
				ex.setAttribute("DocumentType", getShipment().getDocument_Type());
				throw ex;
			}
			YFCElement template = eTemplateDoc.getDocumentElement();
			eShipmentTemplate = template.getChildElement("Shipment", true);
		}
		return eShipmentTemplate;
	}

	public boolean ifMonitoringSubAlive()
	{
		return true;
	}
}
