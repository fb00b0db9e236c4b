package com.pelmevel.ydm.business.shipment;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Imports a shipment together with its lines, containers, container details, instructions,
 * tag serials, addresses and additional dates. If the History flag is sent the shipment
 * is imported into the history tables.
 * The shipment no is mandatory, otherwise YFS10460 is thrown.
 */

public class YDMImportShipment implements YFSConsts, YFSAPILiterals,YFSStatusDefns{
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMImportShipment.class);
	
	
	public static void main(String[] args) {
		try {
			// Test entry point that imports one file with a fixed user and commits; it is not used
			// by the import API itself.
			YFSContext oEnv = new YCPContext("sample_user", "importShipment");

			File x = new File("d:/Yantra/Orion/tests/Delivery/inbound/importShipment/input/importShipment_containerTag.xml");
			
			
			FileReader xml = new FileReader(x);
			YFCDocument doc = YFCDocument.parse(xml);
			
			YDMImportShipment obj = new YDMImportShipment();
			obj.importShipment(oEnv, doc);
			oEnv.commit();
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public YFCDocument importShipment(YFSContext oEnv, YFCDocument inDoc) {
		
		cat.beginTimer("importShipment");
		
		if ( YFCLogManager.verboseEnabled ) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(inDoc));
		}
		
		YFCElement rootNode =  inDoc.getDocumentElement();
		YFCDocument	outDoc = null;
		// node type 1 is an element node
		if(rootNode.getNodeType() == 1 && 
				YFCUtils.equals(rootNode.getNodeName(), "Shipment")) {
			
			outDoc = processShipmentForImport(oEnv, rootNode);
		} else {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode", "Shipment");
			ex.setAttribute("Actually received YFCNode", rootNode.getNodeName());
			throw ex;
		}
		cat.endTimer("importShipment");
		return outDoc;		
	}
	
	/**
	 * @param oEnv
	 * @param rootNode
	 * @return
	 */
	private YFCDocument processShipmentForImport(YFSContext oEnv, YFCElement rootNode) {

		//create shipment tree element
		YFS_Shipment oShipment = null;
		//check if history flag is sent then proceed accoringly.
		boolean bHistory = rootNode.getBooleanAttribute("History");
		if(bHistory) {
			oShipment = YFS_Shipment.newInstance(oEnv, true);
			//set ashistory flag to shipment instance;
			oShipment.setAttribute("History", "Y");
		}else {
			oShipment = YFS_Shipment.newInstance(oEnv);
			oShipment.setAttribute("History", "N");
		}

		// The element is copied onto the entity before massageInputXML, so defaults and generated
		// keys that massageInputXML writes to the element later are also set on the entity through
		// their setters.
		oShipment.setAttributes(rootNode);
		
		// if shipment key is not sent then only generate the same from the db.
		if(YFCUtils.isVoid(oShipment.getShipment_Key())) {
			String sKey = YFS_ShipmentDBHome.getInstance().getUniqueKey(oEnv, YFS_Shipment.getTableCode());
			oShipment.setShipment_Key(sKey);
		}
		
		//massage input xml  before saving to the database table.
		massageInputXML(oEnv, rootNode, oShipment, bHistory);

		// Runs after massaging, so it sees the resolved line, container and address data, and
		// before updateRecursive so a failing check saves nothing.
		oShipment.validateNodesForShipment(oEnv, oShipment);

		//save the data to database
		oShipment.updateRecursive();
		
		//raise import shipment event
		raiseEvent(oEnv, oShipment);

		YFCDocument outDoc = createAPIOutput(oEnv, oShipment);
		
		cat.debug(" ^^^ API output :" + outDoc.getDocumentElement().getString());
				
		return outDoc;
	}

	/**
	 * @param oEnv
	 * @param oShipmentElem
	 * @param oShipment
	 */
	private void massageInputXML(YFSContext oEnv, YFCElement oShipmentElem, YFS_Shipment oShipment, boolean bHistory) {

		massageShipmentHeader(oEnv, oShipmentElem, oShipment);
		
		
		//for a single order shipment without order header key resolve the order from the shipment header
		if(YFCObject.equals(oShipmentElem.getAttribute("IsSingleOrder"), "Y") 
				&& YFCUtils.isVoid(oShipmentElem.getAttribute("OrderHeaderKey"))){
			// Runs after massageShipmentHeader, so the OrderAvailableOnSystem flags are already
			// set; reads the order no from the shipment element itself and writes the resolved
			// OrderHeaderKey back onto it, which the next line copies to the entity.
			populateOrderAttributes(oEnv, oShipment, oShipmentElem);
			oShipment.setOrder_Header_Key(oShipmentElem.getAttribute("OrderHeaderKey"));
		}
		
		List oShipmentLineList = new ArrayList();
		
		YFCElement oShipmentLinesElem = oShipmentElem.getChildElement("ShipmentLines");
		if(oShipmentLinesElem != null) {
			massageShipmentLineElem(oEnv, oShipment,oShipmentLineList, oShipmentLinesElem, bHistory);
			// Set on both the element and the entity whenever a ShipmentLines element exists, even
			// when it has no children.
			oShipmentElem.setAttribute("LinesEntered", "Y");
			oShipment.setLines_Entered("Y");
		}
			
		//keep a list of containers. 
		//the shipment lines above are used to verify the container details data
		List oContainerList = new ArrayList();
		YFCElement oContainersElem = oShipmentElem.getChildElement("Containers");
		if(oContainersElem != null) {
			massageContainerElem(oEnv, oContainersElem, oContainerList, oShipment, oShipmentLineList, bHistory);
			// The containerized flag follows whether a Containers element is present, not whether
			// it holds any container.
			oShipment.setShipment_Containerized_Flag("Y");
		} else
			oShipment.setShipment_Containerized_Flag("N");		
		
		//Shipment Instructions
		List oInstructionsList = new ArrayList();
		YFCElement oInstrElem = oShipmentElem.getChildElement("Instructions");
		if(oInstrElem != null) {
			validateInstructionElem(oEnv, null,oShipment, null, oInstructionsList, oInstrElem, bHistory);
		}
		
		//Saving PersonInfo Address
		YFCElement oToPersonInfoElem = oShipmentElem.getChildElement("ToAddress");
		if(oToPersonInfoElem!= null) {
			String sToAddrKey = setPersonInfoToAddress(oEnv, oShipment, oToPersonInfoElem);
			oShipmentElem.setAttribute("ToAddressKey", sToAddrKey);		
			// The address child is swapped for its person info key so only the key remains on the
			// shipment element.
			oShipmentElem.removeChild(oToPersonInfoElem);						
		}

		//Saving PersonInfo Address
		YFCElement oFromPersonInfoElem = oShipmentElem.getChildElement("FromAddress");
		if(oFromPersonInfoElem!= null) {
			String sFromAddrKey = setPersonInfoFromAddress(oEnv, oShipment, oFromPersonInfoElem);
			oShipmentElem.setAttribute("FromAddressKey", sFromAddrKey);	
			oShipmentElem.removeChild(oFromPersonInfoElem);						
		}		
		
		//Additional dates
		List oAddnDatesList = new ArrayList();
		YFCElement oAddDatesElem = oShipmentElem.getChildElement("AdditionalDates");
		if(oAddDatesElem != null) {
			validateAdditionalDateElem(oEnv, oShipment, oAddnDatesList, oAddDatesElem, bHistory);
		}

	}
	
	
	/**
	 * Process Shipment lines check for reference to orders etc
	 */
	private void massageShipmentLineElem(YFSContext oEnv, YFS_Shipment oShipment, List oShipmentLineList, YFCElement oShipmentLinesElem, boolean bHistory) {
		
		for(Iterator iter = (Iterator) oShipmentLinesElem.getChildren(); iter.hasNext();) {
			YFCElement oShipmentLineElem = (YFCElement)iter.next();
			// resolve the order referenced by the line through order no or order header key
			populateOrderAttributes(oEnv, oShipment, oShipmentLineElem);

			// A missing line key is generated before setAttributes, so container details can later
			// match this line by key.
			if(YFCUtils.isVoid(oShipmentLineElem.getAttribute("ShipmentLineKey"))) {
				String sKey = YFS_Shipment_LineDBHome.getInstance().getUniqueKey(oEnv, YFS_Shipment_Line.getTableCode());
				oShipmentLineElem.setAttribute("ShipmentLineKey" , sKey);
			}
			
			cat.debug("massageShipmentLineElem 2 :" + bHistory);
			YFS_Shipment_Line oShipmentLine = null;
			//check if history flag is sent then proceed accoringly.
			if(bHistory) {
				oShipmentLine = YFS_Shipment_Line.newInstance(oEnv, true);
				oShipmentLine.setAttribute("History", "Y");
			}else {
				oShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
				oShipmentLine.setAttribute("History", "N");
			}
			cat.debug("oShipmentLine instance of 1 :" + oShipmentLine.getClass().toString());
			
			// The shipment key is forced onto each line, replacing any value sent for that line.
			oShipmentLineElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			oShipmentLine.setAttributes(oShipmentLineElem);
			cat.debug("massageShipmentLineElem 2 :" + oShipmentLineElem);
			cat.debug("massageShipmentLineElem 2 :" + oShipmentLine.getAttribute("History"));

			YDMShipmentValidator.getInstance().validateItemId(oEnv, oShipment, oShipmentLine);
			YDMShipmentValidator.getInstance().validateShipmentLineNo(oEnv, oShipment, oShipmentLine);
			
			//massage instructions
			List oInstructionsList = new ArrayList();
			YFCElement oInstrElem = oShipmentLineElem.getChildElement("Instructions");
			if(oInstrElem !=null) {
				validateInstructionElem(oEnv, oShipmentLine, oShipment, null, oInstructionsList, oInstrElem, bHistory);
			}
			
			YFCElement oTagSerialElem = oShipmentLineElem.getChildElement("ShipmentTagSerials");
			if(oTagSerialElem !=null) {
				updateTagSerials(oEnv, oShipmentLine, oTagSerialElem, bHistory);
			}
			
			cat.debug("oShipmentLine instance of 2 :" + oShipmentLine.getClass().toString());
			// Only lines that pass validation are added; the list is later used to match container
			// details.
			oShipmentLineList.add(oShipmentLine);
		}
		oShipment.setShipmentLineList(oShipmentLineList);
	}
	
	
	/**
	 * Process ShipmentTag Serials
	 */
	private void updateTagSerials(YFSContext oEnv, 
									 YFS_Shipment_Line oShipmentLine,
									 YFCElement oTagSerialElem,
									 boolean bHistory) {
		List tagSerialList = new ArrayList ();
		for(Iterator iter = (Iterator) oTagSerialElem.getChildren(); iter.hasNext();) {
			YFCElement oElem = (YFCElement)iter.next();
			YFS_Shipment_Tag_Serial oInstance = null;
			//check if history flag is sent then proceed accoringly.
			if(bHistory) {
				oInstance = YFS_Shipment_Tag_Serial.newInstance(oEnv, true);
				oInstance.setAttribute("History", "Y");
			}else {
				oInstance = YFS_Shipment_Tag_Serial.newInstance(oEnv);
				oInstance.setAttribute("History", "N");
			}
			
			oInstance.setAttributes(oElem);
			
			// Null only for callers that pass no line; the validator is still called with it.
			if(oShipmentLine != null) {
				oInstance.setShipmentLine(oShipmentLine);
			}

			YDMShipmentValidator.getInstance().validateTagInfo(oEnv, oShipmentLine, oInstance);
			tagSerialList.add(oInstance);
		}
		// With no line the built list is dropped.
		if(oShipmentLine!=null)
			oShipmentLine.setShipmentTagSerialList(tagSerialList);
	}
	
	
	/**
	 * Process Shipment Containers.
	 */
	private void massageContainerElem(YFSContext oEnv, YFCElement oContainersElem, List oContainerList,  YFS_Shipment oShipment, List oShipmentLineList, boolean bHistory) {
		
		for(Iterator iter = (Iterator) oContainersElem.getChildren(); iter.hasNext();) {
			YFCElement oContainerElem = (YFCElement)iter.next();
		
			YFS_Shipment_Container oContainer = null;
			//check if history flag is sent then proceed accoringly.
			if(bHistory) {
				oContainer = YFS_Shipment_Container.newInstance(oEnv, true);
				oContainer.setAttribute("History", "Y");
			}else {
				oContainer = YFS_Shipment_Container.newInstance(oEnv);
				oContainer.setAttribute("History", "N");
			}
			oContainer.setAttributes(oContainerElem);
			
			cat.debug("massageContainerElem 1 :" + bHistory);
			cat.debug("massageContainerElem 2 :" + oContainerElem);
			cat.debug("massageContainerElem 2 :" + oContainer.getAttribute("History"));
			
			YDMShipmentValidator.getInstance().validateConatinerNo(oEnv, oShipment, oContainer);
			
			//imported containers hold no other containers
			oContainerElem.setAttribute("HasOtherContainers", "N"); 
			oContainer.setHas_Other_Containers("N");
			
			oContainer.setShipment(oShipment);
			
			List oContainerDetailsList = new ArrayList();
			YFCElement oContainerDetailsElem = oContainerElem.getChildElement("ContainerDetails");
			if(oContainerDetailsElem != null) {
				massageContainerDetailElem(oEnv, oShipment, oContainer,oContainerDetailsList, oContainerDetailsElem, oShipmentLineList, bHistory);
			}
			
			//Shipment Instructions
			List oInstructionsList = new ArrayList();
			YFCElement oInstrElem = oContainerElem.getChildElement("Instructions");
			if(oInstrElem != null) {
				validateInstructionElem(oEnv, null,oShipment, oContainer, oInstructionsList, oInstrElem, bHistory);
			}
			
			oContainerList.add(oContainer);
		}	
		oShipment.setContainerList(oContainerList);
	}	
	
	/**
	 * Saves the address to the person info table and sets it as the to address of the shipment.
	 * @param oEnv
	 * @param oShipment
	 * @param eAddress
	 * @return the person info key of the saved address
	 */
	private String setPersonInfoToAddress(YFSContext oEnv, 
						  		 	YFS_Shipment oShipment, 
						  		 	YFCElement eAddress) {
		YFS_Person_Info oPI = getPersonInfo(oEnv, oShipment, eAddress);
		oShipment.setToAddress(oPI);
		oShipment.setTo_Address_Key( oPI.getPerson_Info_Key());
		return oPI.getPerson_Info_Key();
	}
	
	private String setPersonInfoFromAddress(YFSContext oEnv, 
				 		YFS_Shipment oShipment, 
				 		YFCElement eAddress) {
		YFS_Person_Info oPI = getPersonInfo(oEnv, oShipment, eAddress);
		oShipment.setFromAddress(oPI);
		oShipment.setFrom_Address_Key( oPI.getPerson_Info_Key());
		return oPI.getPerson_Info_Key();
	}
	/**
	 * @param oEnv
	 * @param oShipment
	 * @param eAddress
	 * @return
	 */
	private YFS_Person_Info getPersonInfo(YFSContext oEnv, YFS_Shipment oShipment, YFCElement eAddress) {
		// A person info record is saved for every address element, even when the same address is
		// sent twice; the validator may reject a blank one first.
		YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
		oPI.readXML(eAddress);
		YDMShipmentValidator.getInstance().validateIfBlankPersonInfo(oEnv, oShipment, oPI, eAddress.getTagName());
		oPI.update();
		return oPI;
	}
	
	/**
	 * @param oEnv
	 * @param oShipment
	 * @param oAddnDatesList
	 * @param oAddDatesElem
	 */
	private void validateAdditionalDateElem(YFSContext oEnv,
										YFS_Shipment oShipment, 
										List oAddnDatesList,
										YFCElement oAddDatesElem,
										boolean bHistory) {
		for(Iterator iter = (Iterator) oAddDatesElem.getChildren(); iter.hasNext();) {
			YFCElement oElem = (YFCElement)iter.next();
			YFS_Additional_Date oInstance = null;
			//check if history flag is sent then proceed accoringly.
			if(bHistory) {
				oInstance = YFS_Additional_Date.newInstance(oEnv, true);
				oInstance.setAttribute("History", "Y");
			}else {
				oInstance = YFS_Additional_Date.newInstance(oEnv);
				oInstance.setAttribute("History", "N");
			}
			
			oInstance.setAttributes(oElem);
			oInstance.setShipment(oShipment);
			
			YDMShipmentValidator.getInstance().validateAdditionalDate(oEnv, oShipment, oInstance);
			oAddnDatesList.add(oInstance);
		}
		oShipment.setAdditionalDateList(oAddnDatesList);
	}
	
	/**
	 * Method validateInstructionElem
	 * @param oEnv
	 * @param oShipmentLine
	 * @param oShipment
	 * @param oInstrElem
	 */
	private void validateInstructionElem(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment, YFS_Shipment_Container oContainer,List oInstrList, YFCElement oInstrElem, boolean bHistory) {
		for(Iterator iter = (Iterator) oInstrElem.getChildren(); iter.hasNext();) {
			YFCElement oElem  = (YFCElement)iter.next();
			YFS_Instruction_Detail oInstance = null;
			//check if history flag is sent then proceed accoringly.
			if(bHistory) {
				oInstance = YFS_Instruction_Detail.newInstance(oEnv, true);
				oInstance.setAttribute("History", "Y");
			}else {
				oInstance = YFS_Instruction_Detail.newInstance(oEnv);
				oInstance.setAttribute("History", "N");
			}
			
			oInstance.setAttributes(oElem);   

			//link the instruction to the line, else to the container, else to the shipment.
			if(oShipmentLine != null)
				oInstance.setShipmentLine(oShipmentLine);
			else if(oContainer != null)
				oInstance.setShipmentContainer(oContainer);
			else if(oShipment != null)
				oInstance.setShipment(oShipment);
			
			//validate for setting the appropriate params in instance.
			YDMShipmentValidator.getInstance().validateInstruction(oEnv, oShipmentLine, oShipment, oContainer, oInstance);
			oInstrList.add(oInstance);
		}
		if(oShipmentLine!= null)
			oShipmentLine.setShipmentLineInstructionList(oInstrList);
		else if(oContainer!=null)
			oContainer.setContainerInstructionList(oInstrList);
		else if(oShipment != null)
			oShipment.setShipmentInstructionList(oInstrList);
	}
		
	/**
	 * Method massageContainerDetailElem
	 * @param oEnv
	 * @param oShipment
	 * @param oContainer
	 * @param oContainerDetailsList
	 * @param oContainerDetailsElem
	 * @param oShipmentLineList
	 */
	private void massageContainerDetailElem(YFSContext oEnv, 
											YFS_Shipment oShipment, 
											YFS_Shipment_Container oContainer, 								
											List oContainerDetailsList, 
											YFCElement oContainerDetailsElem, 
											List oShipmentLineList, 
											boolean bHistory) {
		
		for(Iterator iter = (Iterator) oContainerDetailsElem.getChildren(); iter.hasNext();) {
			YFCElement oContainerDetailElem = (YFCElement) iter.next();
			
			//Inside each oContainerDetailElem there may be a shipment line element
			YFCElement oShipmentLineElem = oContainerDetailElem.getChildElement("ShipmentLine");
			
			//create a shipment line instance
			YFS_Shipment_Line oShipmentLine = YFS_Shipment_Line.newInstance(oEnv);
			//	if shipment line in container detail is defined then set the same.
			if(oShipmentLineElem !=null) {
				oShipmentLine.setAttributes(oShipmentLineElem);
				oShipmentLine.setShipment_Key(oShipment.getShipment_Key());
			}else {  // for for this container detail line assign the shipment line key.
				oShipmentLine.setShipment_Line_Key(oContainerDetailElem.getAttribute("ShipmentLineKey"));
			}
				
			 //find the index of this object in the shipment line list
			int iIndex= oShipmentLineList.indexOf(oShipmentLine);
			if(iIndex<0) {
				// A container detail whose line is not among the imported shipment lines rejects
				// the whole import.
				YFCException yex = new YFCException("YDM00073");
				if(oShipmentLineElem != null) {
					//set the same attributes in same order
					yex.setAttributes(oShipmentLineElem.getAttributes());
				}
				yex.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
				throw yex;
			}
			// Keys and item data are taken from the matched line in the list, not from the probe,
			// so the detail carries the generated or resolved keys of the real line.
			YFS_Shipment_Line oTmpShipmentLine = (YFS_Shipment_Line)oShipmentLineList.get(iIndex); 
			
			//overwrite the comeing information
			oContainerDetailElem.setAttribute("ShipmentLineKey", oTmpShipmentLine.getShipment_Line_Key());
			oContainerDetailElem.setAttribute("OrderHeaderKey", oTmpShipmentLine.getOrder_Header_Key());
			oContainerDetailElem.setAttribute("OrderLineKey", oTmpShipmentLine.getOrder_Line_Key());
			oContainerDetailElem.setAttribute("OrderReleaseKey", oTmpShipmentLine.getOrder_Release_Key());
			oContainerDetailElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());

			//remove shipmentLine childnode from input xml.
			if(oShipmentLineElem != null)
				oContainerDetailElem.removeChild(oShipmentLineElem);
				
			YFS_Container_Details oContainerDetail = null;
			//check if history flag is sent then proceed accoringly.
			if(bHistory) {
				oContainerDetail = YFS_Container_Details.newInstance(oEnv, true);
				oContainerDetail.setAttribute("History", "Y");
			}else {
				oContainerDetail = YFS_Container_Details.newInstance(oEnv);
				oContainerDetail.setAttribute("History", "N");
			}
			oContainerDetail.setAttributes(oContainerDetailElem);
			// shipment container set here for container detail
			oContainerDetail.setShipmentContainer(oContainer);



			cat.debug("massageContainerDetailElem 1 :" + bHistory);
			cat.debug("massageContainerDetailElem 2 :" + oContainerDetailElem);
			cat.debug("massageContainerDetailElem 2 :" + oContainerDetail.getAttribute("History"));
			// item id from the container 
			if(YFCUtils.isVoid(oContainerDetail.getItem_Id())) {
				// Copy from ship line.
				oContainerDetail.setItem_Id(oTmpShipmentLine.getItem_Id());
				oContainerDetail.setUom(oTmpShipmentLine.getUom());				
			}
			
			YDMShipmentValidator.getInstance().validateItemId(oEnv, oShipment, oContainerDetail);
			oContainerDetailsList.add(oContainerDetail);
		}
		oContainer.setContainerDetailList(oContainerDetailsList);
	}
	
	/**
	 * @param oEnv
	 * @param oShipmentElem
	 * @param oShipment
	 */
	private void massageShipmentHeader(YFSContext oEnv, 
										YFCElement oShipmentElem, 
										YFS_Shipment oShipment) {
		
		// shipment no is mandatory
		if(YFCUtils.isVoid(oShipment.getShipment_No())) {
			YFCException ex = new YFCException("YFS10460");
			ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
			throw ex;
		}
		
		YDMShipmentValidator.getInstance().validateEnterprise(oEnv, oShipment);
		YDMShipmentValidator.getInstance().validateSellerOrganization(oEnv, oShipment);
		YDMShipmentValidator.getInstance().validateBuyerOrganization(oEnv, oShipment);
		YDMShipmentValidator.getInstance().validateDocumentType(oEnv, oShipment);
		
		oShipment.setHas_Other_Shipments("N");
		
		YDMShipmentValidator.getInstance().validatePipeline(oEnv, oShipment);
		YDMShipmentValidator.getInstance().validateStatus(oEnv, oShipment);
		
		//Need to set these values as default values. thsi info must not come from the xml.
		oShipmentElem.setAttribute("ShipmentClosedFlag", "Y");
		oShipmentElem.setAttribute("ShipmentConfirmUpdatesDone", "Y");
		oShipmentElem.setAttribute("ShipmentDeliverUpdatesDone", "Y");
		oShipmentElem.setAttribute("ShipmentPlannedFlag", "N");
		
		oShipment.setShipment_Closed_Flag("Y");				
		oShipment.setShipment_Confirm_Updates_Done("Y");
		oShipment.setShipment_Deliver_Updates_Done("Y");
		oShipment.setShipment_Planned_Flag("N");

		//if void default to yes
		setOrderAvailableOnSystemFlag(oShipmentElem, oShipment);
		
	}
	
	/**
	 * Per-instance state written by setOrderAvailableOnSystemFlag and read by
	 * populateOrderAttributes, so an instance is meant for one import at a time; a second import
	 * on the same object keeps a "may be" result from the earlier one, since nothing resets
	 * _bOrderMayBeOnSystem to false.
	 */
	private boolean _bOrderAvailableOnSystem = true;
	private boolean _bOrderMayBeOnSystem = false;
	/**
	 * @param oShipmentElem
	 */
	private void setOrderAvailableOnSystemFlag(YFCElement oShipmentElem, YFS_Shipment oShipment) {
		//if void default to yes
		if(YFCCommon.equals(oShipmentElem.getAttribute("OrderAvailableOnSystem"), "N")) {
			// An explicit "N" lets a line reference an order that is not found without raising
			// YFS10003; the element attribute is left as sent.
			_bOrderAvailableOnSystem = false;
			oShipment.setOrder_Available_On_System("N");
		}
		else if (YFCCommon.equals(oShipmentElem.getAttribute("OrderAvailableOnSystem"), "M")) { //MAY BE
			oShipmentElem.setAttribute("OrderAvailableOnSystem", "M");
			oShipment.setOrder_Available_On_System("M");
			_bOrderAvailableOnSystem = true;
			_bOrderMayBeOnSystem = true;
		} 
		else {
			// Any other value, including a missing attribute, is normalised to "Y" on both the
			// element and the entity, which makes an unknown order a hard error.
			oShipmentElem.setAttribute("OrderAvailableOnSystem", "Y");
			oShipment.setOrder_Available_On_System("Y");
			_bOrderAvailableOnSystem = true;
		}
	}
	
	private boolean isOrderMayBeOnSystem() {
		return _bOrderMayBeOnSystem;
	}
	
	private boolean getOrderAvailableOnSystemFlag() {
		return _bOrderAvailableOnSystem;
	}
	
	/**
	 * @param oEnv
	 * @param oShipment
	 * @param oShipmentLineElem
	 */
	private void populateOrderAttributes(YFSContext oEnv, YFS_Shipment oShipment, YFCElement oShipmentLineElem) {

		YFS_Order_Header oOrder = null;
		String sOrderHeaderKey = oShipmentLineElem.getAttribute("OrderHeaderKey");
		String sOrderNo = oShipmentLineElem.getAttribute("OrderNo");
		String sEnterprise = oShipment.getEnterprise_Code();
		// The order no takes precedence; the header key is used only when no order no is sent, and
		// a sent header key is then replaced by the key of the order found by number.
		if(YFCUtils.isVoid(sOrderNo)) {
			// without an order no the order is looked up by its order header key.
			if(! YFCUtils.isVoid(sOrderHeaderKey)) {
				// With History "Y" the order is read from the history order tables, so shipment
				// and order come from the same set of tables.
				if("Y".equals((String)oShipment.getAttribute("History"))) {
					oOrder = YFS_Order_Header_HDBHome.getInstance().selectWithPK(oEnv, sOrderHeaderKey);
				}else {
					oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPK(oEnv, sOrderHeaderKey);
				}
			}
		}else {
			
			PLTQueryBuilder builder = getOrderHdrWhereClause(sOrderNo, sEnterprise
																,oShipment.getDocument_Type());
			if("Y".equals((String)oShipment.getAttribute("History"))) {
				oOrder = YFS_Order_Header_HDBHome.getInstance().selectWithWhere(oEnv, builder);
			}else {
				oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithWhere(oEnv, builder);
			}
			
			if(oOrder !=null)
				oShipmentLineElem.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
		}
		
		//null check if mandatory exceptions should be thrown.
		// after checking just set other attributes. check if order line is void then set it.
		if( oOrder == null) {
			// Only the "Y" case reaches this branch: "N" clears the first flag and "M" sets the
			// second.
			if(getOrderAvailableOnSystemFlag() && !isOrderMayBeOnSystem())
			{
				
				YFCException ex = new YFCException("YFS10003");
				ex.setAttribute("Element", "ShipmentLine");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				ex.setAttribute("EnterpriseCode", sEnterprise);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
				ex.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
				throw ex;
			}else if (isOrderMayBeOnSystem() && ! YFCObject.isVoid(sOrderHeaderKey)) {
				//if order is may be on the system and if user has sent order header key
				//then throw error
				YFCException ex = new YFCException("YFS10003");
				ex.setAttribute("Element", "ShipmentLine");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				ex.setAttribute("EnterpriseCode", sEnterprise);
				ex.setAttribute("OrderNo", sOrderNo);
				ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
				ex.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
				throw ex;
			}
			// dont throw error as this order may not be in the system
			
		} else {
			// only shipment line elements get the order no, order line and order release attributes
			if(YFCUtils.equals(oShipmentLineElem.getNodeName(), "ShipmentLine")) {
				oShipmentLineElem.setAttribute("OrderNo", oOrder.getOrder_No());
				populateOrderLineAttributes(oEnv, oShipment, oOrder, oShipmentLineElem);
				populateOrderReleaseAttributes(oEnv, oShipment, oOrder, oShipmentLineElem);
			}
		}
	}
	
	/**
	 * @param sOrderNo
	 * @param sEnterprise
	 * @param documentType
	 * @return
	 */
	PLTQueryBuilder getOrderHdrWhereClause(String sOrderNo, String sEnterprise, String documentType) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ENTERPRISE_KEY", "=", sEnterprise);
		builder.appendAND();
		builder.appendString("ORDER_NO", "=", sOrderNo);
		builder.appendAND();
		builder.appendString("DOCUMENT_TYPE", "=", documentType);
		return builder;
	}
	
	/**
	 * @param oEnv
	 * @param oShipment
	 * @param oOrder
	 * @param oShipmentLineElem
	 */
	private void populateOrderLineAttributes(YFSContext oEnv, 
						YFS_Shipment oShipment,
						YFS_Order_Header oOrder,
						YFCElement oShipmentLineElem) {

		//search for order lines.
		String sLineKey =  oShipmentLineElem.getAttribute("OrderLineKey");
		long lPrimeLineNo = oShipmentLineElem.getLongAttribute("PrimeLineNo", 0);
		long lSubLineNo = oShipmentLineElem.getLongAttribute("SubLineNo", 0);

		
		// Lookup by key or by prime and sub line numbers; 0 stands for "not sent".
		YFS_Order_Line oLine = oOrder.getOrderLine(oEnv, sLineKey, lPrimeLineNo, lSubLineNo);
		if(oLine == null) {
			YFCException ex = new YFCException("YFS10009");
			ex.setAttribute("Element", "ShipmentLine");
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", sLineKey);
			ex.setAttribute("PrimeLineNo", String.valueOf(lPrimeLineNo));
			ex.setAttribute("SubLineNo", String.valueOf(lSubLineNo));
			ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
			ex.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			throw ex;
		}
		if(YFCUtils.isVoid(sLineKey))
			oShipmentLineElem.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
		
		// A PrimeLineNo or SubLineNo of 0 is taken as missing and replaced by the value of the
		// order line found.
		if(lPrimeLineNo ==0) 
			oShipmentLineElem.setAttribute("PrimeLineNo", oLine.getPrime_Line_No());
		if(lSubLineNo==0)
			oShipmentLineElem.setAttribute("SubLineNo", oLine.getSub_Line_No());		
	}
	
	/**
	 * do a brute forece search over the release key
	 * @param oEnv
	 * @param sReleaseKey
	 * @param lReleaseNo
	 * @param oOrder
	 * @return
	 */
	private YFS_Order_Release getOrderRelease(YFSContext oEnv, String sReleaseKey, long lReleaseNo, YFS_Order_Header oOrder) {
		YFS_Order_Release oRelease = null;
		
		List colOrderReleases = oOrder.getOrderReleaseList();
		// do brute force search over this relase to find out if we have an approporiate one
		for (int i = 0; i<colOrderReleases.size() ; i++) {
			YFS_Order_Release tempRelease = (YFS_Order_Release)colOrderReleases.get(i);
			if(!YFCUtils.isVoid(sReleaseKey)) {
				if(YFCUtils.equals(tempRelease.getOrder_Release_Key() ,sReleaseKey)) {
					oRelease = tempRelease;
					break;
				}
			}else if(tempRelease.getRelease_No() == lReleaseNo) {
				oRelease = tempRelease;
				break;
			}
		}
		return oRelease;
	}
	
	/**
	 * @param oEnv
	 * @param oShipment
	 * @param oOrder
	 * @param oShipmentLineElem
	 */
	private void populateOrderReleaseAttributes(YFSContext oEnv, 
								YFS_Shipment oShipment, 
								YFS_Order_Header oOrder, 
								YFCElement oShipmentLineElem) {
		
		//Here aafter do the checks for the order release key.
		String sReleaseKey = oShipmentLineElem.getAttribute("OrderReleaseKey");
		long lReleaseNo = oShipmentLineElem.getLongAttribute("ReleaseNo", 0);
		// nothing to resolve if neither the release no nor the release key is sent
		if(lReleaseNo == 0) {
			if(YFCUtils.isVoid(sReleaseKey)){
				return;
			}
			YFS_Order_Release oRelease = getOrderRelease(oEnv, sReleaseKey, 0, oOrder);
			if(oRelease == null){ 
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("Element", "ShipmentLine");
				ex.setAttribute("OrderReleaseKey", sReleaseKey);
				ex.setAttribute("OrderHeaderKey",oOrder.getOrder_Header_Key());
				ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
				ex.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
				throw ex;
			}
			oShipmentLineElem.setAttribute("ReleaseNo", oRelease.getRelease_No());
		} else {
			// When both ReleaseNo and OrderReleaseKey are sent, neither is checked against the
			// order.
			if(YFCUtils.isVoid(sReleaseKey)) {
				YFS_Order_Release oRelease = getOrderRelease(oEnv, "", lReleaseNo, oOrder);
				if(oRelease == null){ 
					YFCException ex = new YFCException("YFS10001");
					ex.setAttribute("Element", "ShipmentLine");
					ex.setAttribute("ReleaseNo", String.valueOf(lReleaseNo));
					ex.setAttribute("OrderHeaderKey",oOrder.getOrder_Header_Key());
					ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
					ex.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
					throw ex;
				}
				oShipmentLineElem.setAttribute("OrderReleaseKey", oRelease.getOrder_Release_Key());
			}
		}
		
	}
	
	/**
	 * @param oEnv
	 * @param oShipment
	 * @return
	 */
	private YFCDocument createAPIOutput(YFSContext oEnv, YFS_Shipment oShipment) {
		return YDMWorkflowBridge.getShipmentOutDoc(oEnv, "importShipment", oShipment);
	}
	
	/**
	 * @param oEnv
	 * @param oShipment
	 */
	private void raiseEvent(YFSContext oEnv, YFS_Shipment  oShipment) {
		String sBaseTransactionId = "IMPORT_SHIPMENT";
		// The transaction id depends on the shipment document type, with IMPORT_SHIPMENT as the
		// base id within ORDER_DELIVERY.
		String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oShipment.getDocument_Type(), "ORDER_DELIVERY" ,sBaseTransactionId);
		YDMWorkflowBridge.raiseOnSuccessEventForShipment(oEnv, sTranId, oShipment);
	}

}
