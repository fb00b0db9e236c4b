/*
 * Packs a shipment by recording one container from the input XML, along with that container's
 * details and shipment tag serials, against an existing shipment. packShipment drives the flow: a
 * before-pack user exit, shipment lookup and validation, expansion of serial ranges and derivation
 * of quantities, then the container, detail, tag-serial, instruction, attribute and
 * special-service records. Along the way it adjusts shipment line tag quantities, the
 * containerized quantity and the freight charge. Carrier payment values are computed once per call
 * and held in fields that later container defaulting reads, so the steps must run in the order
 * packShipment calls them.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.ydm.japi.ue.YDMBeforePackShipment;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMPackShipment 
{
	/**
	 * Shared logger for all instances; debug and verbose output is guarded by level checks where
	 * building the message costs string concatenation.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMPackShipment.class.getName());

	/**
	 * XML helper kept on the instance and used both by packShipment and when each container detail
	 * and tag-serial group is defaulted.
	 */
	private YDMPackShipmentXML _oYDMPackShipmentXML = new YDMPackShipmentXML();
	/**
	 * setDefaults writes this field and the next only when the shipment has a SCAC and SCAC
	 * integration is required. Otherwise they keep their earlier values, which are empty for a new
	 * instance. setContainerDefaults copies both onto every new container.
	 */
	private String _sCarrierPaymentType = "";
	private String _sCarrierBillAccountNumber = "";
	/**
	 * Taken from the input document at the start of packShipment and used to create the
	 * per-container documents in updateContainerAndDetails.
	 */
	private YFCLocale _locale = null;

	/**
	 * Returns the shipment output document built after the container is packed. Any validation
	 * failure throws a YFCException, and nothing after the failing step runs.
	 */
	public YFCDocument packShipment(YFSContext oEnv, YFCDocument inDoc)
	{
		// The locale must be captured before updateContainerAndDetails, because that method builds
		// new documents with it.
		_locale = inDoc.getLocale();

		// The user exit may replace the input, so every later step reads the returned document
		// rather than inDoc. Only the serial-range expansion still reads EnterpriseCode and
		// ShipmentKey from the original inDoc.
		YFCDocument oShipmentDoc = beforePackShipment(oEnv, inDoc);
		YFS_Shipment oShipment = validateShipmentForPack(oEnv, oShipmentDoc);

		// The node access check runs only when the shipment has a ship node key. A shipment that
		// only has a receiving node skips it.
		if(!YFCObject.isVoid(oShipment) && !YFCObject.isVoid(oShipment.getShipnode_Key())){
			boolean bValidNodeEnterpriseAccess = YSCDataAccessPolicyUtil.getInstance(oEnv).validateNodeAndEnterpriseAccess(oEnv, "", oShipment.getShipnode_Key());
			if(!bValidNodeEnterpriseAccess){
				YFCException e = new YFCException("YFS10048", (oShipment.getShipnode_Key()));
				e.setAttribute("ShipNode", oShipment.getShipnode_Key());
				throw e;
			}
		}

		// A missing Containers element is rejected with YFS10507 before any XML rewriting or
		// database work starts.
		YFCElement oContainersElem = oShipmentDoc.getDocumentElement().getChildElement("Containers");
		
		if(oContainersElem == null){
			YFCException yex = new YFCException("YFS10507");
			yex.setAttribute("Element", "Containers");
			throw yex;
		}

		// Serial ranges are expanded first so that the quantity derivation below counts the
		// generated ShipmentTagSerial entries instead of the range elements.
		modifyInputForSerialRange(oEnv, oContainersElem,inDoc.getDocumentElement());

		calculateContainerQuantityForSerials(oEnv,oContainersElem);

		// The XML helper rewrites the Containers element in place before any container records are
		// built from it.
		_oYDMPackShipmentXML.modifyXML(oEnv, oContainersElem);

		// Must run before updateContainerAndDetails, since setContainerDefaults reads the carrier
		// payment type and bill account computed here.
		setDefaults(oEnv, oShipment);

		// The transaction id is resolved from the shipment's pipeline before packing and used
		// afterwards to raise the success event.
		String sTransactionId = YDMWorkflowBridge.getTransactionIdForBaseTransactionId(oEnv, oShipment.getPipeline_Key(), "", "PACK_SHIPMENT");

		List oShipmentLineList = oShipment.getShipmentLineList();			//Load this only once

		// Container records are written first. updateShipmentAndContainers then computes the
		// containerized flag and saves the shipment, including the freight charge accumulated per
		// container.
		updateContainerAndDetails(oEnv, oShipment, oShipmentLineList, oContainersElem);
		updateShipmentAndContainers(oEnv, oShipment);

		YDMWorkflowBridge.raiseOnSuccessEventForShipment(oEnv, sTransactionId, oShipment);

		YFCDocument oOutDoc = YDMWorkflowBridge.getShipmentOutDoc(oEnv, "packShipment", oShipment);

		return oOutDoc;
	}

	/**
	 * This method calculates the Quantity of a ContainerDetail based on the number of ShipmentTagSerials, if the input document dont have explicit quantities.
	 * @param env
	 * @param containersElem
	 */
	private void calculateContainerQuantityForSerials(YFSContext env, YFCElement containersElem) {

		// Only the first Container, its first ContainerDetails and that element's first
		// ContainerDetail are examined; any further siblings keep the quantities they were given.
		if(!YFCObject.isVoid(containersElem.getChildElement("Container")))
		{
			YFCElement containerElem = containersElem.getChildElement("Container");
			if(!YFCObject.isVoid(containerElem.getChildElement("ContainerDetails")))
			{
				YFCElement containerDetailsElem = containerElem.getChildElement("ContainerDetails");
				if(!YFCObject.isVoid(containerDetailsElem.getChildElement("ContainerDetail")))
				{
					YFCElement containerDetailElem = containerDetailsElem.getChildElement("ContainerDetail");

					if(!YFCObject.isVoid(containerDetailElem.getChildElement("ShipmentTagSerials")))
					{
						YFCElement shipmentTagSerialsElem = containerDetailElem.getChildElement("ShipmentTagSerials");
						int iNoOfSerials = shipmentTagSerialsElem.getElementsByTagName("ShipmentTagSerial").getLength();
						// An explicit Quantity always wins; the value is derived only when
						// Quantity is empty and at least one ShipmentTagSerial is present.
						if(iNoOfSerials > 0 && YFCObject.isVoid(containerDetailElem.getAttribute("Quantity")))
						{
							//Check whether serials exist
							if(!YFCObject.isVoid(shipmentTagSerialsElem.getElementsByTagName("ShipmentTagSerial").item(0).getAttribute("SerialNo")))
							{
								containerDetailElem.setAttribute("Quantity", String.valueOf(iNoOfSerials));
							}
							else // Taking summation of Quantity attribute in the ShipmentTagSerial elements.
							{
								// Here the first entry has no SerialNo, so the entries are treated
								// as quantity lines and summed. For example, Quantity values 2 and
								// 3.5 give a ContainerDetail Quantity of "5.5".
								double dTotalQty=0;
								for(Iterator children = shipmentTagSerialsElem.getChildren();children.hasNext();) 
								{
									YFCElement eShipmentTagSerial=(YFCElement)children.next();
									// Every entry in this branch must carry a Quantity. The first
									// entry without one aborts with YDM80_0021, listing whichever
									// batch, lot, revision and ship-by values that entry does
									// have.
									if(YFCObject.isVoid(eShipmentTagSerial.getAttribute("Quantity")))
									{
										YFCException ex = new YFCException("YDM80_0021");
										if (!YFCObject.isVoid(eShipmentTagSerial.getAttribute("BatchNo"))) {
											ex.setAttribute("BatchNo", eShipmentTagSerial.getAttribute("BatchNo"));
										}
										if (!YFCObject.isVoid(eShipmentTagSerial.getAttribute("LotAttribute1"))) {
											ex.setAttribute("LotAttribute1", eShipmentTagSerial.getAttribute("LotAttribute1"));
										}
										if (!YFCObject.isVoid(eShipmentTagSerial.getAttribute("LotAttribute2"))) {
											ex.setAttribute("LotAttribute2", eShipmentTagSerial.getAttribute("LotAttribute2"));
										}
										if (!YFCObject.isVoid(eShipmentTagSerial.getAttribute("LotAttribute3"))) {
											ex.setAttribute("LotAttribute3", eShipmentTagSerial.getAttribute("LotAttribute3"));
										}
										if (!YFCObject.isVoid(eShipmentTagSerial.getAttribute("LotKeyReference"))) {
											ex.setAttribute("LotKeyReference", eShipmentTagSerial.getAttribute("LotKeyReference"));
										}
										if (!YFCObject.isVoid(eShipmentTagSerial.getAttribute("LotNumber"))) {
											ex.setAttribute("LotNumber", eShipmentTagSerial.getAttribute("LotNumber"));
										}
										if (!YFCObject.isVoid(eShipmentTagSerial.getAttribute("RevisionNo"))) {
											ex.setAttribute("RevisionNo", eShipmentTagSerial.getAttribute("RevisionNo"));
										}
										if (!YFCObject.isVoid(eShipmentTagSerial.getAttribute("ShipByDate"))) {
											ex.setAttribute("ShipByDate", eShipmentTagSerial.getAttribute("ShipByDate"));
										}
										// The missing quantity is reported as "0" in the error
										// details.
										ex.setAttribute("Quantity", "0");
										throw ex;
									}

									else
									{
										dTotalQty += Double.parseDouble(eShipmentTagSerial.getAttribute("Quantity"));
									}
								}
								// The sum is written as a double string, so whole numbers come out
								// with a decimal part; for example, a total of 4 is written as
								// "4.0".
								containerDetailElem.setAttribute("Quantity", String.valueOf(dTotalQty));	
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Handles the first ContainerDetail of the first Container. Each ShipmentTagSerial with a
	 * SerialRange child is replaced by one ShipmentTagSerial per generated serial number, and each
	 * copy carries the original's attributes. If Quantity is still empty afterwards, it is then
	 * set to the serial count.
	 */
	private void modifyInputForSerialRange(YFSContext oEnv,YFCElement eContainersElem, YFCElement inputElem){

		String sShipmentKey = inputElem.getAttribute("ShipmentKey");

		if(!YFCObject.isVoid(eContainersElem.getChildElement("Container")))
		{
			YFCElement containerElem = eContainersElem.getChildElement("Container");
			if(!YFCObject.isVoid(containerElem.getChildElement("ContainerDetails")))
			{
				YFCElement containerDetailsElem = containerElem.getChildElement("ContainerDetails");
				if(!YFCObject.isVoid(containerDetailsElem.getChildElement("ContainerDetail")))
				{
					YFCElement containerDetailElem = containerDetailsElem.getChildElement("ContainerDetail");

					String sShipmentLineKey = containerDetailElem.getAttribute("ShipmentLineKey");

					if(!YFCObject.isVoid(containerDetailElem.getChildElement("ShipmentTagSerials")))
					{
						YFCElement shipmentTagSerialsElem = containerDetailElem.getChildElement("ShipmentTagSerials");
						for(Iterator children = shipmentTagSerialsElem.getChildren();children.hasNext();) 
						{
							YFCElement shipmentTagSerialElem=(YFCElement)children.next();

							// Entries without a SerialRange child are left untouched.
							if(!YFCObject.isVoid(shipmentTagSerialElem.getChildElement("SerialRange")))
							{
								YFCElement eSerialRange = shipmentTagSerialElem.getChildElement("SerialRange");

								// A SerialNo given alongside a range is kept by appending its own
								// copy of the entry before the range is expanded.
								if(!YFCObject.isVoid(shipmentTagSerialElem.getAttribute("SerialNo")))
								{
									YFCElement shipTagSerial = shipmentTagSerialsElem.createChild("ShipmentTagSerial");
									shipTagSerial.setAttributes(shipmentTagSerialElem.getAttributes());
									shipTagSerial.setAttribute("SerialNo",shipmentTagSerialElem.getAttribute("SerialNo"));
								}

								// When both FromSerialNo and ToSerialNo are empty, nothing is
								// generated and the original entry, including its SerialRange
								// child, stays in the XML.
								if(YFCObject.isVoid(eSerialRange.getAttribute("FromSerialNo")) && YFCObject.isVoid(eSerialRange.getAttribute("ToSerialNo")))
									; // empty range, nothing to generate
								else
								{
									cat.debug("Calling generateSerialNumber FromSerialNo::"+eSerialRange.getAttribute("FromSerialNo")+" ToSerialNo::"+eSerialRange.getAttribute("ToSerialNo"));
									// Get ItemID and OrganizationCode
									YFS_Shipment_Line oShipmentLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(oEnv, sShipmentLineKey);

									if(!YFCObject.isVoid(oShipmentLine)){

										String sItemId = oShipmentLine.getItem_Id();
										String sUOM = oShipmentLine.getUom();
										String sOrgCode = inputElem.getAttribute("EnterpriseCode");
										// The organization for serial generation is the
										// EnterpriseCode of the original input document, not of
										// the document returned by the user exit.
										YFCElement serialListElem = INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(oEnv,inputElem,eSerialRange,sOrgCode,sItemId,sUOM);

										if(!YFCObject.isVoid(serialListElem))
										for(Iterator itSerialList=serialListElem.getChildren();itSerialList.hasNext();)
										{
											YFCElement eSerial = (YFCElement)itSerialList.next();
											String sSerialNo = eSerial.getAttribute("SerialNo");
											YFCElement shipTagSerial = shipmentTagSerialsElem.createChild("ShipmentTagSerial");
											shipTagSerial.setAttributes(shipmentTagSerialElem.getAttributes());
											shipTagSerial.setAttribute("SerialNo", sSerialNo);
										}
										// The range entry itself is removed only after its
										// generated copies have been appended, so only the
										// concrete serials remain.
										shipmentTagSerialsElem.removeChild(shipmentTagSerialElem);
									}
									else
									{
										// The error details carry the detail's ShipmentLineKey and
										// the input ShipmentKey.
										YFCException ex = new YFCException("YDM80_0018");
										ex.setAttribute("ShipmentLineKey",sShipmentLineKey);	
										ex.setAttribute("ShipmentKey",sShipmentKey);
										throw ex;
									}
								}
							}
						}
					} 

					//If the ContainerDetail's Quantity attribute is empty, set the number of serial children as the Quantity

					if(YFCObject.isVoid(containerDetailElem.getAttribute("Quantity")))
					{
						// The element is read again because expansion may have changed its
						// children. For example, a range expanded into three serials with no
						// Quantity given sets Quantity to 3. Nothing is set when the first entry
						// lacks a SerialNo, which leaves the case to
						// calculateContainerQuantityForSerials.
						YFCElement shipmentTagSerialsElem = containerDetailElem.getChildElement("ShipmentTagSerials");
						if(!YFCObject.isVoid(shipmentTagSerialsElem))
						{
							if(shipmentTagSerialsElem.getElementsByTagName("ShipmentTagSerial").getLength()>0 && !YFCObject.isVoid(shipmentTagSerialsElem.getElementsByTagName("ShipmentTagSerial").item(0).getAttribute("SerialNo")))
							{
								containerDetailElem.setAttribute("Quantity",shipmentTagSerialsElem.getElementsByTagName("ShipmentTagSerial").getLength());
							}
						}						
					}				
				}
			}
		}
	}

	/**
	 * Runs the configured beforePackShipment user exit, if there is one, and returns its output
	 * document; with no exit configured, the input document is returned unchanged.
	 */
	private YFCDocument beforePackShipment(YFSContext oEnv, YFCDocument oShipmentDoc)
	{
		try
		{
			YFCDocument oExtDoc = oShipmentDoc;

			YDMBeforePackShipment oUe = (YDMBeforePackShipment) oEnv.getUserExit("ydm.ue.beforePackShipment.class");

			if (null != oUe)
			{
				// The exit is also handled as a YDMUserExitProxy so that its default error code
				// can be set before the call.
				YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
				proxy.setDefaultErrorCode("ydm.ue.beforePackShipment.class");
				oExtDoc = YFCDocument.getDocumentFor(oUe.beforePackShipment(oEnv.getEnvironment(), oShipmentDoc.getDocument()));
			}

			return oExtDoc;
		}
		catch (YFSUserExitException e)
		{
			// A user exit failure is rethrown as a YFCException that keeps the cause and adds the
			// exit's name as the UserExit attribute.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "ydm.ue.beforePackShipment.class");
			throw ex;
		}
	}

	/**
	 * Rejects with YDM00132 a container whose ContainerScm already exists on the same shipment. It
	 * runs before the new container is inserted, so the new record itself is not among the rows
	 * found.
	 */
	private void validateSCM(YFSContext oEnv, YFS_Shipment_Container oContainer)
	{
		String sContainerSCM = oContainer.getContainer_Scm();
		String sShipmentKey = oContainer.getShipment_Key();

		PLTQueryBuilder builder = getShipmentContainerWhereClause(sContainerSCM, sShipmentKey);
		List oContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

		// Any matching row at all, of whatever count, is enough to reject the container.
		if (oContainerList != null && !YFCCommon.equals(oContainerList.size(), 0L))
		{
			throwErrorForShipmentContainer(oEnv, oContainer, "YDM00132");
		}
	}

	/**
	 * Builds the container query from a throwaway Temp element whose attributes act as the filter,
	 * here the ContainerScm and ShipmentKey.
	 */
	PLTQueryBuilder getShipmentContainerWhereClause(String sContainerSCM, String sShipmentKey){
		YFCDocument oTempDoc = YFCDocument.createDocument("Temp");
		YFCElement oTempElem = oTempDoc.getDocumentElement();

		oTempElem.setAttribute("ContainerScm", sContainerSCM);
		oTempElem.setAttribute("ShipmentKey", sShipmentKey);

		// The filter covers the attributes set on the Temp element, ContainerScm and ShipmentKey,
		// and the builder then adds its default conditions.
		PLTQueryBuilder builder = YFS_Shipment_ContainerDBHome.getInstance().getWhereClausePS(oTempElem);
		builder.appendWhereByDefault();

		return builder;
	}

	/**
	 * Creates and inserts the container, adds its details, computes weights if needed, writes its
	 * instructions, additional attributes and special services, then saves it and flags the parent
	 * container. Returns the inserted container.
	 */
	private YFS_Shipment_Container packContainer(YFSContext oEnv, YFCElement oContainerElem, YFS_Shipment oShipment, List oShipmentLineList)
	{
		YFS_Shipment_Container oContainer = getContainerFromXML(oEnv, oContainerElem, oShipment);

		// The flag is read from the input before anything is built. Supplying either the net or
		// the gross weight disables automatic weight computation.
		boolean bWeightsPassed = !YFCObject.isVoid(oContainerElem.getAttribute("ContainerNetWeight")) ||
		!YFCObject.isVoid(oContainerElem.getAttribute("ContainerGrossWeight")) ;

		if(cat.isDebugEnabled()){
			cat.debug("inside packContainer oContainerElem : "+oContainerElem.toString());
		}

		updateContainerDetails(oEnv, oShipment, oContainer,oContainerElem, oShipmentLineList);

		// Weights are computed against the ship node, or against the receiving node when the
		// shipment has no ship node key.
		String sNode = YFCObject.isVoid(oShipment.getShipnode_Key())?
				oShipment.getReceiving_Node() : oShipment.getShipnode_Key();
				// Weights are computed only when the input did not pass them
				if(!bWeightsPassed){
					// This call comes after updateContainerDetails, so the container's details are
					// already recorded when the weights are computed.
					YDMContainerCommon.getInstance().computeWeights(oEnv,oContainer,sNode,false);
				}

				// These child records need the container key, which is only available once the
				// container has been inserted in getContainerFromXML.
				createInstructions(oEnv, oContainer, oContainerElem);
				createAdditionalAttributes(oEnv, oContainer, oContainerElem);
				createSpecialServiceCodes(oEnv, oContainer, oContainerElem);

				// Saves the container and adds its freight charge to the shipment's running total.
				updateShipmentContainer(oEnv, oShipment, oContainer);

				// Only containers that name a parent container trigger the parent update; the
				// parent must already be in the shipment's container list.
				if(!YFCObject.isVoid(oContainer.getParent_Container_No()))
				{
					updateParentContainer(oEnv, oShipment, oContainer);
				}

				return oContainer;
	}

	/**
	 * Builds the container record from the XML attributes, applies defaults and inserts it, then
	 * links it into the shipment's in-memory container list.
	 */
	private YFS_Shipment_Container getContainerFromXML(YFSContext oEnv, YFCElement oContainerElem, YFS_Shipment oShipment)
	{
		YFS_Shipment_Container oContainer = YFS_Shipment_Container.newInstance(oEnv);
		// Attributes are copied from the XML first, so the defaulting below fills only the
		// container group and number when they are empty, while it always sets the carrier and
		// other-containers fields.
		oContainer.setAttributes(oContainerElem);
		if(!YFCObject.isVoid(oContainer.getContainer_Scm()))
		{
			// The SCM duplicate check runs only when an SCM was supplied, and it must come before
			// the insert.
			validateSCM(oEnv, oContainer);
		}
		setContainerDefaults(oEnv, oContainer, oShipment);
		// The insert happens before details are added, because the details and child records
		// reference the container key.
		oContainer.insert();

		// Adding the container to the shipment's list here lets updateParentContainer and
		// updateShipmentAndContainers see it later in the same call.
		oShipment.getContainerList().add(oContainer);
		oContainer.setShipment(oShipment);

		return oContainer;
	}

	/**
	 * Processes each ContainerDetail child in order. Each one is defaulted from the shipment, its
	 * shipment line is loaded, its tag serials are defaulted, and a detail record is created. A
	 * missing shipment line aborts with YDM00073.
	 */
	private void updateContainerDetails(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer, YFCElement oContainerElem, List oShipmentLineList)
	{
		YFCElement oContainerDetailsElem = oContainerElem.getChildElement("ContainerDetails");

		if(!YFCObject.isVoid(oContainerDetailsElem))
		{
			// One list is shared by all details of this container and passed into each defaulting
			// call.
			List<YFS_Order_Line_Schedule> usedOlsList = new ArrayList<YFS_Order_Line_Schedule>();
			for (Iterator children = oContainerDetailsElem.getChildren(); children.hasNext();)
			{
				YFCElement oContainerDetailElem = (YFCElement) children.next();
				_oYDMPackShipmentXML.setDefaultsForContainerDetailElem(oEnv, oContainerDetailElem, oShipment, usedOlsList); 
				// The ShipmentLineKey is read after the defaulting call, so the lookup uses
				// whatever key that call left on the element.
				YFS_Shipment_Line oShipmentLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(oEnv, oContainerDetailElem.getAttribute("ShipmentLineKey"));
				if(oShipmentLine == null)
				{
					YFCException yex = new YFCException("YDM00073");
					yex.setAttribute("ShipmentLineKey", oContainerDetailElem.getAttribute("ShipmentLineKey"));
					throw yex;
				}

				// Tag serial defaulting needs the loaded shipment line, which is why it comes
				// after the lookup.
				YFCElement eTagSerialsElem = oContainerDetailElem.getChildElement("ShipmentTagSerials");
				if(eTagSerialsElem != null)
				{
					_oYDMPackShipmentXML.setDefaultsForTagSerialsElem(oEnv, eTagSerialsElem, oShipmentLine, oShipment);		
				}

				updateShipmentLineForContainerDetail(oEnv, oContainer, oContainerDetailElem, oShipmentLine);
			}
		}
	}

	/**
	 * Updates ShipmentLine for ContainerDetail
	 */
	private void updateShipmentLineForContainerDetail(YFSContext oEnv, YFS_Shipment_Container oContainer, YFCElement oContainerDetailElem, YFS_Shipment_Line oShipmentLine)
	{
		oShipmentLine.getContainerDetailList();

		// The detail is built from the XML and then tied to this container and shipment line. Its
		// keys come from the records, not from the input.
		YFS_Container_Details oNewContainerDetail = YFS_Container_Details.newInstance(oEnv);

		oNewContainerDetail.setAttributes(oContainerDetailElem);
		oNewContainerDetail.setShipment_Container_Key(oContainer.getShipment_Container_Key());
		oNewContainerDetail.setShipment_Line_Key(oShipmentLine.getShipment_Line_Key());

		// Runs after setAttributes, so item, product class, UOM, order keys and shipment key
		// always come from the shipment line, even if the XML carried other values.
		fillDefaultsForContainerDetail(oEnv, oNewContainerDetail, oShipmentLine);

		// A bundle parent line cannot be packed directly; the check runs before the insert and
		// reports the line's kit code.
		if (oShipmentLine.isBundleParentLine())
		{
			Map oErrDtls = new HashMap();
			oErrDtls.put("KitCode", oShipmentLine.getKit_Code());
			throwErrorForContainerDetail(oEnv, oNewContainerDetail, "YDM80_0003", oErrDtls);
		}

		// The detail must be inserted before tag serials are processed, because the tag serial
		// records take its container details key.
		oNewContainerDetail.insert();

		// Tag serial quantities are checked against this detail's quantity before any tag serial
		// rows are moved.
		YFCElement oTagSerialsElem = oContainerDetailElem.getChildElement("ShipmentTagSerials");
		if(oTagSerialsElem != null)
		{
			validateTagSerialQty(oNewContainerDetail, oTagSerialsElem);
			updateTagSerial(oEnv, oNewContainerDetail, oShipmentLine, oTagSerialsElem);
		}

		// Linking the detail into the line's list makes the line's containerized quantity, used in
		// the check below, include this detail.
		oNewContainerDetail.setShipmentLine(oShipmentLine);
		oShipmentLine.getContainerDetailList().add(oNewContainerDetail);

		// Mandatory item attribute validation is done only for shipments with a ship node key.
		if (!YFCObject.isVoid(oShipmentLine.getShipment().getShipnode_Key())) {
			YDMItemUtils.validateContainerDetailForMandatoryItemAttributes(oEnv, oNewContainerDetail, oShipmentLine.getShipment());
		}

		// Containerized plus tagged quantity may not exceed the line's actual quantity. For
		// example, actual 10 with containerized 8 and tagged 3 gives 10 < 11, which throws
		// YDM00063.
		if (
				YFCDoubleUtils.lessThan(oShipmentLine.getShipmentLineActualQuantity(), oShipmentLine.getContainerizedQty()+ oShipmentLine.getShipmentLineTagQty())
		)
		{
			YFCException ex = new YFCException("YDM00063");
			ex.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
			ex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine.getShipment_Line_No()));
			ex.setAttribute("OrderLineKey", oShipmentLine.getOrder_Line_Key());
			ex.setAttribute("OrderReleaseKey", oShipmentLine.getOrder_Release_Key());
			ex.setAttribute("OrderHeaderKey", oShipmentLine.getOrder_Header_Key());
			ex.setAttribute("ShipmentLine Quantity", Double.toString(oShipmentLine.getQuantity()));
			ex.setAttribute("ShipmentLine OverShipQuantity", Double.toString(oShipmentLine.getOver_Ship_Quantity()));
			ex.setAttribute("Containerized Quantity", Double.toString(oShipmentLine.getContainerizedQty()));
			ex.setAttribute("Tagged Quantity", Double.toString(oShipmentLine.getShipmentLineTagQty()));

			throw ex;
		}
		// The shipment's containerized quantity grows by this detail's quantity only after every
		// check on the detail has passed.
		new YDMChangeShipmentImpl().updateShipmentContainerizedQty(oEnv, oContainer.getShipment(), oNewContainerDetail.getQuantity());

	}

	/**
	 * Copies the item, product class, UOM, order header, release and line keys, and the shipment
	 * key from the shipment line onto the detail.
	 */
	private void fillDefaultsForContainerDetail(YFSContext oEnv, YFS_Container_Details oContainerDetail, YFS_Shipment_Line oShipmentLine)
	{
		oContainerDetail.setItem_Id(oShipmentLine.getItem_Id());
		oContainerDetail.setProduct_Class(oShipmentLine.getProduct_Class());
		oContainerDetail.setUom(oShipmentLine.getUom());
		oContainerDetail.setOrder_Header_Key(oShipmentLine.getOrder_Header_Key());
		oContainerDetail.setOrder_Release_Key(oShipmentLine.getOrder_Release_Key());
		oContainerDetail.setOrder_Line_Key(oShipmentLine.getOrder_Line_Key());
		oContainerDetail.setShipment_Key(oShipmentLine.getShipment_Key());
	}
	// This method validates the input for Shipment Tag Serials
	private void validateTagSerialQty(YFS_Container_Details oNewContainerDetail, YFCElement oTagSerialsElem)
	{
		// Entries without a SerialNo and with a quantity of 0 or less are removed from the XML, so
		// updateTagSerial never sees them. A serialized entry must have quantity 1 or 0. The total
		// may not exceed the detail quantity; for example, entries 1, 1 and 2 against a detail
		// quantity of 3 throw YDM00121.
		double dTotQty = 0.0;
		for (Iterator children = oTagSerialsElem.getChildren(); children.hasNext();)
		{
			YFCElement oTagSerialElem = (YFCElement) children.next();
			double dTagSerialQty = oTagSerialElem.getDoubleAttribute("Quantity");
			// An absent Quantity is read through getDoubleAttribute, so an unserialized entry
			// without one falls under the removal check for 0 or less.
			if(YFCObject.isVoid(oTagSerialElem.getAttribute("SerialNo")))
			{
				//if the qty is <=0 and there is no serial number then remove it
				if(YFCDoubleUtils.lessThanEqualTo(dTagSerialQty, 0.0))
				{
					children.remove();
				}
			}
			else if(!YFCDoubleUtils.equals(dTagSerialQty, 1.0) && !YFCDoubleUtils.equals(dTagSerialQty, 0.0))
			{
				//this is case of serialized qty having a quantity which is not 1 or 0
				YFCException yex = new YFCException("YDM00110");
				yex.setAttribute("SerialNo", oTagSerialElem.getAttribute("SerialNo"));
				yex.setAttribute("Quantity", Double.toString(dTagSerialQty));
				throw yex;
			}
			dTotQty += dTagSerialQty;
		}
		// The comparison is a plain double comparison, unlike the tolerance helpers used for the
		// per-entry checks above.
		if(dTotQty > oNewContainerDetail.getQuantity())
		{
			YFCException yex = new YFCException("YDM00121");
			yex.setAttribute("ShipmentTagSerial Quantity", Double.toString(dTotQty));
			yex.setAttribute("ContainerDetail Quantity", Double.toString(oNewContainerDetail.getQuantity()));
			throw yex;
		}
	}

	/**
	 * For each tag serial entry, collects the shipment line's existing tag serial rows that match
	 * its TagNumber and ShipByDate. The quantity is checked against what is still available, then
	 * taken from those rows into the container detail.
	 */
	private void updateTagSerial(YFSContext oEnv, YFS_Container_Details oContainerDetail, YFS_Shipment_Line oShipmentLine, YFCElement oTagSerialsElem)
	{
		if(cat.isDebugEnabled())
			cat.debug("inside updateTagSerial oTagSerialsElem : "+oTagSerialsElem.toString());


		for (Iterator children = oTagSerialsElem.getChildren(); children.hasNext();)
		{
			YFCElement oTagSerialElem = (YFCElement) children.next();

			// The matched quantity is reset for each XML entry, so rows matched by one entry are
			// not counted toward the next.
			double dMatchedTagQty = 0.0;
			String sTagNo = oTagSerialElem.getAttribute("TagNumber");

			YFCDate oShipByDate = oTagSerialElem.getDateAttribute("ShipByDate");

			String sSerialNo = oTagSerialElem.getAttribute("SerialNo");
			// The existing tag serial rows are read from the shipment line and compared with each
			// XML entry.
			List tagSerialListFromDB = oShipmentLine.getShipmentTagSerialList();
			List tagSerialList = new ArrayList();
			List tagList = new ArrayList();
			List matchingList = new ArrayList();

			// Rows with the same serial number are collected separately from rows that have no
			// serial number, and both add to the matched quantity; rows with a different serial
			// number are ignored.
			for (Iterator oIter2 = tagSerialListFromDB.iterator(); oIter2.hasNext();)
			{
				YFS_Shipment_Tag_Serial tagSerialFromDB = (YFS_Shipment_Tag_Serial) oIter2.next();
				if (YFCObject.equals(tagSerialFromDB.getTag_Number(), sTagNo) && YFCObject.equals(tagSerialFromDB.getShip_By_Date(), oShipByDate))
				{
					if (YFCObject.equals(tagSerialFromDB.getSerial_No(), sSerialNo))
					{
						//Serial No matches with that of the tag
						dMatchedTagQty += tagSerialFromDB.getQuantity();
						tagSerialList.add(tagSerialFromDB);						
					}
					else if (YFCObject.isVoid(tagSerialFromDB.getSerial_No()))
					{
						//Tag entry without a serial number
						dMatchedTagQty += tagSerialFromDB.getQuantity();
						tagList.add(tagSerialFromDB);
					}
				}
			}
			// Rows with the same serial number are consumed before rows without one.
			matchingList.addAll(tagSerialList);
			matchingList.addAll(tagList);

			// Untagged quantity is the line's actual quantity minus what is containerized, minus
			// what is tagged on the line, minus what this detail already holds as tag serials. For
			// example, 10 - 5 - 3 - 0 = 2.
			double dUnTaggedQty = oShipmentLine.getShipmentLineActualQuantity() - oShipmentLine.getContainerizedQty() - 
			oShipmentLine.getShipmentLineTagQty() - oContainerDetail.getTagSerialQty();

			// With 2 untagged and 1 matched, a requested quantity of 4 exceeds 3 and throws
			// YDM00063. Requests up to untagged plus matched pass.
			if(YFCDoubleUtils.greaterThan(oTagSerialElem.getDoubleAttribute("Quantity"), (dUnTaggedQty+dMatchedTagQty)))
			{
				YFCException ex = new YFCException("YDM00063");
				ex.setAttribute("TagNumber", oTagSerialElem.getAttribute("TagNumber"));
				ex.setAttribute("ShipByDate", oTagSerialElem.getAttribute("ShipByDate"));
				ex.setAttribute("SerialNo", oTagSerialElem.getAttribute("SerialNo"));
				ex.setAttribute("Quantity", oTagSerialElem.getAttribute("Quantity"));
				ex.setAttribute("ShipmentLine Quantity", Double.toString(oShipmentLine.getQuantity()));
				ex.setAttribute("ShipmentLine OverShipQuantity", Double.toString(oShipmentLine.getOver_Ship_Quantity()));
				ex.setAttribute("Containerized Quantity", Double.toString(oShipmentLine.getContainerizedQty()));
				ex.setAttribute("Tagged Quantity", Double.toString(oShipmentLine.getShipmentLineTagQty()));
				ex.setAttribute("Containerized Tagged Quantity", Double.toString(oContainerDetail.getTagSerialQty()));

				throw ex;
			}

			// Matching rows are drawn down in list order until the entry's quantity is covered;
			// any remainder becomes a new tag serial row.
			updateTagSerialforContainerDetail(oEnv, matchingList, oTagSerialElem, oContainerDetail);

		}	
	}


	/**
	 * Moves the XML entry's quantity from the matching line-level tag serial rows onto this
	 * container detail. Each consumed row is reduced or deleted, and the moved quantity is
	 * inserted as, or added to, a tag serial row under the detail. For example, 5 against rows of
	 * 2 and 4 deletes the first, leaves 1 on the second, and moves 2 and then 3 to the detail.
	 */
	private void updateTagSerialforContainerDetail(YFSContext oEnv, List matchingList, YFCElement oTagSerialElem, YFS_Container_Details oContainerDetail){


		// dXMLQty is the quantity still to be moved; the loop stops as soon as it reaches 0.
		double dXMLQty = oTagSerialElem.getDoubleAttribute("Quantity");	
		Iterator oIter  = matchingList.iterator();
		while (oIter.hasNext() && dXMLQty > 0 )
		{
			YFS_Shipment_Tag_Serial tagSerial =  (YFS_Shipment_Tag_Serial)oIter.next();
			YFS_Shipment_Tag_Serial oNewTagSerial = YFS_Shipment_Tag_Serial.newInstance(oEnv);			
			// The new row starts as a copy of the source row, overlaid with the XML attributes.
			// Its own key is then cleared so it is not the source row's key.
			oNewTagSerial.copyFrom(tagSerial);
			oNewTagSerial.setAttributes(oTagSerialElem);

			oNewTagSerial.setShipment_Tag_Serial_Key("");

			oNewTagSerial.setContainer_Detail_Key(oContainerDetail.getContainer_Details_Key());
			oNewTagSerial.setShipment_Line_Key(oContainerDetail.getShipment_Line_Key());

			// If qty of tag serial passed in the xml is less than that of an entry with that key existing in the database,
			// then update the database record with reducing the quantity with that in xml qty and the newly created oNewTagSerlail 
			//quantity with thats from xml. 


			if(dXMLQty > tagSerial.getQuantity())
			{
				// Rows already at 0 or less are skipped, and the object built for them is never
				// saved.
				if(tagSerial.getQuantity() <= 0.0)
					continue;

				// When the request exceeds the row, the whole row quantity moves to the detail and
				// the source row is deleted.
				oNewTagSerial.setQuantity(tagSerial.getQuantity()); 
				dXMLQty -= tagSerial.getQuantity();

				// Set the quantity 0
				tagSerial.setQuantity(0.0);
				tagSerial.delete();
			}
			else{

				// When the row covers the rest of the request, the row keeps the difference. It is
				// deleted only when exactly 0 remains, and updated otherwise.
				tagSerial.setQuantity(tagSerial.getQuantity() - dXMLQty);
				if(tagSerial.getQuantity() == 0.0)
				{
					tagSerial.delete();
				}
				else{
					tagSerial.update();
				}
				oNewTagSerial.setQuantity(dXMLQty);
				dXMLQty = 0.0;
			}

			// Set the key in xml element tag serial
			oTagSerialElem.setAttribute("ShipmentLineKey", oContainerDetail.getShipment_Line_Key());
			// With the line and detail keys on the element, selectWithKey finds any tag serial
			// already held by this detail for the same entry, so repeated quantities are merged
			// into one row.
			oTagSerialElem.setAttribute("ContainerDetailKey", oContainerDetail.getContainer_Details_Key());
			YFS_Shipment_Tag_Serial oTempTagSerial = 
				YFS_Shipment_Tag_SerialDBHome.getInstance().selectWithKey(oEnv, oTagSerialElem);
			// If no such row exists, the new row is inserted and added to the detail's in-memory
			// list. If one does exist, the moved quantity is added to it instead.
			if(YFCObject.isVoid(oTempTagSerial))
			{
				oNewTagSerial.insert();  // new Scenario case for NewTag Serail

				oNewTagSerial.setContainerDetail(oContainerDetail);
				oContainerDetail.getShipmentTagSerialList().add(oNewTagSerial);
			}
			else
			{
				// update Scenario -- Existance of the entry
				oTempTagSerial.setQuantity(oTempTagSerial.getQuantity() + oNewTagSerial.getQuantity());
				oTempTagSerial.update();
			}				
		}
		if(cat.isDebugEnabled())
			cat.debug("inside updateTagSerialforContainerDetail dXMLQty : "+dXMLQty);

		//Create

		if(dXMLQty > 0)
		{
			// Set the key in xml element tag serial
			oTagSerialElem.setAttribute("ShipmentLineKey", oContainerDetail.getShipment_Line_Key());
			// The leftover quantity that no existing row covered goes through the same lookup, so
			// it either creates a row or adds to the one the loop may just have created.
			oTagSerialElem.setAttribute("ContainerDetailKey", oContainerDetail.getContainer_Details_Key());
			YFS_Shipment_Tag_Serial oTagSerial = YFS_Shipment_Tag_SerialDBHome.getInstance().selectWithKey(oEnv, oTagSerialElem);
			// A row created here takes all its attributes from the XML entry, with the remaining
			// quantity as its quantity.
			if(oTagSerial == null)
			{
				oTagSerial = YFS_Shipment_Tag_Serial.newInstance(oEnv);
				oTagSerial.setAttributes(oTagSerialElem);
				oTagSerial.setQuantity(dXMLQty);
				oTagSerial.insert();

				oTagSerial.setContainerDetail(oContainerDetail);
				oContainerDetail.getShipmentTagSerialList().add(oTagSerial);
			}
			else
			{
				// Adding to an existing row keeps one row per detail and key.
				oTagSerial.setQuantity(oTagSerial.getQuantity() + dXMLQty);
				oTagSerial.update();
			}
		}

	} //end updateTagSerialForContainerDetail


	/**
	 * Each child of Instructions becomes an instruction record that refers to the container
	 * through the container table code and the container key.
	 */
	private void createInstructions(YFSContext oEnv, YFS_Shipment_Container oContainer, YFCElement oContainerElem)
	{
		YFCElement oInstructionsElem = oContainerElem.getChildElement("Instructions");
		if (!YFCObject.isNull(oInstructionsElem))
		{
			for (Iterator children = oInstructionsElem.getChildren(); children.hasNext();)
			{
				YFCElement oInstructionElem = (YFCElement) children.next();
				YFS_Instruction_Detail oInstr = YFS_Instruction_Detail.newInstance(oEnv);
				oInstr.setAttributes(oInstructionElem);
				// Instructions are tied to the container table code, so the shown ReferenceKey is
				// read as a container key.
				oInstr.setTable_Name(YFS_Shipment_Container.getTableCode());
				oInstr.setReference_Key(oContainer.getShipment_Container_Key());
				oInstr.insert();
			}
		}
	}

	/**
	 * Each child of AdditionalAttributes becomes an attribute record whose parent is the
	 * container, identified by the container table code and container key.
	 */
	private void createAdditionalAttributes(YFSContext oEnv, YFS_Shipment_Container oContainer, YFCElement oContainerElem)
	{
		YFCElement oAdditionalAttributesElem = oContainerElem.getChildElement("AdditionalAttributes");
		if (!YFCObject.isNull(oAdditionalAttributesElem))
		{
			for (Iterator children = oAdditionalAttributesElem.getChildren(); children.hasNext();)
			{
				YFCElement oAdditionalAttributeElem = (YFCElement) children.next();
				YFS_Additional_Attribute oAttr = YFS_Additional_Attribute.newInstance(oEnv);
				oAttr.setAttributes(oAdditionalAttributeElem);
				oAttr.setParent_Table(YFS_Shipment_Container.getTableCode());
				oAttr.setParent_Key(oContainer.getShipment_Container_Key());
				oAttr.insert();
			}
		}
	}

	/**
	 * Each child of SpecialServices becomes a special service reference to the container, of
	 * reference type container table code.
	 */
	private void createSpecialServiceCodes(YFSContext oEnv, YFS_Shipment_Container oContainer, YFCElement oContainerElem)
	{
		YFCElement oSpecialServicesElem = oContainerElem.getChildElement("SpecialServices");
		if (!YFCObject.isNull(oSpecialServicesElem))
		{
			for (Iterator children = oSpecialServicesElem.getChildren(); children.hasNext();)
			{
				YFCElement oSpecialServiceElem = (YFCElement) children.next();
				YFS_Special_Service_Ref oSpecialServiceRef = YFS_Special_Service_Ref.newInstance(oEnv);

				oSpecialServiceRef.setAttributes(oSpecialServiceElem);
				oSpecialServiceRef.setReference_Type(YFS_Shipment_Container.getTableCode());
				oSpecialServiceRef.setReference_Key(oContainer.getShipment_Container_Key());
				oSpecialServiceRef.insert();
			}
		}
	}

	/**
	 * Sets the shipment's containerized flag. The shipment and every one of its containers are
	 * marked pack-complete only when the ship node is not integrated in real time and the flag
	 * equals "03". The shipment is saved in every case.
	 */
	private void updateShipmentAndContainers(YFSContext oEnv, YFS_Shipment oShipment)
	{
		// The flag must be computed before the check below reads it.
		oShipment.setShipment_Containerized_Flag();

		YFS_Ship_Node oShipNode = oShipment.getShipNode();

		// A shipment without a ship node never has the pack-complete flag set here.
		if (!YFCObject.isVoid(oShipNode)
				&&
				!YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y")
				&&
				YFCObject.equals("03", oShipment.getShipment_Containerized_Flag())
		)
		{
			// The list used here includes the container just packed, because getContainerFromXML
			// added it.
			oShipment.setIs_Pack_Process_Complete("Y");

			List oContainerList = oShipment.getContainerList();
			Iterator oContainerIter = oContainerList.iterator();

			while (oContainerIter.hasNext())
			{
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oContainerIter.next();
				oContainer.setIs_Pack_Process_Complete("Y");
				oContainer.update();
			}
		}

		// The single shipment save happens here, and it also persists the freight charge added in
		// updateShipmentFreightCharge.
		oShipment.update();
	}

	/**
	 * Fills carrier fields on a new container from the shipment and from the values computed in
	 * setDefaults, and supplies a group and number when the input left them empty.
	 */
	private void setContainerDefaults(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment oShipment)
	{
		oContainer.setHas_Other_Containers("N");
		oContainer.setCustcarrier_Account_No(oShipment.getCustcarrier_Account_No());
		// These values are whatever setDefaults left in the fields; they stay empty when SCAC
		// integration does not apply.
		oContainer.setCarrier_Payment_Type(_sCarrierPaymentType);
		oContainer.setCarrier_Bill_Account(_sCarrierBillAccountNumber);

		if (YFCObject.isVoid(oContainer.getContainer_Group())) {oContainer.setContainer_Group("SHIPMENT");}
		// An empty container number is taken from the SEQ_YFS_CONTAINER_NO database sequence, with
		// 40 passed as the length.
		if (YFCObject.isVoid(oContainer.getContainer_No())) {oContainer.setContainer_No(getNextNumber(oEnv, "SEQ_YFS_CONTAINER_NO", 40));}
	}

	/**
	 * Packs the first Container child of the Containers element and makes sure it is in the
	 * shipment's container list.
	 */
	private void updateContainerAndDetails(
			YFSContext oEnv,
			YFS_Shipment oShipment,
			List oShipmentLineList,
			YFCElement oContainersElem)
	{
		List listPackContainers = oShipment.getContainerList();
		// Children with other tag names are skipped until the first Container is found.
		for (Iterator children = oContainersElem.getChildren(); children.hasNext();)
		{
			YFCElement oContainerElem = (YFCElement)children.next();
			if (!YFCObject.equals(oContainerElem.getTagName(), "Container"))
				continue;
			// The container is copied into its own document, created with the input locale, and
			// stamped with the shipment's key, so later steps see the ShipmentKey without touching
			// the input element.
			YFCDocument oNewContainerDoc = YFCDocument.createDocument(_locale);
			YFCElement oNewContainerElem = oNewContainerDoc.importNode(oContainerElem, true);
			oNewContainerElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			oNewContainerDoc.appendChild(oNewContainerElem);

			YFS_Shipment_Container oContainer = packContainer(oEnv, oNewContainerElem, oShipment, oShipmentLineList);
			// The contains check stops the container from being listed twice when this list is the
			// one getContainerFromXML already added it to.
			if (!listPackContainers.contains(oContainer))
				listPackContainers.add(oContainer);
			// The loop ends after the first Container, so any later Container elements are not
			// packed in this call.
			break;
		}
		// The list is set back only when it has entries; an empty list leaves the shipment's
		// container list as it was.
		if(listPackContainers.size() > 0){
			oShipment.setContainerList(listPackContainers);
		}

	}

	/**
	 * Saves the container before its freight charge is added to the shipment total.
	 */
	private void updateShipmentContainer(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer)
	{
		oContainer.update();
		updateShipmentFreightCharge(oEnv, oShipment, oContainer);
	}

	/**
	 * Adds the container's actual freight charge to the shipment's; for example, 12.5 on the
	 * shipment plus 3 on the container gives 15.5. The shipment is saved later in
	 * updateShipmentAndContainers.
	 */
	private void updateShipmentFreightCharge(YFSContext oEnv,YFS_Shipment oShipment, YFS_Shipment_Container oContainer)
	{
		oShipment.setActual_Freight_Charge(oShipment.getActual_Freight_Charge() + oContainer.getActual_Freight_Charge());
	}

	/**
	 * Returns the next number from the named database sequence as a decimal string; iLength is
	 * passed through to the sequence call.
	 */
	private String getNextNumber(YFSContext oEnv, String SynonymName,int iLength)
	{
		if(YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + SynonymName);

		// The starting value of 0 is overwritten by the sequence call before it is returned.
		long nextNo=0;
		// use the synonym that is passed to generate the id
		nextNo=oEnv.getNextDBSeqNo(SynonymName,iLength);

		// The number is returned as plain decimal digits.
		return String.valueOf(nextNo);
	}

	/**
	 * Root element must be Shipment, otherwise YDM00007. The shipment must resolve through
	 * getShipment, otherwise YDM00017 with the identifying input attributes. The status
	 * modification rules for SHIPMENT_PACK must allow the change.
	 */
	private YFS_Shipment validateShipmentForPack(YFSContext oEnv, YFCDocument oShipmentDoc)
	{
		// Checked before any lookup so a wrongly rooted document never reaches the cache.
		if (!oShipmentDoc.getDocumentElement().getTagName().equals("Shipment"))
			throw new YFCException("YDM00007");

		YFS_Shipment oShipment = getShipment(oEnv, oShipmentDoc.getDocumentElement());

		if(YFCObject.isNull(oShipment))
		{
			YFCException oEx = new YFCException("YDM00017");
			oEx.setAttribute("ShipmentKey", oShipmentDoc.getDocumentElement().getAttribute("ShipmentKey"));
			oEx.setAttribute("ShipmentNo", oShipmentDoc.getDocumentElement().getAttribute("ShipmentNo"));
			oEx.setAttribute("SellerOrganizationCode", oShipmentDoc.getDocumentElement().getAttribute("SellerOrganizationCode"));
			oEx.setAttribute("ShipNode", oShipmentDoc.getDocumentElement().getAttribute("ShipNode"));
			throw oEx;
		}

		// OverrideModificationRules from the input is passed through to the modification check.
		YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_PACK", oShipment, oShipmentDoc.getDocumentElement().getAttribute("OverrideModificationRules"));
		return oShipment;
	}

	/**
	 * Always throws the given error code; the shipment's key, number, seller and ship node are
	 * added only when a shipment is given.
	 */
	private void throwErrorForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sErrorCode)
	{
		YFCException oEx = new YFCException(sErrorCode);
		if(!YFCObject.isNull(oShipment)){
			oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
			oEx.setAttribute("ShipNode", oShipment.getShipnode_Key());
		}
		throw oEx;
	}

	/**
	 * Carrier payment values are computed only when the shipment has a SCAC and its SCAC
	 * integration flag is "Y".
	 */
	private void setDefaults(YFSContext oEnv, YFS_Shipment oShipment)
	{
		if(
				(!YFCObject.isVoid(oShipment.getScac()))
				&&
				(YFCObject.equals(oShipment.getScac_Integration_Required(), "Y")))
		{
			_sCarrierPaymentType = getCarrierPaymentTypeFromDeliveryCode(oEnv, oShipment);
			_sCarrierBillAccountNumber = YDMSCACUtils.getCarrierBillAccountNumber(oEnv, oShipment, _sCarrierPaymentType);
		}
	}

	/**
	 * Maps the shipment's delivery code to a carrier payment type. SUPPLIER gives PRE. ENTERPRISE
	 * gives PRE if the ship node's owner is the enterprise, otherwise TPB. MARKETPLACE gives PRE
	 * if the owner is DEFAULT, otherwise TPB. Any other non-empty code is returned as is.
	 */
	private String getCarrierPaymentTypeFromDeliveryCode(YFSContext oEnv, YFS_Shipment oShipment)
	{
		// An empty delivery code keeps this starting value of PRE.
		String sCarrierPaymentType = "PRE";
		String sDeliveryCode = oShipment.getDelivery_Code();

		if (YFCObject.equals(sDeliveryCode, "SUPPLIER"))
		{
			sCarrierPaymentType = "PRE";
		}
		else if (YFCObject.equals(sDeliveryCode, "ENTERPRISE"))
		{
			// For example, a node owned by the shipment's enterprise code gives PRE, and any other
			// owner gives TPB.
			if (doesShipNodeBelongToOrg(oEnv, oShipment, oShipment.getShipnode_Key(), oShipment.getEnterprise_Code()))
				sCarrierPaymentType = "PRE";
			else
				sCarrierPaymentType = "TPB";
		}
		else if (YFCObject.equals(sDeliveryCode, "MARKETPLACE"))
		{
			// The organization compared here is the fixed code DEFAULT, not the enterprise.
			if (doesShipNodeBelongToOrg(oEnv, oShipment, oShipment.getShipnode_Key(), "DEFAULT"))
				sCarrierPaymentType = "PRE";
			else
				sCarrierPaymentType = "TPB";
		}
		else if (!YFCObject.isVoid(sDeliveryCode))
			sCarrierPaymentType = sDeliveryCode;
		// The returned value feeds the bill account lookup in setDefaults and the containers'
		// carrier payment type.
		return sCarrierPaymentType;
	}

	/**
	 * Compares the owner key of the shipment's ship node with sOrgCode. The node comes from the
	 * shipment, so sShipNodeKey does not affect the result.
	 */
	private boolean doesShipNodeBelongToOrg(YFSContext oEnv, YFS_Shipment oShipment, String sShipNodeKey, String sOrgCode)
	{
		boolean sShipNodeBelongsToOrg = false;

		// The ship node is taken from the shipment rather than looked up by the key argument.
		YFS_Ship_Node oShipNode = oShipment.getShipNode();

		if(YFCObject.equals(oShipNode.getOwner_Key(), sOrgCode))
		{
			sShipNodeBelongsToOrg = true;
		}
		return sShipNodeBelongsToOrg;
	}

	/**
	 * Finds the parent container, by the child's parent container number, in the shipment's
	 * container list and sets its Has_Other_Containers to Y. An unknown parent number throws
	 * YDM00010.
	 */
	private void updateParentContainer(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer)
	{
		List oShipmentContainerList = oShipment.getContainerList();

		// The probe carries only the shipment key and container number for indexOf to compare
		// against the listed containers.
		YFS_Shipment_Container oParentShipmentContainer = YFS_Shipment_Container.newInstance(oEnv);
		oParentShipmentContainer.setShipment_Key(oContainer.getShipment_Key());
		oParentShipmentContainer.setContainer_No(oContainer.getParent_Container_No());
		// Only containers in the shipment's in-memory list are searched, which includes the
		// containers loaded with the shipment and the ones added in this call.
		int iIndex = oShipmentContainerList.indexOf(oParentShipmentContainer);
		if (iIndex < 0)
			throwErrorForShipmentContainer(oEnv, oContainer, "YDM00010");
		oParentShipmentContainer = (YFS_Shipment_Container) oShipmentContainerList.get(iIndex);

		// The update is skipped when the parent is already flagged Y, so repeated children cause
		// no extra writes.
		if (!YFCObject.equals(oParentShipmentContainer.getHas_Other_Containers(), "Y"))
		{
			oParentShipmentContainer.setHas_Other_Containers("Y");
			oParentShipmentContainer.update();
		}
	}

	/**
	 * Always throws the given error code, adding the shipment key and number and the container key
	 * and number.
	 */
	private void throwErrorForShipmentContainer(YFSContext oEnv, YFS_Shipment_Container oContainer, String sErrorCode)
	{
		YFS_Shipment oShipment = oContainer.getShipment();
		YFCException oEx = new YFCException(sErrorCode);
		if(!YFCObject.isNull(oContainer)){
			oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			oEx.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
			oEx.setAttribute("ContainerNo", oContainer.getContainer_No());
		}
		throw oEx;
	}


	/**
	 * Resolves the shipment through the transaction cache, by ShipmentKey when one is given and
	 * otherwise by ShipmentNo, ShipNode and SellerOrganizationCode. Returns null when nothing
	 * matches.
	 */
	private YFS_Shipment getShipment(YFSContext oEnv, YFCElement oShipmentElem)
	{
		YFS_Shipment oShipment = null;
		// The transaction cache is used for both lookups below.
		YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);

		// A non-empty ShipmentKey takes precedence, and the unique-key attributes are then
		// ignored.
		if (!YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentKey")))
			oShipment = oTranCache.getShipment(oEnv, oShipmentElem.getAttribute("ShipmentKey"), true);
		else
		{
			// The unique-key lookup only finds the key; the shipment is loaded again by key below
			// with the same true argument as the direct path.
			oShipment = oTranCache.getShipmentWithUniqueKeys(
					oEnv,
					oShipmentElem.getAttribute("ShipmentNo"),
					oShipmentElem.getAttribute("ShipNode"),
					oShipmentElem.getAttribute("SellerOrganizationCode"));
			// When the unique-key lookup finds nothing, null is returned and
			// validateShipmentForPack reports YDM00017.
			if (!YFCObject.isVoid(oShipment))
				oShipment = oTranCache.getShipment(oEnv, oShipment.getShipment_Key(), true);
		}
		return oShipment;
	}

	/**
	 * Always throws the given error code. It carries the detail's shipment, container and order
	 * identifiers, with container number, order number, line numbers and release number added only
	 * when that relation is already loaded on the detail.
	 */
	private void throwErrorForContainerDetail(YFSContext oEnv, YFS_Container_Details oContainerDetail, String sErrorCode, Map oErrorDetails)
	{
		YFS_Shipment oShipment = oContainerDetail.getShipment();
		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("ContainerDetailsKey", oContainerDetail.getContainer_Details_Key());
		oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
		oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
		oEx.setAttribute("ShipmentContainerKey", oContainerDetail.getShipment_Container_Key());

		// Loaded-checks avoid fetching related records just to build the error message.
		if (oContainerDetail.isShipmentContainerLoaded())
		{
			YFS_Shipment_Container oShipmentContainer = oContainerDetail.getShipmentContainer();
			oEx.setAttribute("ContainerNo", oShipmentContainer.getContainer_No());
		}

		oEx.setAttribute("OrderHeaderKey", oContainerDetail.getOrder_Header_Key());
		if (oContainerDetail.isOrderHeaderLoaded())
		{
			YFS_Order_Header oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oContainerDetail.getOrder_Header_Key());
			if (oOrderHeader != null)
				oEx.setAttribute("OrderNo", oOrderHeader.getOrder_No());
		}

		oEx.setAttribute("OrderLineKey", oContainerDetail.getOrder_Line_Key());
		oEx.setAttribute("ItemID", oContainerDetail.getItem_Id());

		if (oContainerDetail.isOrderLineLoaded())
		{
			YFS_Order_Line oOrderLine = YDMCacheUtil.getOrderLine(oEnv, oContainerDetail.getOrder_Line_Key(), null);
			if (oOrderLine != null)
			{
				oEx.setAttribute("PrimeLineNo", Long.toString(oOrderLine.getPrime_Line_No()));
				oEx.setAttribute("SubLineNo", Long.toString(oOrderLine.getSub_Line_No()));
			}
		}

		oEx.setAttribute("OrderReleaseKey", oContainerDetail.getOrder_Release_Key());
		if (oContainerDetail.isOrderReleaseLoaded())
		{
			YFS_Order_Release oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv, oContainerDetail.getOrder_Release_Key(), null);
			if (oOrderRelease != null)
				oEx.setAttribute("ReleaseNo", Long.toString(oOrderRelease.getRelease_No()));
		}

		// The caller's extra details are applied last, so their keys override any identifier set
		// above with the same name.
		oEx.setAttributes(oErrorDetails);
		throw oEx;
	}
}
