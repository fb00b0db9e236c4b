package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.dbclasses.YFS_Container_Inner_PackDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Container_Inner_Pack;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMContainerTypeHelper;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.business.YDMTagUtils;
import com.pelmevel.ydm.japi.ue.YDMGetNextContainerSCMUE;
import com.pelmevel.ydm.japi.ue.YDMGetNextSCMUE;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YDMContainerCommon {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMContainerCommon.class.getName());



	public boolean canConfirmContainer(YFSContext oEnv, YFS_Shipment_Container oShipContainer) {

		cat.timer("Begin canConfirmContainer:");

		// Only an explicit "N" blocks confirmation. Any other value, including void, passes.
		if (YFCObject.equals(oShipContainer.getIs_Pack_Process_Complete(), "N")) {
			YFCException e = new YFCException("YDM00188");
			e.setAttribute("LoadKey", oShipContainer.getLoad_Key());
			e.setAttribute("ContainerNo", oShipContainer.getContainer_No());
            e.setAttribute("IsPackProcessComplete", oShipContainer.getIs_Pack_Process_Complete());
			throw e;
		}

		cat.timer("End canConfirmContainer:");
		return true;
	}

	private YFS_Shipment getShipment(YFSContext oCtx, String sShipmentKey) {
		return YDMFactory.getCache(oCtx).getShipment(oCtx, sShipmentKey);
	}

	/**
	 * <Order ContainerType="" NumScmsRequested="9" ShipNode="" EnterpriseCode=""
	 * ShipmentKey=""/>
	 * 
	 * <SCMs><SCM SCM="761234500000000162"/></SCMs>
	 * 
	 ********************************************************************/
	public YFCDocument generateSCM(YFSContext oCtx, YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		if (inElem == null)
			return null;
		String sEnterpriseCode = inElem.getAttribute("EnterpriseCode");
		String sShipNodeKey = inElem.getAttribute("ShipNode");
		String sShipmentKey = inElem.getAttribute("ShipmentKey");

		YFS_Shipment oShipment = null;
		if (!YFCObject.isVoid(sShipmentKey))
			oShipment = getShipment(oCtx, sShipmentKey);

		// Void ship node and enterprise code are filled from the shipment and written back into
		// inElem. This is done because getNextSCM reads EnterpriseCode from the document itself.
		if (!YFCObject.isVoid(oShipment)) {
			if (YFCObject.isVoid(sShipNodeKey)) {
				sShipNodeKey = oShipment.getShipnode_Key();
				inElem.setAttribute("ShipNode", sShipNodeKey);
			}
			if (YFCObject.isVoid(sEnterpriseCode)) {
				sEnterpriseCode = oShipment.getEnterprise_Code();
				inElem.setAttribute("EnterpriseCode", sEnterpriseCode);
			}
		}
		if(!YFCObject.isVoid(sEnterpriseCode))
			oCtx.setUEParam("EnterpriseCode",sEnterpriseCode);
		// The container type defaults to "Case" and the count to 1. A count of zero or less yields
		// an empty SCMs element.
		String sContainerType = inElem.getAttribute("ContainerType", "Case");
		int numSCMS = inElem.getIntAttribute("NumScmsRequested", 1);

		YFCDocument outDoc = YFCDocument.createDocument("SCMs");
		YFCElement outRoot = outDoc.getDocumentElement();

		for (int i = 0; i < numSCMS; i++) {
			// Each iteration calls getNextSCM, so each SCM is produced by a separate exit call or
			// a separate sequence fetch.
			outRoot.createChild("SCM").setAttribute("SCM", getNextSCM(oCtx, sContainerType, sEnterpriseCode,inDoc));
		}

		return outDoc;
	}

	public String getNextSCM(YFSContext oCtx, String sContainerType, String sOrgCode) {
	  return	getNextSCM(oCtx, sContainerType, sOrgCode, null);
	}	
	
	public String getNextSCM(YFSContext oCtx, String sContainerType, String sOrgCode, YFCDocument inDoc) {		
		try {
			oCtx.setUEParam("DocumentType", "5001");
			String eCode = "";
			cat.debug("Organization code is "+sOrgCode );
			if(!YFCObject.isVoid(inDoc))
		    {
			  YFCElement generateSCMElement = inDoc.getDocumentElement();
			  eCode = generateSCMElement.getAttribute("EnterpriseCode");
		    }
			else
				eCode = sOrgCode;
			cat.debug("eCode is "+eCode );
			YDMGetNextContainerSCMUE oUserExitNew = (YDMGetNextContainerSCMUE) YFSUserExitHelper.getUserExit(oCtx, eCode, "ydm.ue.getNextContainerSCM.class");
			// The container-level exit is used only when an input document exists and the exit is
			// configured. It is looked up by the enterprise code from the document, or by sOrgCode
			// when there is no document. Otherwise the older getNextSCM exit is tried.
			if(!YFCObject.isVoid(oUserExitNew) && !YFCObject.isVoid(inDoc))
			{
				YDMUserExitProxy proxy;
				proxy = (YDMUserExitProxy) oUserExitNew;
            	proxy.setDefaultErrorCode("YDM00217");
				Document outDoc = oUserExitNew.getNextContainerSCM(oCtx.getEnvironment(),inDoc.getDocument());
				// If the new exit returns nothing, or an element with no child, processing falls
				// through to the built-in generation. It does not try the older exit.
				if(!YFCObject.isVoid(outDoc)){
					YFCDocument outXML = YFCDocument.getDocumentFor(outDoc);
					if(!YFCObject.isVoid(outXML.getDocumentElement().getFirstChildElement()))
					{
						return outXML.getDocumentElement().getFirstChildElement().getAttribute("SCM");
					}
				}					
			}
			else
			  {
			    YDMGetNextSCMUE oUserExit = (YDMGetNextSCMUE) oCtx.getUserExit("ydm.ue.getNextSCM.class");
				if (!YFCObject.isVoid(oUserExit)) {
					YDMUserExitProxy proxy;
					proxy = (YDMUserExitProxy) oUserExit;
	            	proxy.setDefaultErrorCode("YDM00217");
					return oUserExit.getNextSCM(oCtx.getEnvironment(), sContainerType, sOrgCode);	
				}
			}
		} catch (YFSUserExitException ex) {
			YFCException yex = new YFCException(ex, ex.getMessage());			
			yex.setAttribute("UserExit", "ydm.ue.getNextSCM.class");
			throw yex;
		}
		// Built value: "00", one extension digit, a 7-digit prefix, a 9-digit sequence and a check
		// digit, 20 characters in all. This holds only while the prefix is at most 7 digits and
		// the sequence at most 9, because longer values are appended without truncation.
		StringBuffer sContainerScm =  new StringBuffer("00");
		/////////////////////////////////////////////////////////////////
		// component 1 (8 digits)
		
		//Get Extension Digit
		if (YFCObject.isVoid(sContainerType))
			return "";
		String sExtensionDigit = YDMContainerTypeHelper.getInstance()
				.getExtensionDigitForContainerType(sContainerType);
		if (YFCObject.isVoid(sExtensionDigit)) {
			return "";
		}
		sContainerScm.append(sExtensionDigit);

		//Get Company Prefix
		String sUCCPrefix = "";
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oCtx, sOrgCode);		
		if( !YFCObject.isVoid(oOrg) && ! YFCObject.isVoid(oOrg.getUCC_Prefix())) 
		    sUCCPrefix = oOrg.getUCC_Prefix();
		
		//If the Company Prefix is shorter than 7 digits, we will precede it with 0 
		if (sUCCPrefix.length() < 7) {
			int nNoOfZeroes = 7 - sUCCPrefix.length();
			for (int j = 0; j < nNoOfZeroes; j++)
				sContainerScm.append("0");
		}
		sContainerScm.append(sUCCPrefix);
		///////////////////////////////////////////////////////////////////////
		// component 2 (10 digits)

		// Get Sequence
		String sSequence = YDMContainerTypeHelper.getInstance().getSequenceForContainerType(sContainerType);
		if (YFCObject.isVoid(sSequence)) {
			return "";
		}
		String sNextSequence = String.valueOf(oCtx.getNextDBSeqNo(sSequence));

		//If the length generated is leass than 9 digits, we will precede it with 0
		if (sNextSequence.length() < 9) {
			int nNoOfZeroes = 9 - sNextSequence.length();
			for (int j = 0; j < nNoOfZeroes; j++)
				sContainerScm.append("0");
		}
		sContainerScm.append(sNextSequence);

		///////////////////////////////////////////////////////////////////////
		// Get Check Digit
		int nSum = 0;
		// The weighting assumes every character is a decimal digit. A non-digit extension digit or
		// prefix would add a value outside 0..9 to the sum.
		for (int i = 0; i < sContainerScm.length(); i++)
			if (i % 2 == 0)
				nSum += (sContainerScm.charAt(i) - '0') * 3;
			else
				nSum += (sContainerScm.charAt(i) - '0');
		// Mod-10 check digit over the 19 digits before it: weight 3 on even indexes, counted from
		// 0, and weight 1 on odd ones. The outer % 10 maps a sum that is already a multiple of 10
		// to 0, not 10. Example: a digit sum of 87 gives (10 - 7) % 10 = 3, and a sum of 90 gives
		// 0.
		int nCheckDigit = (10 - (nSum % 10)) % 10;
		sContainerScm.append(Integer.toString(nCheckDigit));

		return sContainerScm.toString();
	}

	public boolean hasRequestedSerial(YFS_Shipment oShipment) {
		boolean retVal = false;

		if (!YFCObject.isVoid(oShipment)) {
			List oLineList = oShipment.getShipmentLineList();
			for (int i = 0; i < oLineList.size(); i++) {
				YFS_Shipment_Line oLine = (YFS_Shipment_Line) oLineList.get(i);
				if (!YFCObject.isVoid(oLine.getRequested_Serial_No())) {
					retVal = true;
					break;
				}
			}
		}
		return retVal;
	}
	
	public static double convertToTargetUOM(YFSContext oEnv, String sTargetUOM, String sSourceUOM, double dSourceValue )
	{
		// Conversion is skipped when the units are equal or the value is zero or negative, so such
		// values are returned unchanged.
		if(!YFCObject.equals(sSourceUOM, sTargetUOM) && dSourceValue > 0.0)
		{
		  UOMHelper oUomHelper = new UOMHelper();
		  return  oUomHelper.convertUOM(sSourceUOM, sTargetUOM, dSourceValue, oEnv);			
		}
	
		return dSourceValue;
	}


	public static String getVolumeUOM(YFSContext oEnv, String sUom)
	{
		// Creates a transient item only to read the volume unit that the item derives from the
		// given length unit.
		YFS_Item oItem = YFS_Item.newInstance(oEnv);
		oItem.setUnit_Length_Uom(sUom);
		return oItem.getUnit_Volume_Uom();
	}
	
	public YFS_Container_Inner_Pack setInnerPackForContainer(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment oShipment, YFCElement oInnerPackElem, HashSet oTagSet, boolean bRemove) {
		cat.debug("<---------setInnerPackForContainer elem-------->"+oInnerPackElem);
		// Removal is expressed as a negative pack count, so the same addition below both adds and
		// subtracts.
		double dNoOfPacks = oInnerPackElem.getDoubleAttribute("NoOfInnerPacks");
		if(bRemove)
			dNoOfPacks = dNoOfPacks * -1.0;
		oInnerPackElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
		oInnerPackElem.setAttribute("ShipmentKey", oContainer.getShipment_Key());
		YFCElement oTagsElem = oInnerPackElem.getChildElement("ShipmentTagSerials");
		cat.debug("<<<<setInnerPackForContainer>>>>>" + oInnerPackElem + "<<<tagset>>>" + oTagSet);
		// RequestedTagNo is part of the lookup key. It is set to the single tag when exactly one
		// is present, and to a blank otherwise, so that packs with mixed tags match a blank-tag
		// record.
		if(oTagsElem != null) {
			if(oTagSet.size()==1)
			{
			  String sTag = (String) oTagSet.toArray()[0];
			  cat.debug("<<<<setInnerPackForContainer>>>>>" + sTag);
			  oInnerPackElem.setAttribute("RequestedTagNo", sTag);
			}
			else
			{
			  cat.debug("<<<<setInnerPackForContainer - multiple or no tags>>>>>");
			  oInnerPackElem.setAttribute("RequestedTagNo", " ");
			}			
		}		
		YFS_Container_Inner_Pack oInnerPack = getContainerInnerPack(oEnv, oInnerPackElem);
		if(oInnerPack!=null){
		    cat.debug("<---------setInnerPackForContainer innerpack-------->"+oContainer.getContainerInnerPackList().size());
			// The stored quantity is updated only when the database row is also in the container's
			// loaded list. A match that is not in the list leaves it unchanged, and for a removal
			// it throws.
			int iIndex = oContainer.getContainerInnerPackList().indexOf(oInnerPack);
			if(iIndex >=0) {
				oInnerPack = (YFS_Container_Inner_Pack) oContainer.getContainerInnerPackList().get(iIndex);
				dNoOfPacks = dNoOfPacks + oInnerPack.getNo_Of_Inner_Packs();
				oInnerPack.setNo_Of_Inner_Packs(dNoOfPacks);
				cat.debug("<---------setInnerPackForContainer innerpack-------->"+oInnerPack.getNo_Of_Inner_Packs());

				YFCElement oTagSerialsElem = oInnerPackElem.getChildElement("ShipmentTagSerials");
				if(oTagSerialsElem != null)
					updateTagSerialsForInnerPack(oEnv, oInnerPack, oShipment ,oTagSerialsElem, dNoOfPacks*oInnerPack.getInner_Pack_Quantity(), bRemove);
			}
			else
			{
				if (bRemove){
					YFCException yex = new YFCException("YDM00166");
					yex.setAttribute("ContainerInnerPackKey", oInnerPack.getContainer_Inner_Pack_Key());
					yex.setAttribute("ShipmentContainerKey", oInnerPack.getShipment_Container_Key());
					yex.setAttribute("ItemID", oInnerPack.getItem_Id());
					yex.setAttribute("ProductClass", oInnerPack.getProduct_Class());
					yex.setAttribute("UnitOfMeasure", oInnerPack.getUom());
					yex.setAttribute("CountryOfOrigin", oInnerPack.getCountry_Of_Origin());
					yex.setAttribute("FifoNo", new Long(oInnerPack.getFifo_No()).toString());
					throw yex;
				}
				cat.debug("<---------setInnerPackForContainer index<0 ------->"+iIndex);
			}
		}

		else {
			oInnerPack = YFS_Container_Inner_Pack.newInstance(oEnv);
			oInnerPack.readXML(oInnerPackElem);
			oContainer.getContainerInnerPackList().add(oInnerPack);
		    cat.debug("<---------setInnerPackForContainer new innerpack-------->"+oInnerPack.getNo_Of_Inner_Packs());
		}
		return oInnerPack;
	}

	/**
	 * This method updates/adds the new tag-serial nodes for the container inner pack
	***************************************************************************************/
	private void updateTagSerialsForInnerPack(YFSContext oEnv, YFS_Container_Inner_Pack oContainerInnerPack, YFS_Shipment oShipment, YFCElement oTagSerialsElem, double dQtyToAdd, boolean bRemove) {
		if(oTagSerialsElem != null) {
			YFCIterable children = oTagSerialsElem.getChildren();
			// Stops once the budget is used, and unprocessed tag elements stay in oTagSerialsElem.
			// The budget itself is never reduced inside this loop.
			while(children.hasNext() && YFCDoubleUtils.greaterThan(dQtyToAdd, 0.0)) {
			    YFCElement oTagSerialElem = (YFCElement) children.next();
				oTagSerialElem.setAttribute("ContainerInnerPackKey", oContainerInnerPack.getContainer_Inner_Pack_Key());
				double dQtyPassed = oTagSerialElem.getDoubleAttribute("Quantity");				
				if(bRemove)
					dQtyPassed = dQtyPassed * -1.0;
				// Quantity is removed before matching, so that indexOf compares tag identity
				// rather than quantity.
				oTagSerialElem.removeAttribute("Quantity");
				YFS_Shipment_Tag_Serial oNewTagSerial = YFS_Shipment_Tag_Serial.newInstance(oEnv);
				oNewTagSerial.setAttributes(oTagSerialElem);
			  String sTagNo = YDMTagUtils.getTagNo(oEnv, oShipment, oContainerInnerPack, oNewTagSerial);
				if(!YFCObject.isVoid(sTagNo)){
				  oTagSerialElem.setAttribute("TagNumber", sTagNo);
				  oNewTagSerial.setAttribute("TagNumber", sTagNo);
				}
				oNewTagSerial.readXML(oTagSerialElem);
				cat.debug("<---------updateTagSerialsForInnerPack 2-------->"+oTagSerialElem);
				int iIndex = oContainerInnerPack.getShipmentTagSerialList().indexOf(oNewTagSerial);
				cat.debug("<-attrs->"+iIndex+"|"+dQtyPassed+"|"+oNewTagSerial.getQuantity()+"|"+oContainerInnerPack.getShipmentTagSerialList().size());
				if(iIndex >=0) {
					oNewTagSerial = (YFS_Shipment_Tag_Serial) oContainerInnerPack.getShipmentTagSerialList().get(iIndex);
					cat.debug("<---------updateTagSerialsForInnerPack oNewTagSerial.getQuantity-------->"+oNewTagSerial.getQuantity());
				}
				else {
					// A tag that is not present cannot be removed, so this throws instead of
					// creating a negative record.
					if (bRemove){
						YFCException yex = new YFCException("YDM00166");
						yex.setAttribute("ContainerInnerPackKey", oContainerInnerPack.getContainer_Inner_Pack_Key());
						yex.setAttribute("ItemID", oContainerInnerPack.getItem_Id());
						yex.setAttribute("ProductClass", oContainerInnerPack.getProduct_Class());
						yex.setAttribute("UnitOfMeasure", oContainerInnerPack.getUom());
						throw yex;
					}
					cat.debug("<---------New Tag-------->"+oNewTagSerial.getQuantity());
				}
				oNewTagSerial.setQuantity(oNewTagSerial.getQuantity()+ dQtyPassed);
				cat.debug("<---------updated Tag Qty-------->"+oNewTagSerial.getQuantity());
				if(iIndex < 0) {
					oNewTagSerial.setContainerInnerPack(oContainerInnerPack);
					oContainerInnerPack.addShipmentTagSerial(oNewTagSerial);
				}
                // Each processed element is removed so that a later pass over the same element
                // does not apply it twice.
                oTagSerialsElem.removeChild(oTagSerialElem);
			}
		}
	}
	/**
	 * Gets the container inner pack matching the attributes of the passed element,
	 * leaving out the number of inner packs.
	***************************************************************************************/
	private YFS_Container_Inner_Pack getContainerInnerPack(YFSContext oEnv, YFCElement oInnerPackElem) {
		YFCElement oElem = YFCDocument.createDocument("ContainerInnerPack").getDocumentElement();
		oElem.setAttributes(oInnerPackElem.getAttributes());
		// The count is excluded so that an existing pack matches regardless of how many packs it
		// holds.
		oElem.removeAttribute("NoOfInnerPacks");
		// A blank requested tag is matched against void column values rather than a literal blank.
		if(YFCObject.isVoid(oElem.getAttribute("RequestedTagNo")))
			oElem.setAttribute("RequestedTagNoQryType", "VOID");
		PLTQueryBuilder builder = getContainerInnerPackWhereClause(oElem);
		YFS_Container_Inner_Pack oInnerPack = YFS_Container_Inner_PackDBHome.getInstance().selectWithWhere(oEnv, builder);
		cat.debug("<<<<<<<getContainerInnerPack>>>>"+oInnerPack);
		return oInnerPack;
	}
	PLTQueryBuilder getContainerInnerPackWhereClause( YFCElement oElem) {
		PLTQueryBuilder builder = YFS_Container_Inner_PackDBHome.getInstance().getWhereClausePS( oElem );
		builder.appendWhereByDefault();
		return builder;
	}

	public void setTagAttributes(YFCElement eTagDetail, YFS_Shipment_Tag_Serial oTagSerial) {
		eTagDetail.setAttribute("LotNumber", oTagSerial.getLot_Number());
		eTagDetail.setAttribute("LotKeyReference", oTagSerial.getLot_Key_Reference());
		eTagDetail.setAttribute("ManufacturingDate", oTagSerial.getLot_Manufacture_Date());
		eTagDetail.setAttribute("LotAttribute1", oTagSerial.getLot_Attribute1());
		eTagDetail.setAttribute("LotAttribute2", oTagSerial.getLot_Attribute2());
		eTagDetail.setAttribute("LotAttribute3", oTagSerial.getLot_Attribute3());
		eTagDetail.setAttribute("RevisionNo", oTagSerial.getRevision_No());
		eTagDetail.setAttribute("BatchNo", oTagSerial.getBatch_No());
		eTagDetail.setAttribute("ShipByDate", oTagSerial.getShip_By_Date());
		eTagDetail.setAttribute("SerialNo", oTagSerial.getSerial_No());
	}

	/**
	 * Adds the quantities of the container details to the passed map, keyed by the detail item key.
	 * For system suggested containers the placed quantity is used.
	 ***************************************************************************************/
	public HashMap loadContainerDetailItems(YFS_Shipment_Container oContainer, HashMap oDetailsItemMap) {
		List skuList = oContainer.getContainerDetailList();
	    // System-suggested containers count placed quantity, and all others count requested
	    // quantity.
	    boolean bSystemSuggested = YFCObject.equals(oContainer.getSystem_Suggested(),"Y") ;
	    cat.debug("loadContainerDetailItems :"+skuList.size());
		for (Iterator oIter=skuList.iterator(); oIter.hasNext(); ) {
			double qty = 0.0;
			double dDtlQty = 0.0;
			YFS_Container_Details oDetail = (YFS_Container_Details) oIter.next();
			String sKey = getDetailItemKey(oDetail);
			if(oDetailsItemMap.containsKey(sKey)) {
			 	qty = ((Double) oDetailsItemMap.get(sKey)).doubleValue();
			    cat.debug("Key1 :"+sKey+" qty :"+qty);
			    dDtlQty = oDetail.getQuantity();
			    if(bSystemSuggested)
			    	dDtlQty = oDetail.getQuantity_Placed();
				qty = qty + dDtlQty;
				oDetailsItemMap.put(sKey, new Double(qty));
			}  else {		
				qty = oDetail.getQuantity();
			    if(bSystemSuggested)
			    	qty = oDetail.getQuantity_Placed();
				oDetailsItemMap.put(sKey, new Double(qty));
				cat.debug("Key2 :"+sKey+" qty :"+qty);
			}
			cat.debug("Key3 :"+sKey+" qty :"+qty);
			
		}
		return oDetailsItemMap;
	}
	public HashMap loadContainerInnerPackItems(YFS_Shipment_Container oContainer, HashMap oPackItemMap) {
			List skuList = oContainer.getContainerInnerPackList();
		    cat.debug("loadContainerInnerPackItems :"+skuList.size());
			for (Iterator oIter=skuList.iterator(); oIter.hasNext(); ) {
				double qty = 0.0;
				YFS_Container_Inner_Pack oPack = (YFS_Container_Inner_Pack) oIter.next();
				String sKey = getInnerPackItemKey(oPack);
				if(oPackItemMap.containsKey(sKey)) {
				 	qty = ((Double) oPackItemMap.get(sKey)).doubleValue();
				    cat.debug("Key1 :"+sKey+" qty :"+qty);
					// The item total in units is the units per pack times the number of packs.
					// Example: 12 per pack times 3 packs adds 36.
					qty = qty + oPack.getInner_Pack_Quantity() * oPack.getNo_Of_Inner_Packs();
					oPackItemMap.put(sKey, new Double(qty));
				}  else {		
					qty = oPack.getInner_Pack_Quantity() * oPack.getNo_Of_Inner_Packs();
					oPackItemMap.put(sKey, new Double(qty));
					cat.debug("Key2 :"+sKey+" qty :"+qty);
				}
				cat.debug("Key3 :"+sKey+" qty :"+qty);
			}
		return oPackItemMap;
	}

}
