/*
 * Drives a depth-first walk over a shipment record and its child lists, calling protected hook
 * methods that all do nothing and return null here, so a subclass overrides only the hooks it
 * needs. iteratorShipment calls doShipmentActions, then visits the ToAddress, containers, shipment
 * instructions, container details and additional dates, then calls finishShipmentActions. Each
 * list walk calls a start hook, then one do hook per element, then an end hook. The start hook's
 * result is handed to every element hook, and a parent node's do-hook result travels down as
 * parentRetVal. The template element selects which branches run and in what order, and the
 * caller's oPassThrough object reaches every hook unchanged.
 */
package com.pelmevel.ydm.business.shipment;

import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.Iterator;
import java.util.List;

/**
 * Walks a shipment and its child lists as selected by the template;
 * subclasses override the hook methods to act on each node.
 */
public class YDMShipmentIterator implements YFSAPILiterals,
															  YFSConsts,
                                                              YFSErrors,
                                                              YFSTransactionEvents,
                                                              YFSRulesDefn,
                                                              YFSStatusDefns,
                                                              YFSDatabaseTypes {
	
    /**
     * Shared by all instances; only iteratorShipment logs through it, at debug level on entry and
     * exit.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentIterator.class);

    
	/**
	 * Entry point. bStartListReads is forwarded to every list walk: true makes a walk fetch and
	 * visit its list even when the owner reports it as not loaded, while false visits only lists
	 * that are already loaded.
	 */
	public void iteratorShipment(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment,
								YFCElement template,
								boolean bStartListReads
								){
		cat.debug("<-------------- begin iteratorShipment ------------->");
		// Whatever a subclass returns here becomes parentRetVal for every child branch below the
		// shipment.
		Object retVal = doShipmentActions(oEnv, oPassThrough, oShipment, template);
		// With no template, every branch runs in this fixed order.
		if (template == null) {
			doPersonInfoToAddressActions(oEnv, oPassThrough, oShipment, retVal, null);
			iteratorContainers(oEnv, oPassThrough, oShipment, retVal, null, bStartListReads);
			iteratorInstructions(oEnv, oPassThrough, oShipment, retVal, null, bStartListReads);
			iteratorShipmentLines(oEnv, oPassThrough, oShipment, retVal, null, bStartListReads);
			iteratorAdditionalDates(oEnv, oPassThrough, oShipment, retVal, null, bStartListReads);
		}
		else {
			// With a template, only recognised child tags trigger a branch, in the order
			// getChildren returns them. Unknown tags are ignored and a repeated tag runs its
			// branch again. For example, children Containers then ToAddress visit the containers
			// first, then the address, and skip instructions, lines and dates.
			for (Iterator i = (Iterator) template.getChildren(); i.hasNext();) {
            	YFCElement tmpNode = (YFCElement)i.next();
            	String tagName = tmpNode.getTagName();
            	if ("ToAddress".equals(tagName)) {
					doPersonInfoToAddressActions(oEnv, oPassThrough, oShipment, retVal, tmpNode);
            	}
            	else if ("Containers".equals(tagName)) {
					iteratorContainers(oEnv, oPassThrough, oShipment, retVal, tmpNode, bStartListReads);
            	}
            	else if ("Instructions".equals(tagName)) {
					iteratorInstructions(oEnv, oPassThrough, oShipment, retVal, tmpNode, bStartListReads);
            	}
            	else if ("ShipmentLines".equals(tagName)) {
					iteratorShipmentLines(oEnv, oPassThrough, oShipment, retVal, tmpNode, bStartListReads);
            	}
            	else if ("AdditionalDates".equals(tagName)) {
					iteratorAdditionalDates(oEnv, oPassThrough, oShipment, retVal, tmpNode, bStartListReads);
            	}
			}
		}
		// Runs after all child branches. It receives the template, not retVal, so a subclass that
		// needs its own do-hook result here has to keep that result itself.
		finishShipmentActions(oEnv, oPassThrough, oShipment, template);
		cat.debug("<-------------- end iteratorShipment ------------->");
    }

	/**
	 * A null result from this or any other default hook simply passes down as parentRetVal or
	 * startRetVal.
	 */
	protected Object doShipmentActions(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment, 
								YFCElement template){
		return null;
	}
	protected Object finishShipmentActions(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment, 
								YFCElement template){
		return null;
	}
	protected Object doPersonInfoToAddressActions(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment, Object parentRetVal,
								YFCElement template){
		return null;
	}
	protected void iteratorContainers(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment, Object parentRetVal,
								YFCElement template,
								boolean bStartListReads){
		// startContainers runs even when the list is skipped, and endContainers runs afterwards in
		// either case, so the pair brackets the walk.
		Object startRetVal = startContainers(oEnv,oPassThrough, oShipment, parentRetVal,template,bStartListReads);
		YFCElement containerTemplate = null;
		if (template != null) {
			// The per-container template is the Container child of Containers. With no template it
			// stays null, so each container takes the no-template path in iteratorContainer.
			containerTemplate = template.getChildElement("Container",true);
		}
		// An unloaded list is skipped unless bStartListReads is true.
		if (oShipment.isContainerListLoaded() || bStartListReads ) {
			List col = oShipment.getContainerList();
			for (int i = 0; i < col.size(); i++) {
				// Each container gets the shipment's result as parentRetVal and startContainers'
				// result as startVal; iteratorContainer's return value is discarded here.
				iteratorContainer(oEnv,oPassThrough,oShipment,(YFS_Shipment_Container)col.get(i), parentRetVal, startRetVal, containerTemplate, bStartListReads);
			}
		}
		endContainers(oEnv,oPassThrough, oShipment, parentRetVal, template);
	}
	/**
	 * Visits one container: doContainerActions, then the container's own instruction list, then
	 * finishContainerActions. The do-hook result is returned and also becomes the parent of that
	 * container's instructions.
	 */
	protected Object iteratorContainer(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment,
								YFS_Shipment_Container oContainer, Object parentRetVal,
								Object startVal,
								YFCElement template,
								boolean bStartListReads){
		Object retVal = doContainerActions(oEnv,oPassThrough, oShipment, oContainer, parentRetVal, startVal, template);
		if (template == null) {
			iteratorInstructions(oEnv,oPassThrough,oShipment,oContainer,retVal,null,bStartListReads);
		}
		else {
			// Under a container template, only Instructions children are honoured. Any other tag
			// is ignored, and a template without an Instructions child means the container's
			// instructions are not walked.
			for (Iterator i = (Iterator) template.getChildren(); i.hasNext();) {
         		YFCElement tmpNode = (YFCElement)i.next();
         		String tagName = tmpNode.getTagName();
				if ("Instructions".equals(tagName)) {
					iteratorInstructions(oEnv,oPassThrough,oShipment,oContainer,retVal,tmpNode,bStartListReads);
				}
			}
		}
		// The finish hook receives the same parentRetVal and startVal as the do hook, not the do
		// hook's result.
		finishContainerActions(oEnv,oPassThrough, oShipment, oContainer, parentRetVal, startVal, template);
		return retVal;
	}

	protected Object doContainerActions(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment,
								YFS_Shipment_Container oContainer, Object parentRetVal,
								Object startVal,
								YFCElement template){
		return null;
	}
	protected Object finishContainerActions(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment,
								YFS_Shipment_Container oContainer, Object parentRetVal,
								Object startVal,
								YFCElement template){
		return null;
	}
	/**
	 * Container-level overload, chosen by the extra YFS_Shipment_Container argument. It reads the
	 * container's instruction list rather than the shipment's and calls the container variants of
	 * the start, do and end hooks. A subclass must override those variants, not the shipment-level
	 * ones, to see container instructions.
	 */
	protected void iteratorInstructions(YFSContext oEnv,
								Object oPassThrough,
								YFS_Shipment oShipment,  
								YFS_Shipment_Container oContainer, Object parentRetVal,
								YFCElement template,
								boolean bStartListReads){
		Object startRetVal = startInstructions(oEnv,oPassThrough, oShipment,oContainer, parentRetVal,template,bStartListReads);
		YFCElement instructionTemplate = null;
		if (template != null) {
			instructionTemplate = template.getChildElement("Instruction",true);
		}
		// Same rule as for containers: an unloaded list is read only when bStartListReads is true.
		if (oContainer.isContainerInstructionListLoaded() || bStartListReads ) {
			List col = oContainer.getContainerInstructionList();
			for (int i = 0; i < col.size(); i++) {
				// The result of doInstructionActions is discarded, since instructions have no
				// child branches to receive it.
				doInstructionActions(oEnv,oPassThrough,oShipment,oContainer,(YFS_Instruction_Detail)col.get(i), parentRetVal, startRetVal, instructionTemplate);
			}
		}
		endInstructions(oEnv,oPassThrough, oShipment,oContainer, parentRetVal, template);
	}
	/**
	 * Runs once per container before its instructions, even when the list is skipped; its result
	 * reaches every container-level doInstructionActions call.
	 */
	protected Object startInstructions(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment, 
								YFS_Shipment_Container oContainer, Object parentRetVal,
								YFCElement template,
								boolean bStartListReads){
		return null;
	}
	protected Object endInstructions(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment,
								YFS_Shipment_Container oContainer, Object parentRetVal, 
								YFCElement template){
		return null;
	}
	protected Object doInstructionActions(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment,
								YFS_Shipment_Container oContainer,
								YFS_Instruction_Detail oInstance, Object parentRetVal,
								Object startRetVal,
								YFCElement instructionTemplate) {
		return null;
	}
	 
	
	/**
	 * Its result is passed as startVal to both doContainerActions and finishContainerActions for
	 * every container.
	 */
	protected Object startContainers(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment, Object parentRetVal,
								YFCElement template,
								boolean bStartListReads){
		return null;
	}
	/**
	 * Runs after the last container, or straight after startContainers when the list is empty or
	 * skipped; its return value is ignored.
	 */
	protected Object endContainers(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment, Object parentRetVal, 
								YFCElement template){
		return null;
	}
	
	

	/**
	 * Shipment-level overload, called from iteratorShipment with six arguments. It walks the
	 * shipment's own instruction list through the hook variants that take no container.
	 */
	protected void iteratorInstructions(YFSContext oEnv,
								Object oPassThrough,
								YFS_Shipment oShipment, Object parentRetVal,
								YFCElement template,
								boolean bStartListReads){

		Object startRetVal = startInstructions(oEnv,oPassThrough, oShipment, parentRetVal,template,bStartListReads);

		YFCElement instructionTemplate = null;
		
		

		if (template != null) {
			instructionTemplate = template.getChildElement("Instruction",true);
		}
		
		// Uses the shipment's loaded flag, independent of any container instruction lists.
		if (oShipment.isShipmentInstructionListLoaded() || bStartListReads ) {
			List col = oShipment.getShipmentInstructionList();
			for (int i = 0; i < col.size(); i++) {
				doInstructionActions(oEnv,oPassThrough,oShipment,(YFS_Instruction_Detail)col.get(i), parentRetVal, startRetVal, instructionTemplate);
			
			}
		}
	
		endInstructions(oEnv,oPassThrough, oShipment, parentRetVal, template);
	}
	protected Object startInstructions(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment, Object parentRetVal,
								YFCElement template,
								boolean bStartListReads){
		return null;
	}
	protected Object doInstructionActions(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment,
								YFS_Instruction_Detail oInstance, Object parentRetVal,
								Object startRetVal,
								YFCElement instructionTemplate)
	{
		return null;				
	}
	protected Object endInstructions(YFSContext oEnv,
								Object oPassThrough, 
								YFS_Shipment oShipment, Object parentRetVal, 
								YFCElement template){
		return null;
	}
	/**
	 * Same start, do and end pattern over the shipment's additional date list, with the
	 * AdditionalDate child as the per-item template.
	 */
	protected void iteratorAdditionalDates(YFSContext oEnv,
						   				Object oPassThrough, 
						   				YFS_Shipment oShipment, Object parentRetVal,
						   				YFCElement template,
						   				boolean bStartListReads){
		
		Object startRetVal = startAdditionalDates(oEnv,oPassThrough, oShipment, parentRetVal,template,bStartListReads);

		YFCElement additionalDateTemplate = null;
		
		

		if (template != null) {
			additionalDateTemplate = template.getChildElement("AdditionalDate",true);
		}
		
		// When the list is not loaded and bStartListReads is false, only the start and end hooks
		// run.
		if (oShipment.isAdditionalDateListLoaded() || bStartListReads ) {
			List col = oShipment.getAdditionalDateList();
			for (int i = 0; i < col.size(); i++) {
				doAdditionalDateActions(oEnv,oPassThrough,oShipment,(YFS_Additional_Date)col.get(i), parentRetVal, startRetVal, additionalDateTemplate);
			}
		}
	
		endAdditionalDates(oEnv,oPassThrough, oShipment, parentRetVal, template);
		
		return;
	}
	
	protected Object startAdditionalDates(YFSContext oEnv,
            Object oPassThrough, 
            YFS_Shipment oShipment, Object parentRetVal,
            YFCElement template,
            boolean bStartListReads)	{
		return null;
	}
	
	/**
	 * The instructionTemplate parameter receives the AdditionalDate template from
	 * iteratorAdditionalDates.
	 */
	protected Object doAdditionalDateActions(YFSContext oEnv,
						Object oPassThrough, 
						YFS_Shipment oShipment,						
						YFS_Additional_Date oInstance, Object parentRetVal,
						Object startRetVal,
						YFCElement instructionTemplate)
	{
		return null;		
	}
	
	protected Object endAdditionalDates(YFSContext oEnv,
						Object oPassThrough, 
						YFS_Shipment oShipment, Object parentRetVal, 
						YFCElement template)
	{
		return null;
	}
	
	/**
	 * Branch selected by the ShipmentLines tag. It walks the shipment's container detail list,
	 * gated by isContainerDetailListLoaded, and passes each YFS_Container_Details element to
	 * doShipmentLineActions with the ShipmentLine child as its template.
	 */
	protected void iteratorShipmentLines(YFSContext oEnv,
						Object oPassThrough, 
						YFS_Shipment oShipment, Object parentRetVal,						
						YFCElement template,boolean bStartListReads) {
		
		Object startRetVal = startShipmentLines(oEnv,oPassThrough, oShipment, parentRetVal,template,bStartListReads);
		YFCElement shipmentLineTemplate = null;
		
		

		if (template != null) {
			shipmentLineTemplate = template.getChildElement("ShipmentLine",true);
		}
		
		if (oShipment.isContainerDetailListLoaded() || bStartListReads ) {
			
			List col = oShipment.getContainerDetailList();
			
			for (int i = 0; i < col.size(); i++) {
				doShipmentLineActions(oEnv,oPassThrough,oShipment,(YFS_Container_Details)col.get(i), parentRetVal, startRetVal, shipmentLineTemplate);
			}
		}
	
		endShipmentLines(oEnv,oPassThrough, oShipment, parentRetVal, template);
	}
	
	/**
	 * Its result is handed as startRetVal to every doShipmentLineActions call for this shipment.
	 */
	protected Object startShipmentLines(YFSContext oEnv,
            Object oPassThrough, 
            YFS_Shipment oShipment, Object parentRetVal,
            YFCElement template,boolean bStartListReads) {
		return null;
	}
	
	protected Object doShipmentLineActions(YFSContext oEnv,
						Object oPassThrough, 
						YFS_Shipment oShipment,
						YFS_Container_Details oInstance, Object parentRetVal,
						Object startRetVal,
						YFCElement template){
		return null;
	}
	
	/**
	 * Runs after the last container detail, or directly after startShipmentLines when nothing is
	 * visited; its result is ignored.
	 */
	protected Object endShipmentLines(YFSContext oEnv,
						Object oPassThrough, 
						YFS_Shipment oShipment, Object parentRetVal, 
						YFCElement template){
		return null;
	}
	
	
}
