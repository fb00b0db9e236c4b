/*
 * Checks each XML template found by the Ant filesets against a matching security template under
 * the sibling "apisecurity" directory, and fails the build if a security file cannot be opened or
 * the element trees disagree. execute fills the two static lookup tables, then runs validate,
 * printLog and throwFailureException for each fileset in that order. validate picks the security
 * file name (through getSecurityFileName for files directly under an "api" directory) and hands
 * both root elements to compareXML. compareXML and compareElement record findings in the instance
 * lists and maps that printLog reports and throwFailureException tests.
 */
package com.pelmevel.tools.ant.apisecurity;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;

/**
 * Ant task that checks every API template against its security template in the
 * sibling "apisecurity" directory and fails the build on missing files or nodes.
 */
public class ValidateApiTemplate extends Task {

	/**
	 * FileSet objects from nested fileset elements; the list is raw, so execute casts each element
	 * back to FileSet.
	 */
	private List filesets = new LinkedList();
	
	/**
	 * Absolute paths of templates whose security file could not be opened under either name tried;
	 * nothing clears it between filesets.
	 */
	private List<String> fileNotFoundList = new ArrayList<String>();
	/**
	 * Keyed by absolute template path, so each file keeps one node name; compareXML returns right
	 * after each put, giving at most one entry per comparison.
	 */
	private Map<String,String> nodeMissingMap = new HashMap<String,String>();
	/**
	 * Values end in "for template file : " because printLog prints the value followed by the key.
	 */
	private Map<String,String> nodeMismatchMap = new HashMap<String,String>();
	
	/**
	 * Template file names whose missing file or node findings are never recorded; static, so all
	 * task instances share it, and execute appends the names again on each run.
	 */
	private static List<String> ignoreFilesList = new ArrayList<String>();
	
	/**
	 * Exact template file name to security file name overrides, applied after the naming rule in
	 * getSecurityFileName.
	 */
	private static Map<String,String> unconventionalFileNameMap = new HashMap<String,String>();

	public void addFileset(FileSet fs) {
		this.filesets.add(fs);
	}

	@SuppressWarnings("unchecked")
	public void execute() throws BuildException {
		
		this.log("\n\nApi Security Validations for template under \\api. Starting...\n");
		
		// Both tables must be filled before validate, because validate, compareXML and
		// compareElement all consult them.
		populateIgnoreFilesList();
		
		populateUnconventionalSecurityFileName();

		try {
			// Reporting and the failure check run inside the loop, so the first fileset with any
			// finding stops the build, and a later fileset's report also repeats earlier findings.
			for (Iterator it = this.filesets.iterator(); it.hasNext();) {
				FileSet fs = (FileSet) it.next();
				DirectoryScanner ds = fs.getDirectoryScanner(project);
				File basedir = ds.getBasedir();
				String[] files = ds.getIncludedFiles();

				// Security files are looked up in basedir/apisecurity; validate resolves templates
				// against this directory's parent, which is basedir.
				File apisecurityDir = new File(basedir
						.getAbsolutePath()
						+ File.separator + "apisecurity");
				validate(files, apisecurityDir);	
				printLog();
				throwFailureException();
			}
		} finally {
		this.log("\n\nApi Security Validations for template under \\api. Finished\n");
		}
	}
	
	/**
	 * Header lines appear only for non-empty groups, while separator lines are always printed.
	 */
	private void printLog(){
		
		this.log("================================================================");
		
		if(this.nodeMissingMap.size()> 0){
		
			this.log("\nThe following nodes are not available in security template for " +
					"the respective template files ");
			this.log("Total Occurrences : "+this.nodeMissingMap.size()+"\n\n");
		}
		
		for(String filename : this.nodeMissingMap.keySet()){
			this.log("Node : "+this.nodeMissingMap.get(filename)+" :: Template : "+filename);
		}
		
		this.log("\n================================================================\n");

		
		if(this.nodeMismatchMap.size()> 0){

			this.log("\nThe template and api security XMLs do not match for following nodes : ");
			this.log("Total Occurrences : "+this.nodeMismatchMap.size()+"\n \n");
		}
			
		for(String filename : this.nodeMismatchMap.keySet()){
			this.log(this.nodeMismatchMap.get(filename)+filename);
		}

		this.log("\n================================================================\n");

		if(this.fileNotFoundList.size() > 0){
			this.log("\nThe Api Security file does not exist for following template files :");
			this.log("Total Occurrences : "+this.fileNotFoundList.size()+"\n \n ");
		}
			
		for(String filename : this.fileNotFoundList){
			this.log(filename);
		}
	}
	
	/**
	 * Throwing from here stops the build; the finally block in execute still logs the finish
	 * message.
	 */
	private void throwFailureException(){
		
		if(this.fileNotFoundList.size() > 0 || this.nodeMismatchMap.size() > 0 || this.nodeMissingMap.size() > 0){
			
			throw new BuildException("Api Security Template validation has failed due to reasons logged above.");
		}
		
	}
	
	
	
	
	private void validate(String[] files, File apisecurityDir){

		File securityFile = null;
		File templateFile = null;
		for (int i = 0; i < files.length; i++) {

			// Any relative path containing "apisecurity" is skipped, so security files picked up
			// by the fileset are not checked against themselves.
			if(files[i].contains("apisecurity"))
				continue;
			templateFile = new File(apisecurityDir.getParentFile(),files[i]);
			String filename = templateFile.getName();
			String securityFilename = templateFile.getName();
			try{
				// Only templates sitting directly in a directory named "api" get a derived name;
				// all others look for a security file with their own name.
				if(templateFile.getParent().endsWith(File.separator+"api")){
				securityFilename = getSecurityFileName(filename);				
				}
				securityFile = new File(apisecurityDir, securityFilename);
	
				FileReader fileReader = null;
				
				YFCDocument templateDoc = null;
				YFCDocument apiSecurityDoc = null;
				
				// If the template itself cannot be opened, the FileNotFoundException goes to the
				// outer catch and the template is listed as lacking a security file.
				fileReader = new FileReader(templateFile);
				if(fileReader!=null){
					templateDoc = YFCDocument.parse(fileReader);
					// Fallback: when the derived name does not exist, the template's own name is
					// tried in apisecurity; if that also fails, the outer catch records the
					// template.
					try{
						fileReader = new FileReader(securityFile);
					}catch(FileNotFoundException e2){
						securityFile = new File(apisecurityDir, filename);

						fileReader = new FileReader(securityFile);	
					}
					if(fileReader!=null){
						apiSecurityDoc = YFCDocument.parse(fileReader);
						
					compareXML(templateDoc.getDocumentElement(), apiSecurityDoc.getDocumentElement(),templateFile);
					}else{
						if(!ignoreFilesList.contains(templateFile.getName()))
							fileNotFoundList.add(templateFile.getAbsolutePath());
					}
				}
	
			
			} catch (FileNotFoundException ex) {
				
				// Ignored names are skipped here too, so a missing security file for them never
				// fails the build.
				if(!ignoreFilesList.contains(templateFile.getName()))
					fileNotFoundList.add(templateFile.getAbsolutePath());
			
			} catch (IOException ioe) {
				this.log("IO exception occured:"+ ioe.getMessage());
			} catch (Exception e){
				// Other errors, such as a StringIndexOutOfBoundsException from getSecurityFileName
				// on a name shorter than four characters, are only printed, and the loop moves on
				// without recording a finding.
				e.printStackTrace();
			}			
		}

	
	}

	
	/**
	 * Visits template elements in level order and, for each, searches a queue of candidate
	 * security elements, oldest first, for one with the same node name. A match is used up, and
	 * its children become new candidates. It returns false right after recording a missing node
	 * and true otherwise, including after a caught exception; validate ignores the result.
	 */
	public boolean compareXML (YFCElement template, YFCElement securityElem, File templateFile){	
		
		LinkedList<YFCElement> expQue = new LinkedList<YFCElement>();
		// Every addFirst paired with removeLast makes both lists first-in, first-out queues.
		expQue.addFirst(securityElem);

		LinkedList<YFCElement> outQue = new LinkedList<YFCElement>();
		outQue.addFirst(template);
		try {
			while (!outQue.isEmpty()) {
				YFCElement tmpOut = outQue.removeLast();
				String nodeName = tmpOut.getNodeName();
				boolean isFound = false;
				
				
				// A template element remains but no candidates are left, so it is reported as
				// missing.
				if (expQue.isEmpty()) {

					if(!ignoreFilesList.contains(templateFile.getName()))
						nodeMissingMap.put(templateFile.getAbsolutePath(),nodeName);
					return false;
				}
				LinkedList<YFCElement> tmpExpQue = new LinkedList<YFCElement>();
				while (!expQue.isEmpty()) {
					YFCElement tmpExp = expQue.removeLast();
					
					// The two isEmpty flags let compareElement accept a different name only when
					// the last candidate meets the last template element.
					isFound = isFound || compareElement(tmpExp, tmpOut,templateFile,expQue.isEmpty(),outQue.isEmpty());
					if (!isFound) {
						// Rejected candidates are parked so a later match can put them back; if
						// nothing matches, they stay here and expQue is left empty.
						tmpExpQue.addFirst(tmpExp);
					} else {
						for( Iterator<YFCElement> j = tmpExpQue.iterator(); j.hasNext(); )
						{
							
							YFCElement considerAgain = j.next();

							// Put back at the newest end, so they are tried after the candidates
							// still waiting.
							expQue.addFirst(considerAgain);

						}
							
						// Children of the matched security element become candidates for the
						// template's deeper elements.
						Iterator<?> i = tmpExp.getChildren();

						while (i.hasNext()) {
							YFCElement outChild = (YFCElement)i.next();

							expQue.addFirst(outChild);
						}
						break;
					}
				}
				// Example: template A with children B and D, security A with child C. A matches, C
				// becomes the only candidate, and B against C fails because D is still queued.
				// expQue is now empty and B is recorded as missing.
				if (!outQue.isEmpty() && expQue.isEmpty() && !isFound) {

					if(!ignoreFilesList.contains(templateFile.getName()))
						nodeMissingMap.put(templateFile.getAbsolutePath(),nodeName);

					return false;
				}
				
				// Template children queue behind all elements already waiting, which gives the
				// level-order walk.
				Iterator i = tmpOut.getChildren();

				while (i.hasNext()) {
					YFCElement expChild = (YFCElement) i.next();
					outQue.addFirst(expChild);
				}
					

			}	
			
		} catch (Exception ie) {
			ie.printStackTrace();
			return true;
		}
		return true;
    }
	
	
	
	/**
	 * Equal node names return true. A different name returns true only for the final pair when the
	 * file is not ignored. That pair is recorded as a mismatch rather than a missing node, and
	 * compareXML treats it as found.
	 */
	public boolean compareElement(YFCElement securityElem, YFCElement out,File templateFile,boolean emptySecurityTemplate, boolean emptyApiTemplate){ 
		
		if(!securityElem.getNodeName().equals(out.getNodeName())){			

			// In every other case a different name just means no match, so compareXML keeps
			// searching.
			if(!emptySecurityTemplate || !emptyApiTemplate || ignoreFilesList.contains(templateFile.getName())){
				return false;
			}
			
			nodeMismatchMap.put(templateFile.getAbsolutePath(),"Expected "+securityElem.getNodeName()+" Got "+out.getNodeName()+" for template file : ");
		}
		return true; 	
	}

	

	
	/**
	 * Derives "<base>_output.xml". The base is the name cut at the first "_" if that is past
	 * position 0, otherwise at ".0001", with ".xml" put back. Examples: "getOrderList.xml" gives
	 * "getOrderList_output.xml", and "createOrder.0001.xml" gives "createOrder_output.xml".
	 */
	private String getSecurityFileName(String filename){
		
		String newFileName = filename;
		
		if(filename.indexOf("_")>0 || filename.indexOf(".0001")>0){		
			 if(filename.indexOf("_")>0 && filename.indexOf(".0001") >0){
				// When both markers are present, the underscore wins, e.g. "abc_x.0001.xml"
				// becomes "abc.xml".
				newFileName = filename.substring(0,filename.indexOf("_"))+".xml";
			}else{
				if(filename.indexOf(".0001")>0)
					newFileName = filename.substring(0,filename.indexOf(".0001"))+".xml";	
				else if(filename.indexOf("_")>0)
					newFileName = filename.substring(0,filename.indexOf("_"))+".xml";	
			}			
		}		 
		// The last four characters are dropped on the assumption that they are ".xml"; a shorter
		// name throws here.
		String securityFilename = newFileName.substring(0,newFileName.length()-4)+ "_output" +".xml" ;			
		
		// Overrides are matched on the original name. For example, "ORDER_HOLD_CONDITION.0001.xml"
		// would otherwise be cut at its first underscore into "ORDER_output.xml".
		if(unconventionalFileNameMap.containsKey(filename))
			securityFilename = unconventionalFileNameMap.get(filename);	
		
		return securityFilename;
	}


	
	/**
	 * Each put replaces any earlier value for the same key, so repeated runs leave the map
	 * unchanged.
	 */
	private void populateUnconventionalSecurityFileName(){
		
		unconventionalFileNameMap.put("getLocationInventoryAudit.xml","getLocationInventoryAuditDetails_output.xml");
		unconventionalFileNameMap.put("getLocation.xml","getLocationDetails_output.xml");
		unconventionalFileNameMap.put("manageQualifiedTagVersionCompatibility.xml","manageQualifiedTagVerCompatblty_output.xml");
		unconventionalFileNameMap.put("getQualifiedTagVersionCompatibilityDetails.xml","getQualifiedTagVerCompatbltyDetails_output.xml");
		unconventionalFileNameMap.put("getQualifiedTagVersionCompatibilityList.xml","getQualifiedTagVerCompatbltyList_output.xml");
		unconventionalFileNameMap.put("getVendor.xml","getVendorDetails_output.xml");
		unconventionalFileNameMap.put("getZone.xml","getZoneDetails_output.xml");
		
		unconventionalFileNameMap.put("listZone.xml","getZoneList_output.xml");
		unconventionalFileNameMap.put("listVendor.xml","getVendorList_output.xml");
		unconventionalFileNameMap.put("listSpecialServices.xml","getSpecialServicesList_output.xml");
		unconventionalFileNameMap.put("listStatusMilestone.xml","getStatusMilestoneList_output.xml");
		unconventionalFileNameMap.put("listShipmentGroup.xml","getShipmentGroupList_output.xml");
		unconventionalFileNameMap.put("listSerial.xml","getSerialList_output.xml");
		unconventionalFileNameMap.put("listRoutingGuide.xml","getRoutingGuideList_output.xml");
		unconventionalFileNameMap.put("listPrintDocument.xml","getPrintDocumentList_output.xml");
		unconventionalFileNameMap.put("listLocationSize.xml","getLocationSizeList_output.xml");
		unconventionalFileNameMap.put("listLocation.xml","getLocationList_output.xml");
		unconventionalFileNameMap.put("listLabelPreference.xml","getLabelPreferenceList_output.xml");
		unconventionalFileNameMap.put("listHazmatCompliance.xml","getHazmatComplianceList_output.xml");
		unconventionalFileNameMap.put("listDevice.xml","getDeviceList_output.xml");
		unconventionalFileNameMap.put("listCustomer.xml","getCustomerList_output.xml");
		unconventionalFileNameMap.put("listCountProgram.xml","getCountProgramList_output.xml");
		unconventionalFileNameMap.put("listCostFactorGroup.xml","getCostFactorGroupList_output.xml");
		unconventionalFileNameMap.put("listActivity.xml","getActivityList_output.xml");
		
		unconventionalFileNameMap.put("manageRules.xml","manageRule_output.xml");
		unconventionalFileNameMap.put("ORDER_HOLD_CONDITION.0001.xml","ORDER_HOLD_CONDITION.xml");
		unconventionalFileNameMap.put("ORDER_LINE_HOLD_CONDITION.0001.xml","ORDER_LINE_HOLD_CONDITION.xml");

		
	}
	
	
	/**
	 * Each run appends the same names again; lookups only use contains, so the repeats do not
	 * change any result.
	 */
	private void populateIgnoreFilesList(){
	
		
		ignoreFilesList.add("INV_getCostFactorGroupList_output.xml");
		ignoreFilesList.add("LOAD_HOLD_CONDITION.xml");
		ignoreFilesList.add("ORDER_TRANDEP_CONDITION.xml");
		ignoreFilesList.add("SHIPMENT_HOLD_CONDITION.xml");
		
		ignoreFilesList.add("changeCapacityOverrides.xml");
		ignoreFilesList.add("circumventLooseContainerization.xml");
		ignoreFilesList.add("createDistributionRule.xml");
		ignoreFilesList.add("createLocationInventoryAudit.xml");
		ignoreFilesList.add("createLocationSize.xml");
		ignoreFilesList.add("documentParamsDescriptor.0001.xml");
		ignoreFilesList.add("documentParamsDescriptor.1001.xml");
		ignoreFilesList.add("getBarCodeTranslation.xml");
		ignoreFilesList.add("getContainerInnerPack.xml");
		ignoreFilesList.add("getCostFactorGroup.xml");
		ignoreFilesList.add("getCostFactorGroupDetail.xml");
		ignoreFilesList.add("getCountStrategy.xml");
		ignoreFilesList.add("getCustomModificationTypeDetail.xml");
		ignoreFilesList.add("getCustomer.xml");
		ignoreFilesList.add("getDataSecurityDocType.xml");
		ignoreFilesList.add("getDataSecurityEnterprise.xml");
		ignoreFilesList.add("getDataSecurityGroup.xml");
		ignoreFilesList.add("getDocTypeDeterDetails.xml");
		ignoreFilesList.add("getDocTypeDeterList.xml");
		ignoreFilesList.add("getInheritedItemOrAdditionalAttributes.xml");
		ignoreFilesList.add("getItemDetailsForSync.xml");
		ignoreFilesList.add("getItemUOMDetails.xml");
		ignoreFilesList.add("getItemUOMMasterDetails.xml");
		ignoreFilesList.add("getLabelPreference.xml");
		ignoreFilesList.add("getNodeDisposition.xml");
		ignoreFilesList.add("getNodeReceivingPreference.xml");
		ignoreFilesList.add("getOrderLine_InternalUse.xml");
		ignoreFilesList.add("getPickStrategy.xml");
		ignoreFilesList.add("getPlannedOrderList.xml");
		ignoreFilesList.add("getPlannedOrderStatus.xml");
		ignoreFilesList.add("getRoutingAction.xml");
		ignoreFilesList.add("getRoutingGuide.xml");
		ignoreFilesList.add("getRoutingGuideDetail.xml");
		ignoreFilesList.add("getRules.xml");
		ignoreFilesList.add("getShipmentGroup.xml");
		ignoreFilesList.add("getShipmentSelector.xml");
		ignoreFilesList.add("getSortStrategy.xml");
		ignoreFilesList.add("getUserForPasswordPolicy.xml");
		ignoreFilesList.add("getWaveSizeConstraints.xml");
		ignoreFilesList.add("inductTote.xml");
		ignoreFilesList.add("interopgetOrgProtocol.xml");
		ignoreFilesList.add("interopgetOrganization.xml");
		ignoreFilesList.add("listAssociation.xml");
		ignoreFilesList.add("listBarCodeTranslation.xml");
		ignoreFilesList.add("listCntrCapacityDefn.xml");
		ignoreFilesList.add("listContainer.xml");
		ignoreFilesList.add("listContainerDetail.xml");
		ignoreFilesList.add("listContainerDetailH.xml");
		ignoreFilesList.add("listContainerH.xml");
		ignoreFilesList.add("listCostFactorGroupDetail.xml");
		ignoreFilesList.add("listDataSecurityEnterprise.xml");
		ignoreFilesList.add("listDataSecurityGroup.xml");
		ignoreFilesList.add("listDeviceSubType.xml");
		ignoreFilesList.add("listNodeDisposition.xml");
		ignoreFilesList.add("listPlaActivityDeter.xml");
		ignoreFilesList.add("listRoutingGuideDetail.xml");
		ignoreFilesList.add("listShipmentSelector.xml");
		ignoreFilesList.add("listTaskType.xml");
		ignoreFilesList.add("listWaveSizeConstraint.xml");
		ignoreFilesList.add("manageDocTypeDeter.xml");
		ignoreFilesList.add("manageDocTypeDetermination.xml");
		ignoreFilesList.add("overrideAssignLane.xml");
		ignoreFilesList.add("overrideSuggestedContainerList.xml");
		ignoreFilesList.add("waveReleaseGetNodeInventory.xml");
		ignoreFilesList.add("YFSRecalculateHeaderTaxUEInput.xml");
		ignoreFilesList.add("manageClassificationPurpose.xml");
		ignoreFilesList.add("repriceOrder.xml");
		ignoreFilesList.add("listCostFactorGroup.xml");
		ignoreFilesList.add("listCustomer.xml");
		ignoreFilesList.add("listSpecialServices.xml");
		ignoreFilesList.add("listVendor.xml");
		ignoreFilesList.add("getPickLocationsForMoves.xml");
		ignoreFilesList.add("listShipmentGroup.xml");
		ignoreFilesList.add("getXrefConfigHdr.xml");
		ignoreFilesList.add("getCallOutList.xml");
		
		ignoreFilesList.add("getActivityConfigMetadataDetails.xml");
		
		ignoreFilesList.add("getOrderAddresses.xml");
		ignoreFilesList.add("manageOrderLinePriceMatch.xml");
		ignoreFilesList.add("getInteractionsForScheduledLines_GetFulfillmentSummaryDetails.xml");
		
		ignoreFilesList.add("getLoadDetailsForReverseTrailorLoad.xml");
		
		
		ignoreFilesList.add("setDatesOnOrder.xml");

		
		
	}

}
