/*
 * Serves two requests: a summary of planned demand and the confirmation that demand planning is
 * complete for an organization and date. For the summary, the input document supplies a sorted set
 * of group-by names and a backlog flag. These go to a demand helper chosen by the input's entity
 * element name, and each aggregate it returns is written as one Demand child using the API
 * template. For the confirmation, the required attributes are validated and the planned-on
 * timestamp is defaulted. A confirm-demand-plan record is then updated or inserted, a DemandPlan
 * document is built from the template, and a completion event is raised if one is configured.
 */
package com.pelmevel.ysc.business.resourceplanning;

import com.pelmevel.shared.dbclasses.YFS_Confirm_Demand_PlanDBHome;
import com.pelmevel.shared.dbi.YFS_Confirm_Demand_Plan;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPDemandAggregate;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPDemandHelper;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPHelperFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.ysc.business.resourceplanning.helper.common.YSCRPAbstractDemandHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class YSCDemandPlanner {
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCDemandPlanner.class.getName());

	public YFCDocument getPlannedDemandSummary(YFSContext oEnv, YFCDocument inDoc) {
        // A void input fails here with YCP0073, before any helper lookup or template fetch.
        YFCObject.assertThat(!YFCObject.isVoid(inDoc), "YCP0073");

        // Java evaluates the arguments left to right, so the group-by set is built and the backlog
        // flag is read before the demand helper is chosen.
        Collection colPlannedDemands = getPlannedDemandsForEntity(oEnv, inDoc, getGroupByAttributes(oEnv,inDoc),isBacklogToBeConsidered(oEnv,inDoc));

        YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getPlannedDemandSummary", inDoc, null);
        YFCObject.assertThat(!YFCObject.isVoid(docTemplate), "YCP0048");
        YFCElement elemTemplate = docTemplate.getDocumentElement();
        YFCObject.assertThat(!YFCObject.isVoid(elemTemplate), "YCP0048");

        cat.debug("Template Obtained: " + elemTemplate.getFirstChildElement());

        // The first child of the template root acts as the per-Demand template and is reused for
        // every aggregate.
        return getOutputDocument(colPlannedDemands,elemTemplate.getFirstChildElement());
    }

    /**
     * Each aggregate writes itself into a fresh Demand child in iteration order. An empty
     * collection yields a bare Demands root.
     */
    private YFCDocument getOutputDocument(Collection colPlannedDemands, YFCElement template){

        YFCDocument outDoc = YFCDocument.createDocument("Demands");
        YFCElement outElem = outDoc.getDocumentElement();

        for (Iterator i=colPlannedDemands.iterator(); i.hasNext(); ) {
            YFCElement childElement = outElem.createChild("Demand");
            YSCRPDemandAggregate oDateDemand = (YSCRPDemandAggregate) i.next();
            oDateDemand.getXML(childElement, template);
        }

        return outDoc;

    }

    private boolean isBacklogToBeConsidered(YFSContext oEnv, YFCDocument inDoc){

        YFCElement inElem = inDoc.getDocumentElement();
        YFCObject.assertThat(!YFCObject.isVoid(inElem), "YCP0073");
        return inElem.getBooleanAttribute("ConsiderIncompletePlannedDemandsAsBacklog");
    }

    private Collection getPlannedDemandsForEntity(YFSContext oEnv, YFCDocument inDoc, Set groupByAttributes,boolean considerBacklog) {

        YFCElement entityElement = YSCRPAbstractDemandHelper.getEntityElement(oEnv, inDoc);
        // With no entity element, an empty name goes to the factory, which then decides the
        // helper.
        String entityElementName = entityElement == null ? "" : entityElement.getNodeName();
        YSCRPDemandHelper oPlannedDemand = YSCRPHelperFactory.getInstance().getDemandHelper(entityElementName);
        return oPlannedDemand.getAggregatedDemands(oEnv, inDoc, groupByAttributes,considerBacklog);
    }

    private Set getGroupByAttributes(YFSContext oEnv, YFCDocument inDoc) {

        YFCElement inElem = inDoc.getDocumentElement();
        YFCObject.assertThat(!YFCObject.isVoid(inElem), "YCP0073");
        // The TreeSet sorts the names and drops duplicates. For example, Name values ItemID, Node
        // and ItemID give the set {ItemID, Node}.
        Set groupByAttributes = new TreeSet();

        // If GroupByAttributes is absent or void, the set stays empty.
        YFCElement elemGroupByAttributes = inElem.getChildElement("GroupByAttributes");
        if (!YFCObject.isVoid(elemGroupByAttributes)) {
            for (Iterator i=elemGroupByAttributes.getChildren(); i.hasNext(); ) {
                YFCElement elemGroupByAttribute = (YFCElement) i.next();
                groupByAttributes.add(elemGroupByAttribute.getAttribute("Name"));
            }
        }

        return groupByAttributes;
    }

    public YFCDocument confirmDemandPlanningCompletion(YFSContext ctx, YFCDocument inpDoc){
			YFCObject.assertThat(inpDoc != null, "YCP0073");
			
			YFCElement inpElem = inpDoc.getDocumentElement();
			
			// Both required attributes are checked before anything is written, so bad input leaves
			// the stored records untouched.
			if (YFCObject.isVoid(inpElem.getAttribute("PlannedForDate"))){
				throw new YFCException("YCP0360");
			}
			if(YFCObject.isVoid(inpElem.getAttribute("OrganizationCode"))){
				throw new YFCException("YCP0154");
			}
			
			String sOrganizationCode = inpElem.getAttribute("OrganizationCode");
			
			validateNode(ctx,sOrganizationCode);
			cat.debug("Input to confirmDemandPlanningCompletion: " + inpElem);
			
			// The timestamp is defaulted to database time before the lookup, so both the update
			// path and the insert path store the same value.
			if (YFCObject.isVoid(inpElem.getAttribute("PlannedOnTimestamp"))){
				cat.debug("Setting System Time");
				inpElem.setAttribute("PlannedOnTimestamp",YTimestamp.newTimestamp(ctx.getDBDate().getTime()));
			}
			// The record is looked up by the key fields in the input element. If it exists, only
			// its planned-on timestamp changes. Otherwise a new row gets the date, timestamp and
			// organization code.
			YFS_Confirm_Demand_Plan oConPlan = YFS_Confirm_Demand_PlanDBHome.getInstance().selectWithKey(ctx, inpElem);
			if (oConPlan!= null){
					cat.debug("Modifying Existing Record");
					oConPlan.setPlanned_On_Timestamp(inpElem.getYTimestampAttribute("PlannedOnTimestamp"));
					oConPlan.update();
			}
			else{
				cat.debug("Inserting New Record");
				oConPlan = YFS_Confirm_Demand_Plan.newInstance(ctx);
				oConPlan.setPlanned_For_Date(inpElem.getYDateAttribute("PlannedForDate"));
				oConPlan.setPlanned_On_Timestamp(inpElem.getYTimestampAttribute("PlannedOnTimestamp"));
				oConPlan.setOrganization_Code(sOrganizationCode);
				oConPlan.insert();
			}
				YFCDocument outDoc = YFCDocument.createDocument("DemandPlan");
				// This appends a Template child to the input document, which is read back on the
				// next line. A missing template fails with YCP0048.
				YCPTemplateManager.getInstance().appendTemplate(ctx, "confirmDemandPlanningCompletion", inpDoc);
      		YFCElement template = inpDoc.getDocumentElement().getChildElement("Template");
      		if (template == null) {
				throw new YFCException("YCP0048");
      		}
			cat.debug("Template Obtained: " + template.getFirstChildElement());      
			YFCElement  elem = oConPlan.getXML(outDoc, template.getFirstChildElement());
				// The generated element's attributes are copied onto the DemandPlan root rather
				// than nesting the element.
				outDoc.getDocumentElement().setAttributes(elem.getAttributes());
				// The event is raised only after the insert or update, so it describes the stored
				// record.
				raiseEvent(ctx,oConPlan);
			return outDoc;
	}
	private void validateNode(YFSContext oEnv, String nodeKey) {
		YCPFactory.getInstance().getShipNode(oEnv, nodeKey);
	}
  	 /**
  	  * Does nothing unless DEMAND_PLANNING_COMPLETE/ON_SUCCESS is configured to be raised. When it
  	  * is, the payload is built from the event template the same way as the API output and sent
  	  * with an empty map.
  	  */
  	 private void raiseEvent(YFSContext oEnv, YFS_Confirm_Demand_Plan oConPlan) {
			
			YFSEventManager oEventManager = new YFSEventManager();
			boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, "DEMAND_PLANNING_COMPLETE", "ON_SUCCESS");
			
			if (bEventRequired) {
				YFCDocument oDoc =  YFCDocument.createDocument("DemandPlan");
				YFCDocument oTemplateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, "DEMAND_PLANNING_COMPLETE", "ON_SUCCESS", null);
				YFCElement elem = oConPlan.getXML(oDoc, oTemplateDoc.getDocumentElement());
				oDoc.getDocumentElement().setAttributes(elem.getAttributes());
				cat.debug("Output Doc for Event:" + oDoc.getDocumentElement());
				oEventManager.raiseEvent(oEnv, new HashMap(), oDoc, "DEMAND_PLANNING_COMPLETE", "ON_SUCCESS", "");
			}
	}
}
