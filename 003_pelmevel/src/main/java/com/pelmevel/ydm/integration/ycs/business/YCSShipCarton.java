/*
 * Builds the XML request documents for a parcel carrier integration from a container, its shipment
 * or load, and a manifest, then sends each request to a carrier adaptor through an extension point
 * and returns the adaptor's output. Ship and print calls share one path: instance fields are
 * filled from the shipment or load, the carrier locale and container dimensions are resolved, the
 * request sections are appended in a fixed order, an optional user exit may replace the request,
 * and the adaptor's reply gets container counts added. Return-label and reprint calls build their
 * own smaller request documents and send them through the same extension point. The helpers read
 * carrier, enterprise, node, ship-to and dimension values from shared instance fields rather than
 * parameters, so those fields must be set before any document-building helper runs.
 */
package com.pelmevel.ydm.integration.ycs.business;

import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Freight_TermsDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_ExDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Special_Service_RefDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Freight_Terms;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_OrganizationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.ParcelCarrierAdaptorInterface;
import com.pelmevel.shared.ydm.YDMCarrierAdaptorUtil;
import com.pelmevel.shared.ydm.struct.YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ydm.api.YDMUserExitProxy;
import com.pelmevel.ydm.business.YDMItemUtils;
import com.pelmevel.ydm.business.YDMSCACUtils;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.ydm.integration.ycs.japi.ue.YCSBeforeShipCartonUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every entry point overwrites request-building state held in instance fields, so one instance
 * serves one call at a time. Values from an earlier call stay in place wherever a later call does
 * not overwrite them, for example the return carrier service record, the first shipment of a load,
 * or the domestic flag.
 */
public class YCSShipCarton {
private static YFCLogCategory cat = YFCLogCategory.instance(YCSShipCarton.class.getName());

/**
 * Converter used for every weight and dimension conversion in this class. Each conversion passes
 * the enterprise code held in the instance, so setValues or setValuesForReturnLabel must run
 * before any conversion.
 */
private YFCUOMUtils _oYFCUOMUtils =  new YFCUOMUtils();

/**
 * Locale of the outbound carrier organization, set as a side effect of getCarrierLocale. Its
 * weight and dimension UOMs are the units of the package weight, the dimensions and the UOM
 * attributes of the package level detail. getReturnCarrierLocale also calls getCarrierLocale,
 * which can leave the return carrier's locale in this field.
 */
private YFCLocale _oCarrierLocale = null;
/**
 * Locale used on return labels. It holds the return carrier's locale when a return SCAC/service
 * record was found, and otherwise a copy of the outbound carrier locale.
 */
private YFCLocale _oReturnCarrierLocale = null;
YFS_SCAC_And_Service _oYfsScacAndService = null;
/**
 * Return SCAC/service record chosen by setReturnCarrierService. It is null when no record matches.
 * In that case the return label attributes tied to the return carrier are skipped and
 * IsCarrierIntegrationRequired is sent as "N".
 */
YFS_SCAC_And_Service _oReturnYfsScacAndService = null;
/**
 * Carrier service code taken from the carrier service record that belongs to the return
 * SCAC/service record. It is set only when that record was found, and it is sent as the service
 * type on each return label.
 */
String _oReturnYfsCarrierServiceCode = null;
/**
 * Outbound container dimensions converted into the carrier locale's dimension UOM by setDefaults.
 * The accessorial record and the dimensional weight read them, so setDefaults must run first.
 */
private double _dPackageLength = 0;
private double _dPackageWidth = 0;
private double _dPackageHeight = 0;
/**
 * Container dimensions converted into the return carrier's dimension UOM by setDefaultsForReturn.
 * Only package-level return labels read them.
 */
private double _dReturnPackageLength = 0;
private double _dReturnPackageWidth = 0;
private double _dReturnPackageHeight = 0;
/**
 * Reference type names matched against the ReferenceTypeN attribute of the buyer SCAC extension
 * record in determineReferenceTypeValue. Any other configured value produces an empty reference.
 */
private static final String DEPARTMENT = "Department";
private static final String UCC128_CODE = "UCC_128";
private static final String PO_NUMBER = "PO_Number";
private static final String STORE_NUMBER = "Store_Number";
private static final String CARRIER_ASSIGNED_CUSTOMER_ID = "Carr_Assi_Cust_Id";
/**
 * Ship-to address taken from the shipment or from the load destination. setValues sets it,
 * setDefaults reassigns it to itself, and setAddressOnReturnLabel fills it from the shipment when
 * it is still null. The consignee, verbal confirmation, residential indicator and destination
 * country read it.
 */
private YFS_Person_Info _oShipToPersonInfo = null;
int numberOfReturnLabelsRequired = 0;
YFCElement oPackageLevelDetailElem =null; 
private YFS_Person_Info getShipTo() {
    return _oShipToPersonInfo;
}
private void setShipTo(YFS_Person_Info toAddress) {
    _oShipToPersonInfo = toAddress;
}
/**
 * Ship node key. getScacExRecordForSeller and getEmailLabelExpDate read it, so it must be set
 * before either runs. setValues takes it from the manifest, and setValuesForReturnLabel takes it
 * from the shipment.
 */
private String _sNode = "";
private String getNode() {
    return _sNode;
}
private void setNode(String sNode) {
    _sNode = sNode;
}
/**
 * Enterprise code used in the freight terms configuration lookup, in the seller SCAC extension
 * lookup and in every UOM conversion.
 */
private String _sEnterpriseCode = "";
protected String getEnterpriseCode() {
	return _sEnterpriseCode ;
}
protected void setEnterpriseCode(String sCode) {
	_sEnterpriseCode = sCode;
}

/**
 * SCAC of the shipment or load. It is used for the carrier locale, the SCAC/service lookup, the
 * seller and buyer SCAC extension records and the Carrier attributes.
 */
private String _sScac = "";
protected String getScac() {
	return _sScac ;
}
protected void setScac(String scac) {
	_sScac = scac;
}

/**
 * Carrier service code of the shipment or load. The service type attribute is sent only when this
 * code and the SCAC form an existing SCAC/service record.
 */
private String _sCarrierServiceCode = "";
private String getCarrierServiceCode() {
	return _sCarrierServiceCode ;
}
private void setCarrierServiceCode(String service) {
	_sCarrierServiceCode = service;
}

private String _sCurrency = "";
private String getCurrency() {
	return _sCurrency ;
}
private void setCurrency(String currency) {
	_sCurrency = currency;
}
/**
 * Identifier written as shipment number, invoice number, waybill/brokerage id, certificate of
 * origin number and the first part of the reference notes. It is the shipment number, or the load
 * number when the shipment sits on a load that is not break bulk, or the load number when only a
 * load is given.
 */
private String _sId = "";
private String getId() {
	return _sId;
}
private void setId(String id) {
	_sId = id;
}

/**
 * Freight terms code appended to the freight terms query. For a load without freight terms it
 * falls back to the freight terms of the first shipment loaded at origin.
 */
private String _sFreightTerms = "";
protected String getFreightTerms() {
	return _sFreightTerms ;
}
protected void setFreightTerms(String freight) {
	_sFreightTerms = freight;
}

/**
 * Customer carrier account. When the buyer pays the charges and this value is not void, it is sent
 * directly as the consignee account with charge type COL, and the buyer SCAC extension record is
 * not read.
 */
private String _sCustCarrierAccountNo = "";
private String getCustCarrierAccntNo() {
	return _sCustCarrierAccountNo ;
}
private void setCustCarrierAccntNo(String accnt) {
	_sCustCarrierAccountNo = accnt;
}
/**
 * Buyer organization code, used as RECORD_KEY when the buyer SCAC extension record is looked up
 * for buyer-paid freight.
 */
private String _sBuyerOrgCode = "";
protected String getBuyerOrgCode() {
	return _sBuyerOrgCode ;
}
protected void setBuyerOrgCode(String buyer) {
	_sBuyerOrgCode = buyer;
}

/**
 * Hazardous material flag of the shipment or load. getIndicator turns "Y" into "1" and every other
 * value into "0".
 */
private String _sHazmat = "";
private String getHazMatFlag() {
	return _sHazmat ;
}
private void setHazMatFlag(String hazmat) {
	_sHazmat = hazmat;
}

// first shipment loaded on the load being manifested
YFS_Shipment oShipmentFromLoad = null;
private void setShipmentFromLoad(YFS_Shipment oShipment){
    oShipmentFromLoad = oShipment;
}

private YFS_Shipment getShipmentFromLoad(){
    return oShipmentFromLoad;
}

// non break bulk load of the shipment being manifested
YFS_Load oLoadFromShipment = null;
private void setLoadFromShipment(YFS_Load oLoad){
    oLoadFromShipment = oLoad;
}

private YFS_Load getLoadFromShipment(){
    return oLoadFromShipment;
}


/**
 * Defaults to true and is changed only by the shipment path of setValues. It decides the
 * IsDomesticShipment attribute and whether return labels are added to the ship request.
 */
boolean _bDomesticShipment = true;
private void setDomesticShipmentFlag(boolean bDomesticShipment){
	_bDomesticShipment = bDomesticShipment;
}

private boolean getDomesticShipmentFlag(){
	return _bDomesticShipment;
}

String _sFedxOpenShipIndex = "";

private void setFedxOpenShipIndex(String sFedxOpenShipIndex){
    _sFedxOpenShipIndex = sFedxOpenShipIndex;
}

private String getFedxOpenShipIndex(){
    return _sFedxOpenShipIndex;
}

/**
 * ITN number from the shipment or load, sent as ITNEntry on the package level detail. The
 * international record reads the ITN separately.
 */
String _sITNNo = "";
private void setITNNo(String sITNNo){
    _sITNNo = sITNNo;
}

private String getITNNo(){
    return _sITNNo;
}

/**
 * Set by setIsManifestAtContainerLevel. It decides whether the ship-to-hold attribute is computed
 * from the seller configuration or forced to "False".
 */
private boolean bIsManifestAtContainerLevel = false;
/**
 * Reads the system property on every ship or print call. The method only ever sets true and never
 * resets the flag, so once the property reads "Y" the flag stays true for the life of this
 * instance.
 */
private void setIsManifestAtContainerLevel(){
	String svalue = YFSSystem.getProperty("yfs.manifest.manifestAtContainerLevelForDomesticParcelShipment");	
	if(YFCObject.equals(svalue,"Y")){
		bIsManifestAtContainerLevel = true;
	}
}


// Interface defined methods
/**
 * Purpose - This will be called inside UPS Adaptor of shipCarton API
 */
public YFCDocument shipCarton(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad, YFS_Shipment_Container oContainer, YFS_Manifest oManifest, 
		String printerId, String sPrinterType, String sShipmentDocPrinterId, String sIsShipmentLevelIntg ) {	
	// Uses "shipCartonAPI" both as the adaptor transaction name and as the selector for the
	// counting rules. First and last package are judged by the count of manifested containers, and
	// ship-to-hold is requested only when the container already has a tracking number.
	return shipOrPrintCarton(oEnv, oShipment, oLoad,
			oContainer,oManifest, printerId,
			sPrinterType,sShipmentDocPrinterId,"shipCartonAPI", sIsShipmentLevelIntg);
}
/**
 * Purpose - This will be called inside UPS Adaptor of getTrackingNoAndPrintCarton API
 * @param oEnv
 * @param oShipment
 * @param oContainer
 * @param oManifest
 * @return
 */
public YFCDocument printCarton(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad, YFS_Shipment_Container oContainer,
		YFS_Manifest oManifest,
		String printerId, String sPrinterType, String sShipmentDocPrinterId, String sIsShipmentLevelIntg){
	
	// Uses "getTrackingNoAndPrintCartonAPI" as the transaction. The counting rules use the printed
	// container count plus this container, and ship-to-hold is requested whenever hold applies,
	// whether or not a tracking number exists.
	return shipOrPrintCarton(oEnv, oShipment, oLoad,
			oContainer, oManifest, printerId,
			sPrinterType,sShipmentDocPrinterId,"getTrackingNoAndPrintCartonAPI", sIsShipmentLevelIntg);
}

public YFCDocument printReturnLabel(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer,
        String printerId, String sPrinterType, YFS_Manifest oManifest){
    
    // Builds a request that holds only the return shipping labels. The transaction actually sent
    // to the adaptor is fixed inside shipCartonForReturnLabel, whatever API name is passed here.
    return shipCartonForReturnLabel(oEnv, oShipment, oContainer, printerId,
            sPrinterType,"shipCartonAPI",oManifest);
}
/**
 * Reprints the labels of a container.
 * 
 * @param oEnv
 * @param oContainer
 * @param sPrinterId
 * @return
 */
public YFCDocument reprintCartonLabel(YFSContext oEnv, YFS_Shipment_Container oContainer,YFS_Manifest oManifest,
		String sPrinterId, Map<String, List<String>> trackingNumMap){
	// trackingNumMap is read under the keys FORWARD, RETURN and PICKUP_SUMMARY. An empty map
	// reprints the container's own tracking number. The map must not be null, because its size is
	// read first.
	return reprintCartonLabel(oEnv, oContainer, oManifest, sPrinterId,
			"reprintCartonLabelAPI", trackingNumMap);
}

// Private methods (Helper methods)
/**
 * Purpose- This will invoke UPS adaptor method after the shipCartonAPI and
 * getTrackingNoAndPrintCartonAPI.
 * 
 * @param oEnv
 * @param oShipment
 * @param oContainer
 * @param oManifest
 * @param printerId
 * @param sPrinterType
 * @param sAPIName
 * @return output document of the carrier adaptor
 */
private YFCDocument shipOrPrintCarton(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad, YFS_Shipment_Container oContainer,
		YFS_Manifest oManifest, String printerId, String sPrinterType, String sShipmentDocPrinterId,
		String sAPIName, String sIsShipmentLevelIntg){
	YFCDocument oOutDoc = null;
	// Must run before the request is built, because getShipCartonDoc and its helpers read the
	// SCAC, enterprise, service, freight terms, ship-to, id and domestic flag from the fields
	// filled here.
	setValues(oShipment, oLoad, oManifest);
	// Evaluated before getPackageLevelDetail, which reads the flag when it decides the
	// ship-to-hold attribute.
	setIsManifestAtContainerLevel();

	//Creation of XML Document for UPS Adaptor Method
	YFCDocument inXMLDoc = getShipCartonDoc(oEnv, oShipment, oLoad, oContainer, oManifest, 
			printerId,  sPrinterType, sShipmentDocPrinterId, sIsShipmentLevelIntg,
			sAPIName);
	
	
	// The user exit may replace the request document. Its result, oShipCartonDoc, is what gets
	// sent to the adaptor below.
	YFCDocument oShipCartonDoc = beforeYCSshipCartonAPI(oEnv,inXMLDoc);
	if(cat.isDebugEnabled()){
		cat.debug("oShipCartonDoc:---"+oShipCartonDoc.getString());
	}

	// Call to corresponding adaptor.
	String sEnterpriseCode = null;
   	// The enterprise code starts as null and is overwritten in turn by the shipment and then the
   	// load. When both are given, the load's enterprise code is the one used to choose the adaptor.
   	if(!YFCObject.isVoid(oShipment)){
       	sEnterpriseCode = oShipment.getEnterprise_Code();
    }
    
    if(!YFCObject.isVoid(oLoad)){
       	sEnterpriseCode = oLoad.getEnterprise_Code();
    }
    
    // The adaptor is chosen from the manifest's SCAC, ship node and shipper account together with
    // the enterprise code found above.
    YDMCarrierAdaptorUtil oUtil = new YDMCarrierAdaptorUtil();
    ParcelCarrierAdaptorInterface oAdaptor = oUtil.getAdaptorClass(oEnv,
    		oManifest.getScac(),oManifest.getShipnode_Key(), sEnterpriseCode, oManifest.getShipper_Account_No());
	
   	// Invoke the extension point invoking the respective transaction in adaptor.
	YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
	// The struct carries the adaptor, the request DOM and the transaction name into the extension
	// point. The extension stores the carrier output document in it, and that document is read
	// back below.
	YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI struct = new YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI();
	struct.setAdaptorClass(oAdaptor);
	struct.setSterlingInDoc(oShipCartonDoc.getDocument());
	struct.setTransaction(sAPIName);
	epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.invokeCarrierAdaptorTransactionAfterDeliveryAPI", struct);

	// Return the output document with required values.	
	oOutDoc = YFCDocument.getDocumentFor(struct.getCarrierOutDoc());
	
    // updating the output document with Containers Attributes
    YFCElement inPldElem = inXMLDoc.getDocumentElement().getChildElement("PackageLevelDetail");
    // The counts are copied from the request built before the user exit, not from the document the
    // exit returned. TotalNoOfContainers takes the NOfNTotal value. For example, the second of
    // three containers manifested through shipCartonAPI gives NoOfContainersManifested 2 and
    // TotalNoOfContainers 3.
    oOutDoc.getDocumentElement().setAttribute("NoOfContainersManifested", inPldElem.getAttribute("NoOfContainersManifested")); 
    oOutDoc.getDocumentElement().setAttribute("TotalNoOfContainers",inPldElem.getAttribute("NOfNTotal"));

    // The return SCAC/service record is set only when a return-label path ran on this instance, in
    // this call or an earlier one. Only then does the output say whether the return carrier
    // supports integration for return labels.
    if(!YFCObject.isVoid(oShipment) && !YFCObject.isVoid(_oReturnYfsScacAndService)){
        oOutDoc.getDocumentElement().setAttribute("IsCarrierIntgForReturnLabelRequired", _oReturnYfsScacAndService.getSupports_Intg_For_Ret_Label());
    }
	
	// Updating the container with COD amount and Declared value.
	setCODAmountAndDeclaredValue(oOutDoc,oContainer);
	return oOutDoc;
}

private YFCDocument shipCartonForReturnLabel(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer,
        String printerId, String sPrinterType, String sAPIName, YFS_Manifest oManifest){
    YFCDocument oRetOutDoc = null;
    
    // Resolves the return carrier service, the locales and the return dimensions before any label
    // is built, because the label helpers read those fields. It also moves the node and enterprise
    // to the shipment's values.
    setValuesForReturnLabel(oEnv,oShipment,oContainer);
    
    YFCDocument oRetInDoc = YFCDocument.createDocument("UPSPLD");
    YFCElement oOutDocElem = oRetInDoc.getDocumentElement();
    
    // The Carrier attribute carries the outbound shipment SCAC, while the adaptor below is chosen
    // with the return SCAC key.
    oOutDocElem.setAttribute("Carrier",oShipment.getScac());
    
    // Adding return label elements
    getReturnShippingLabel(oEnv, oOutDocElem, oShipment, oContainer,printerId,sPrinterType,oManifest);
    
    if(cat.isDebugEnabled()){
        cat.debug("oRetInDoc:---"+oRetInDoc.getString());
    }

  	// Needs setReturnCarrierService to have found a return SCAC/service record. Account2 of the
  	// seller extension record for that SCAC is passed as the account when the adaptor is chosen.
  	YFS_SCAC_Ex oSCACEx = getScacExRecordForSeller(oEnv, _oReturnYfsScacAndService.getScac_Key());
    YDMCarrierAdaptorUtil oUtil = new YDMCarrierAdaptorUtil();
    // Passing Shipment Node and Shipment Enterprise 
    // since the Seller Organization can be diff from the Organization provided as input to determine the adaptor
    ParcelCarrierAdaptorInterface oAdaptor = oUtil.getAdaptorClass(oEnv, _oReturnYfsScacAndService.getScac_Key(),
            oShipment.getShipnode_Key(), oShipment.getEnterprise_Code(),oSCACEx.getAccount2());
    
    // Invoke the extension point invoking the respective transaction in adaptor.
    YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
    YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI struct = new YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI();
    struct.setAdaptorClass(oAdaptor);
    struct.setSterlingInDoc(oRetInDoc.getDocument());
    // The transaction name is fixed to "printReturnLabelAPI". The sAPIName passed by the caller is
    // not sent.
    struct.setTransaction("printReturnLabelAPI");
    
    epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.invokeCarrierAdaptorTransactionAfterDeliveryAPI", struct);

    
    // Return the output document with required values.    
    oRetOutDoc = YFCDocument.getDocumentFor(struct.getCarrierOutDoc());
    
    return oRetOutDoc;
}

/**
 * Purpose - Reprints the container label. Without tracking numbers the container's
 * own tracking number is reprinted; otherwise the forward, return and pickup summary
 * labels are reprinted and composed into one "Print" document.
 * @param oEnv
 * @param oContainer
 * @param oManifest
 * @param sPrinterId
 * @param sAPIName
 * @param trackingNumMap
 * @return
 */
private YFCDocument reprintCartonLabel(YFSContext oEnv, YFS_Shipment_Container oContainer,YFS_Manifest oManifest,
		String sPrinterId, String sAPIName, Map<String, List<String>> trackingNumMap){
	YFCDocument oReprintOutDoc = null;
	
	// With no tracking numbers, one reprint request is built for the container's stored tracking
	// number, and the adaptor's output is returned as is.
	if (trackingNumMap.size() <= 0) {
		//set input Doc to UPS Adaptor
		YFCDocument oReprintInDoc = YFCDocument.createDocument("ReprintPackage");
		YFCElement oReprintInElem =  oReprintInDoc.getDocumentElement();
		
		// SCAC and service code come from the container's shipment, otherwise from its load, and
		// fall back to an empty string when the container has neither.
		String sCarrier = getScac(oContainer);
		String sCarrierServiceCode = getCarrierServiceCode(oContainer);
		
		oReprintInElem.setAttribute("Carrier",sCarrier);
		oReprintInElem.setAttribute("TrackingNumber", oContainer.getTracking_No());
		oReprintInElem.setAttribute("ShipperAccountNumber",oManifest.getShipper_Account_No());
		oReprintInElem.setAttribute("ThermalLabelPrinterID",sPrinterId);
		oReprintInElem.setAttribute("UPSServiceType",sCarrierServiceCode);
		oReprintInElem.setAttribute("LabelFormatValue","");
		
	    oReprintInElem.setAttribute("IsContainerDomestic", getIsContainerDomestic(oContainer));		
		
		if(cat.isDebugEnabled()){
			cat.debug("oRetInDoc:---"+oReprintInDoc.getString());
		}
		YDMCarrierAdaptorUtil oUtil = new YDMCarrierAdaptorUtil();
		// Passing Shipment Node and Shipment Enterprise 
		// since the Seller Organization can be diff from the Organization provided as input to determine the adaptor
		ParcelCarrierAdaptorInterface oAdaptor = oUtil.getAdaptorClass(oEnv, oManifest.getScac(),
				oManifest.getShipnode_Key(),oContainer.getEnterprise_Code(), oManifest.getShipper_Account_No());

		// Invoke the extension point invoking the respective transaction in adaptor.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI struct = new YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI();
		struct.setAdaptorClass(oAdaptor);
		struct.setSterlingInDoc(oReprintInDoc.getDocument());
		struct.setTransaction(sAPIName);
		epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.invokeCarrierAdaptorTransactionAfterDeliveryAPI", struct);

		//Return the output document with required values.
		oReprintOutDoc = YFCDocument.getDocumentFor(struct.getCarrierOutDoc());
		return oReprintOutDoc;
	} else { // We should reprint each tracking number separately and then compose a final doc from all of them
		oReprintOutDoc = YFCDocument.createDocument("Print");
		YFCElement oReprintOutElem =  oReprintOutDoc.getDocumentElement();
		// Only the first FORWARD tracking number is reprinted. All attributes of the adaptor's
		// output root are copied onto the Print root.
		List<String> forwardTrackingNumList = trackingNumMap.get("FORWARD");
		
		if (!YFCObject.isVoid(forwardTrackingNumList) && (forwardTrackingNumList.size() > 0)) {
			String sTrackingNum = forwardTrackingNumList.get(0);// only the first forward tracking number is reprinted
			YFCDocument oReprintInDoc = YFCDocument.createDocument("ReprintPackage");
			YFCElement oReprintInElem =  oReprintInDoc.getDocumentElement();
			
			oReprintInElem.setAttribute("Carrier",oContainer.getScac());
			oReprintInElem.setAttribute("TrackingNumber", sTrackingNum);
			oReprintInElem.setAttribute("ShipperAccountNumber",oManifest.getShipper_Account_No());
			oReprintInElem.setAttribute("ThermalLabelPrinterID",sPrinterId);
			oReprintInElem.setAttribute("UPSServiceType",oContainer.getCarrier_Service_Code());
			oReprintInElem.setAttribute("LabelFormatValue","");
			
            oReprintInElem.setAttribute("IsContainerDomestic", getIsContainerDomestic(oContainer));     
			
			if(cat.isDebugEnabled()){
				cat.debug("oRetInDoc:---"+oReprintInDoc.getString());
			}
			YDMCarrierAdaptorUtil oUtil = new YDMCarrierAdaptorUtil();
			// Passing Shipment Node and Shipment Enterprise 
			// since the Seller Organization can be diff from the Organization provided as input to determine the adaptor
			ParcelCarrierAdaptorInterface oAdaptor = oUtil.getAdaptorClass(oEnv,
					oManifest.getScac(), oManifest.getShipnode_Key(),
					oContainer.getEnterprise_Code(), oManifest.getShipper_Account_No());
			// Invoke the extension point invoking the respective transaction in adaptor.
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI struct = new YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI();
			struct.setAdaptorClass(oAdaptor);
			struct.setSterlingInDoc(oReprintInDoc.getDocument());
			struct.setTransaction(sAPIName);
			epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.invokeCarrierAdaptorTransactionAfterDeliveryAPI", struct);
			YFCDocument fwdReprintDoc = YFCDocument.getDocumentFor(struct.getCarrierOutDoc());
			YFCElement fwdReprintElem = fwdReprintDoc.getDocumentElement();
			oReprintOutElem.setAttributes(fwdReprintElem.getAttributes());
		}
		
		List<String> retTrackList = trackingNumMap.get("RETURN");
		
		if (!YFCObject.isVoid(retTrackList) &&  retTrackList.size() > 0) {
			// The list element is created only for a non-empty RETURN list, so getChildElement
			// below returns null otherwise. The loop that uses the element runs only in that same
			// case.
			oReprintOutElem.createChild("ContainerReturnTrackingList");
		}
		YFCElement cntrRetTrackListElem = oReprintOutElem.getChildElement("ContainerReturnTrackingList");
		
		if (!YFCObject.isVoid(retTrackList) && (retTrackList.size() > 0)) {
			Iterator<String> i = retTrackList.iterator();
			
			// Each return tracking number costs one adaptor call. Only its print buffer and label
			// URL are kept, inside one ContainerReturnTracking child per number.
			while (i.hasNext()) {
				String sRetTrackingNum = i.next();
				
				YFCDocument oReprintInDoc = YFCDocument.createDocument("ReprintPackage");
				YFCElement oReprintInElem =  oReprintInDoc.getDocumentElement();
				
				oReprintInElem.setAttribute("Carrier",oContainer.getScac());
				oReprintInElem.setAttribute("TrackingNumber", sRetTrackingNum);
				oReprintInElem.setAttribute("ShipperAccountNumber",oManifest.getShipper_Account_No());
				oReprintInElem.setAttribute("ThermalLabelPrinterID",sPrinterId);
				oReprintInElem.setAttribute("UPSServiceType",oContainer.getCarrier_Service_Code());
				oReprintInElem.setAttribute("IsForReturn","Y");
				oReprintInElem.setAttribute("LabelFormatValue","");
				
	            oReprintInElem.setAttribute("IsContainerDomestic", getIsContainerDomestic(oContainer));     
				
				if(cat.isDebugEnabled()){
					cat.debug("oRetInDoc:---"+oReprintInDoc.getString());
				}
				YDMCarrierAdaptorUtil oUtil = new YDMCarrierAdaptorUtil();
				// Passing Shipment Node and Shipment Enterprise 
				// since the Seller Organization can be diff from the Organization provided as input to determine the adaptor
				ParcelCarrierAdaptorInterface oAdaptor = oUtil.getAdaptorClass(oEnv,
						oManifest.getScac(), oManifest.getShipnode_Key(),
						oContainer.getEnterprise_Code(), oManifest.getShipper_Account_No());
				// Invoke the extension point invoking the respective transaction in adaptor.
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI struct = new YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI();
				struct.setAdaptorClass(oAdaptor);
				struct.setSterlingInDoc(oReprintInDoc.getDocument());
				struct.setTransaction(sAPIName);
				epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.invokeCarrierAdaptorTransactionAfterDeliveryAPI", struct);
				YFCDocument retReprintDoc = YFCDocument.getDocumentFor(struct.getCarrierOutDoc());
				YFCElement retReprintElem = retReprintDoc.getDocumentElement();
				
				// only the print buffer and label URL are taken, so the forward label attributes are kept
				String sBuf = retReprintElem.getAttribute("PrintBuffer");
				String sURL = retReprintElem.getAttribute("PierbridgeLabelURL");
				YFCElement cntRetTrackingElem = cntrRetTrackListElem.createChild("ContainerReturnTracking");
				cntRetTrackingElem.setAttribute("ReturnPrintBuffer",sBuf);
				cntRetTrackingElem.setAttribute("ReturnTrackingNumber",sRetTrackingNum);
				cntRetTrackingElem.setAttribute("PierbridgeReturnLabelURL",sURL);
				
			}
		}
		
		List<String> extManifestNumList = trackingNumMap.get("PICKUP_SUMMARY");
		
		// Only the first PICKUP_SUMMARY entry is used. It is passed as EndOfDayID, while the
		// tracking number and service type are sent empty.
		if (!YFCObject.isVoid(extManifestNumList) &&  extManifestNumList.size() > 0) {
			String extManifestNumFromMap = extManifestNumList.get(0);
			
			YFCDocument oReprintInDoc = YFCDocument.createDocument("ReprintPackage");
			YFCElement oReprintInElem = oReprintInDoc.getDocumentElement();
			
			// The carrier for the summary comes from the manifest rather than the container,
			// because the summary label belongs to the manifest.
			String sCarrier = getScac(oManifest);
			
			oReprintInElem.setAttribute("Carrier",sCarrier);
			oReprintInElem.setAttribute("TrackingNumber", "");
			oReprintInElem.setAttribute("ShipperAccountNumber",oManifest.getShipper_Account_No());
			oReprintInElem.setAttribute("ThermalLabelPrinterID",sPrinterId);
			oReprintInElem.setAttribute("UPSServiceType","");
	        oReprintInElem.setAttribute("IsForPickupSummary","Y");
			oReprintInElem.setAttribute("LabelFormatValue","PICKUP_SUMMARY");
			oReprintInElem.createChild("PierbridgeReferences").setAttribute("EndOfDayID", extManifestNumFromMap);
			
			if(cat.isDebugEnabled()){
				cat.debug("oRetInDoc:---"+oReprintInDoc.getString());
			}
			YDMCarrierAdaptorUtil oUtil = new YDMCarrierAdaptorUtil();
			// Passes a single space as the enterprise code instead of the container's enterprise
			// code. The SCAC, node and shipper account still come from the manifest.
			ParcelCarrierAdaptorInterface oAdaptor = oUtil.getAdaptorClass(oEnv,
					oManifest.getScac(), oManifest.getShipnode_Key(),
					" ", oManifest.getShipper_Account_No());
			// Invoke the extension point invoking the respective transaction in adaptor.
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI struct = new YDMInvokeCarrierAdaptorMethodAfterDeliveryAPI();
			struct.setAdaptorClass(oAdaptor);
			struct.setSterlingInDoc(oReprintInDoc.getDocument());
			struct.setTransaction(sAPIName);
			epr.invokeExtensions(oEnv, "com.pelmevel.ydm.ep.invokeCarrierAdaptorTransactionAfterDeliveryAPI", struct);
			YFCDocument summaryLabelReprintDoc = YFCDocument.getDocumentFor(struct.getCarrierOutDoc());
			YFCElement summaryLabelReprintElem = summaryLabelReprintDoc.getDocumentElement();
			// The summary attributes are written after any forward label attributes, so an
			// attribute name present in both ends up holding the summary's value.
			oReprintOutElem.setAttributes(summaryLabelReprintElem.getAttributes());
		}
		return oReprintOutDoc;
	}
}

private void setValues(YFS_Shipment oShipment, YFS_Load oLoad, YFS_Manifest oManifest){
	// The node always comes from the manifest, whichever branch below runs.
	setNode(oManifest.getShipnode_Key());
	// A shipment takes precedence over a load. When both are null, only the node is set, and the
	// other fields keep their values from an earlier call.
	if (!YFCObject.isNull(oShipment)){
		setScac(oShipment.getScac());
		setEnterpriseCode(oShipment.getEnterprise_Code());
		setCarrierServiceCode(oShipment.getCarrier_Service_Code());
		setCurrency(oShipment.getCurrency());
		setId(oShipment.getShipment_No()); 
		setFreightTerms(oShipment.getFreight_Terms()); 
		setCustCarrierAccntNo(oShipment.getCustcarrier_Account_No());
		setBuyerOrgCode(oShipment.getBuyer_Organization_Code());
		setHazMatFlag(oShipment.getHazardous_Material_Flag());
		
		setShipTo(oShipment.getToAddress());
		// Records the shipment's load only when that load is not break bulk. getNonBBLOriginLoad
		// returns null for a break bulk load.
		setLoadFromShipment(getNonBBLOriginLoad(oShipment));
       
        // The domestic flag is set only here. The load branch leaves it at its earlier value,
        // which is true on a fresh instance.
        setDomesticShipmentFlag(oShipment.isDomesticShipment());
        
        setFedxOpenShipIndex(oShipment.getFedx_Open_Ship_Index());
        setITNNo(oShipment.getITN_No());
        
		if (getLoadFromShipment() != null){
			// Runs after setId above, so the load number replaces the shipment number as the id.
			setId(getLoadFromShipment().getLoad_No()); // the load id is used only if the load is NOT a BBL
		}
		
	} else if(!YFCObject.isNull(oLoad)){
		setScac(oLoad.getScac());
		setEnterpriseCode(oLoad.getEnterprise_Code());
		setCarrierServiceCode(oLoad.getCarrier_Service_Code());
		setCurrency(oLoad.getCurrency());
		setId(oLoad.getLoad_No()); 
		setFreightTerms(oLoad.getFreight_Terms()); 
		setCustCarrierAccntNo(oLoad.getCustcarrier_Account_No());
		setBuyerOrgCode(oLoad.getBuyer_Organization_Code());
		setHazMatFlag(oLoad.getHazardous_Material());
       	setShipTo(oLoad.getDestination_Address()); 
        
       	setFedxOpenShipIndex(oLoad.getFedx_Open_Ship_Index());
       	setITNNo(oLoad.getITN_No());
            
       	// The first shipment loaded at origin stands in for the load wherever shipment-only data
       	// is needed: freight terms, special services and the COD pay method.
       	List oShipmentList = oLoad.getShipmentsLoadedAtOrigin();
		if(oShipmentList.size() > 0){
			YFS_Shipment oTempShipment = (YFS_Shipment)oShipmentList.get(0);
			setShipmentFromLoad(oTempShipment);
			
			// The load's own freight terms win. The shipment's freight terms are used only when
			// the load has none.
			if (YFCObject.isVoid(getFreightTerms())){
				setFreightTerms(oTempShipment.getFreight_Terms());
			}
		}
        
		if(cat.isDebugEnabled()){
			cat.debug("LoadContainer :"+getScac()+"||"+getEnterpriseCode()+
					"||"+getCarrierServiceCode()+"||"+getCurrency()+
					"||"+getFreightTerms()+
					"||"+getCustCarrierAccntNo()+
					"||"+getBuyerOrgCode()+
					"||"+getHazMatFlag());
		}
	}
}

private void setValuesForReturnLabel(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer){
    // The return carrier service must be resolved first, because setDefaultsForReturn chooses the
    // return locale from the record found there.
    setReturnCarrierService(oEnv,oShipment);
    setDefaultsForReturn(oEnv,oContainer,oShipment);
    // Moves the node and enterprise to the shipment's values. The seller SCAC extension lookups
    // and the UOM conversions that follow use them.
    setNode(oShipment.getShipnode_Key());
    setEnterpriseCode(oShipment.getEnterprise_Code());
}

/**
 * Invokes the ycs.ue.beforeYCSshipCartonAPI.class user exit.
 *  
 * @param inXMLDoc
 * @return
 */
private YFCDocument beforeYCSshipCartonAPI(YFSContext oEnv, YFCDocument inXMLDoc) {
    try {
		YFCDocument oExtDoc = inXMLDoc;
		// The user exit is optional. When none is registered, the request document passes through
		// unchanged.
		YCSBeforeShipCartonUE oUe = (YCSBeforeShipCartonUE) oEnv.getUserExit("ycs.ue.beforeYCSshipCartonAPI.class");
		if (oUe != null) {
			// The cast expects the registered exit object to also be a YDMUserExitProxy. The
			// default error code tags errors raised inside the exit.
			YDMUserExitProxy proxy =(YDMUserExitProxy)oUe;
			proxy.setDefaultErrorCode("ycs.ue.beforeYCSshipCartonAPI.class");
			// The DOM returned by the exit replaces the request entirely, and that result is what
			// the adaptor receives.
			oExtDoc= YFCDocument.getDocumentFor(oUe.beforeYCSshipCartonAPI(oEnv.getEnvironment(), inXMLDoc.getDocument()));
			
		}
		return oExtDoc;
    } catch (YFSUserExitException e) {
		// A user exit failure is rethrown as a YFCException that names the exit in its UserExit
		// attribute.
		YFCException ex = new YFCException(e, e.getMessage());
		ex.setAttribute("UserExit","ycs.ue.beforeYCSshipCartonAPI.class");
		throw ex;
	}
    
}
/**
 * Copies the COD amount and declared value from the carrier output onto the container.
 */
private void setCODAmountAndDeclaredValue(YFCDocument shipCartonDoc, YFS_Shipment_Container oContainer){
	YFCElement rootElement =  shipCartonDoc.getDocumentElement();
	YFCElement packageLevelDetailElement = rootElement.getChildElement("PackageLevelDetail");
	// When the carrier output has no PackageLevelDetail element, the container's COD amount and
	// declared value are left unchanged.
	if (packageLevelDetailElement != null) {
		oContainer.setCOD_Amount(packageLevelDetailElement.getDoubleAttribute("CODAmount"));
		oContainer.setDeclared_Value(packageLevelDetailElement.getDoubleAttribute("DeclaredValueInsurance"));
	}
}


private YFCDocument getShipCartonDoc(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad, 
		YFS_Shipment_Container oContainer, YFS_Manifest oManifest,
		String printerId,String sPrinterType, String sShipmentDocPrinterId, String sIsShipmentLevelIntg, String sAPIName) {
	
	// Must come first: it resolves the carrier locale and the converted container dimensions that
	// the package detail and accessorial record read.
	setDefaults(oEnv,oShipment,oContainer,oManifest);
	
	//creating the output doc element called "UPSPLD"
	YFCDocument oOutDoc = YFCDocument.createDocument("UPSPLD");
	YFCElement oOutDocElem = oOutDoc.getDocumentElement();
	// Sends the SCAC mapped by YCSUtils when such a mapping exists, and otherwise sends the SCAC
	// itself.
	String sCarrier = YCSUtils.getYCSSCACCode(oEnv,getScac());
	if(!YFCObject.isVoid(sCarrier)){
		oOutDocElem.setAttribute("Carrier", sCarrier);
	}else{
		oOutDocElem.setAttribute("Carrier", getScac());
	}
	
	// Adding Package Level Elements
	getPackageLevelDetail(oEnv, oShipment, oLoad, oContainer, oManifest,
			oOutDocElem, sIsShipmentLevelIntg, sAPIName);

	// Adding Accessorial elements
	getAccessorialRecord(oEnv,oShipment, oContainer,oManifest, oOutDocElem);
	
	// Adding Advisory Information elements
	getAdvisoryInformationRecord(oEnv,oShipment,oLoad,oContainer,oOutDocElem);
	
	// Adding Special Services elements
	if(oShipment != null){
		// Special services are read per shipment. A load uses its first origin shipment. When
		// neither exists, no SpecialServices element is added.
		getSpecialServicesRecord(oEnv,oShipment,oContainer,oOutDocElem);
	}else if(getShipmentFromLoad() != null){
		getSpecialServicesRecord(oEnv,getShipmentFromLoad(),oContainer,oOutDocElem);
	}
	
	// Adding International elements
	getInternationalRecord(oEnv,oShipment, oLoad, oContainer,oManifest, oOutDocElem);
	
	//Adding Commodity
	getCommodityRecord(oEnv,oShipment, oManifest, oContainer,oOutDocElem);
	
	//Adding Additional Comments
	getAdditionalCommentsRecord(oEnv,oShipment, oContainer,oOutDocElem);
	
	//Adding Extra fields record
	getExtraFieldsRecord(oEnv,oShipment, oContainer, oOutDocElem,
			printerId,sPrinterType,sShipmentDocPrinterId);
	
	// Return labels are added only when the container requires at least one. A null or zero count
	// skips this block.
	if(!YFCObject.isVoid(oContainer.getRequired_No_Of_Return_Labels()) && oContainer.getRequired_No_Of_Return_Labels().intValue() > 0){
	    if(cat.isDebugEnabled()){
		    cat.debug("Container Requires Return Label");
	   	}
	    // return labels are not supported for containers on a load
	    if (!YFCObject.isVoid(oContainer.getLoad())) {
	    	// Return labels are refused for a container placed on a load. The error carries the
	    	// container, load, manifest and SCAC.
	    	YFCException ex = new YFCException("YDM80_0007");
			ex.setAttribute("ContainerNo", oContainer.getContainer_No());
			ex.setAttribute("LoadKey", oContainer.getLoad_Key());
			ex.setAttribute("ManifestNo", oManifest.getManifest_No());
			ex.setAttribute("Scac", oManifest.getScac());
			throw ex;		    	
	    }
	    
	    // Return labels are added only for domestic shipments. An international container that
	    // requires return labels gets none in this request.
	    if(getDomesticShipmentFlag()){
	        setValuesForReturnLabel(oEnv, oShipment, oContainer);
		    getReturnShippingLabel(oEnv, oOutDocElem, oShipment, 
		    		oContainer, printerId, sPrinterType, oManifest);
	    }    
	}
	
	return oOutDoc;
}

private void getPackageLevelDetail(YFSContext oEnv, YFS_Shipment oShipment, 
		YFS_Load oLoad, YFS_Shipment_Container oContainer,
		YFS_Manifest oManifest, YFCElement oOutDocElem, String sIsShipmentLevelIntg, String sAPIName) {
	
	// This local element is not the field of the same name, so the field is left untouched.
	YFCElement oPackageLevelDetailElem = oOutDocElem.createChild("PackageLevelDetail");
	oPackageLevelDetailElem.setAttribute("ManifestNumber", oManifest.getManifest_No());
	oPackageLevelDetailElem.setAttribute("Carrier", getScac());
	oPackageLevelDetailElem.setAttribute("ShipID", oContainer.getContainer_No());
	// The pickup date is the manifest date in yyyyMMdd form, for example 20240105.
	oPackageLevelDetailElem.setAttribute("PickupDate", oManifest.getManifest_Date().getString("yyyyMMdd"));
	oPackageLevelDetailElem.setAttribute("ShipNode",oManifest.getShipnode_Key());
	oPackageLevelDetailElem.setAttribute("ShipNodeKey",oManifest.getShipnode_Key());
	oPackageLevelDetailElem.setAttribute("IsShipmentLevelIntg",sIsShipmentLevelIntg);
	// IsDomesticShipment and ShipmentKey are written only when a shipment is given, so a load-only
	// request has neither attribute.
	if(!YFCObject.isVoid(oShipment)){					
		oPackageLevelDetailElem.setAttribute("IsDomesticShipment",(getDomesticShipmentFlag()) ? "Y": "N");
	    oPackageLevelDetailElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
	}
	oPackageLevelDetailElem.setAttribute("ShipperAccountNumber",oManifest.getShipper_Account_No());
	
	// Fill billing accounts
	fillBillingAccountDetails(oEnv,oPackageLevelDetailElem,oShipment,oOutDocElem);
	
	//get Consignee details
	if (!YFCObject.isNull(_oShipToPersonInfo))
	{
		
		// Writes ConsigneeCountry among the other consignee attributes. AdmissibilityPackageType
		// copies that country further down, so this call must come before that line.
		setConsigneeAddress(oEnv, _oShipToPersonInfo, oPackageLevelDetailElem);	
		
	}
	oPackageLevelDetailElem.setAttribute("BookNumber", "");
	oPackageLevelDetailElem.setAttribute("PageNumber", "");
	oPackageLevelDetailElem.setAttribute("ShipmentNumber", getId());
	oPackageLevelDetailElem.setAttribute("ActualFreightTerms", getFreightTerms());
	oPackageLevelDetailElem.setAttribute("PackageTrackingNumber", oContainer.getTracking_No());
	oPackageLevelDetailElem.setAttribute("SPFVersion","");
	oPackageLevelDetailElem.setAttribute("CWTInd", "0");
	
	// determine the service type
	YFS_SCAC_And_Service oYfsScacAndService = YSCFactory.getInstance().getScacFactory().getScacAndServiceRecord(oEnv,getScac(),getCarrierServiceCode());
	// The service type attribute is sent only when the SCAC and service code form an existing
	// SCAC/service record. Otherwise the attribute is absent.
	if(!YFCObject.isVoid(oYfsScacAndService)){
		oPackageLevelDetailElem.setAttribute("UPSServiceType", getCarrierServiceCode());
	}
	oPackageLevelDetailElem.setAttribute("PackagingType","02");
	oPackageLevelDetailElem.setAttribute("DeliveryZone", "");
	// The weight is expressed in the carrier locale's weight UOM, which setDefaults resolved
	// before this method runs.
	oPackageLevelDetailElem.setDoubleAttribute("PackageActualWeight",getPackageActualWeight(oEnv,oShipment,oContainer,_oCarrierLocale));
	// Uses the dimensions converted by setDefaults, so it is in the carrier locale's dimension
	// unit.
	oPackageLevelDetailElem.setAttribute("PkgPublishedDimWt",getPackageDimensionalWeight(oEnv,oShipment,oContainer));
	oPackageLevelDetailElem.setAttribute("UOMWeight",_oCarrierLocale.getWeightUOM());
	oPackageLevelDetailElem.setAttribute("UOMDim",_oCarrierLocale.getDimensionUOM());
	oPackageLevelDetailElem.setAttribute("CODAmount", oContainer.getCOD_Amount());
	
	// The COD pay method comes from the shipment, or from the load's first origin shipment, and
	// stays empty when neither exists.
	String sCODFundsInd =  "";
	if(oShipment != null ){
		sCODFundsInd = oShipment.getCOD_Pay_Method();
	} else if (getShipmentFromLoad() != null){
		sCODFundsInd = getShipmentFromLoad().getCOD_Pay_Method();
	}
	oPackageLevelDetailElem.setAttribute("CODFundsInd", sCODFundsInd);
	
	oPackageLevelDetailElem.setAttribute("CurrencyCode", getCurrency());
	oPackageLevelDetailElem.setAttribute("CallTag_ARSInd","0");
	oPackageLevelDetailElem.setAttribute("CallTag_ARSSchedulePickDate", "");
	oPackageLevelDetailElem.setAttribute("MerchandiseDescription","");
	oPackageLevelDetailElem.setAttribute("SatDeliveryInd","");
	oPackageLevelDetailElem.setAttribute("SaturdayPickupInd","");
	// The oversized flag "Y" becomes "1", and every other value becomes "0".
	oPackageLevelDetailElem.setAttribute("OversizePackageInd",getIndicator(oEnv,oContainer.getOversized_Flag()));
	oPackageLevelDetailElem.setAttribute("DeclaredValueInsurance",oContainer.getDeclared_Value());
	// "1" marks a residential address: any ship-to that is not flagged commercial "Y".
	oPackageLevelDetailElem.setAttribute("ResInd", getResidentialIndicator(oEnv,_oShipToPersonInfo));
	oPackageLevelDetailElem.setAttribute("DCISType", "");

	// Reference slots 1 and 2 take their type and value from the buyer SCAC extension record of
	// the manifest SCAC. Each call looks that record up again.
	oPackageLevelDetailElem.setAttribute("CustomerReferenceNumberType1", populateCustomerReferenceType(oEnv, 1, oManifest, oContainer));
	
	String sCustomerReferenceNumber = populateCustomerReferenceNumberValue(oEnv,1,oContainer,oManifest);
	oPackageLevelDetailElem.setAttribute("CustomerReferenceNumber1", sCustomerReferenceNumber);
	oPackageLevelDetailElem.setAttribute("CustomerReferenceNo1", sCustomerReferenceNumber);
	
	oPackageLevelDetailElem.setAttribute("CustomerReferenceNumberType2", populateCustomerReferenceType(oEnv, 2, oManifest, oContainer));
	
	sCustomerReferenceNumber = populateCustomerReferenceNumberValue(oEnv,2,oContainer,oManifest);
	oPackageLevelDetailElem.setAttribute("CustomerReferenceNumber2",sCustomerReferenceNumber);
	oPackageLevelDetailElem.setAttribute("CustomerReferenceNo2",sCustomerReferenceNumber);
	
	oPackageLevelDetailElem.setAttribute("ShipmentReferenceNo1Type","");
	oPackageLevelDetailElem.setAttribute("ShipmentReferenceNo1","");
	oPackageLevelDetailElem.setAttribute("ShipmentReferenceNo2Type","");
	oPackageLevelDetailElem.setAttribute("ShipmentReferenceNo2","");
	oPackageLevelDetailElem.setAttribute("CODControlNumber", "");
	oPackageLevelDetailElem.setAttribute("CallTag_ARSNumber", "");
	oPackageLevelDetailElem.setAttribute("CODInd","");
	oPackageLevelDetailElem.setAttribute("ShipmentCODCurrencyCode","");
	oPackageLevelDetailElem.setAttribute("IncrementalPLDInd","");
	oPackageLevelDetailElem.setAttribute("DocInd","3");

	// Needs a seller SCAC extension record for the SCAC, node and enterprise, because its
	// print-or-save setting is read without a null check.
	oPackageLevelDetailElem.setAttribute("PrintOrSaveLabel", getScacExRecordForSeller(oEnv,getScac()).getPrint_Or_Save_Label());
	oPackageLevelDetailElem.setAttribute("ConsigneeTaxID", "");
	oPackageLevelDetailElem.setAttribute("CalculatedRatesInd","");
	oPackageLevelDetailElem.setAttribute("SourceTypeCode","20");
	// The shipper EIN comes from the export taxpayer id of the manifest's ship node.
	oPackageLevelDetailElem.setAttribute("ShipperEIN",oManifest.getShip_Node().getExport_Taxpayer_Id());
	
	oPackageLevelDetailElem.setAttribute("FedxOpenShipIndex", getFedxOpenShipIndex());
	oPackageLevelDetailElem.setAttribute("ITNEntry", getITNNo());
	// Copies the consignee country written by setConsigneeAddress. Without a ship-to, the copied
	// value is empty.
	oPackageLevelDetailElem.setAttribute("AdmissibilityPackageType", oPackageLevelDetailElem.getAttribute("ConsigneeCountry"));

	// Shipment node address is needed to set the SenderName and ShipperAddress
    YFS_Person_Info oShipNodePersonInfo = oManifest.getShip_Node().getShipNodePersonInfo();
    // The shipper is the manifest's ship node. Its address also gives the sender name and phone.
    setShipperAddress(oEnv,oShipNodePersonInfo,oPackageLevelDetailElem);
		
	// Both currency attributes take the ship node's country code, not a currency code.
	oPackageLevelDetailElem.setAttribute("RateCurrency",oShipNodePersonInfo.getCountry());
	oPackageLevelDetailElem.setAttribute("CurrencyType",oShipNodePersonInfo.getCountry());
	oPackageLevelDetailElem.setAttribute("PBShipperReference","");
	
	//hold contract
	YFS_SCAC_Ex sellerScacEx = getScacExRecordForSeller(oEnv,getScac());
	String sHoldContr = sellerScacEx.getShip_To_Hold();
	cat.debug(" seller Scac Ex == " + sellerScacEx.getAccount1());
	cat.debug(" sHoldContr == " + sellerScacEx.getShip_To_Hold() );
	// Ship-to-hold is "False" unless manifesting at container level is on and integration is not
	// at shipment level. Past that, hold needs the seller hold flag "Y".
	// getTrackingNoAndPrintCartonAPI then always sends "True", and shipCartonAPI sends "True" only
	// for a container that already has a tracking number. When the hold flag is not "Y", the
	// attribute is left unset.
	if((!bIsManifestAtContainerLevel) ||
			(YFCObject.equals(sIsShipmentLevelIntg,"Y"))){
		oPackageLevelDetailElem.setAttribute("PierbridgeShipToHold","False");
	} else {
		if(YFCObject.equals(sHoldContr,"Y")){
			if(YFCObject.equals(sAPIName,"getTrackingNoAndPrintCartonAPI")){
				oPackageLevelDetailElem.setAttribute("PierbridgeShipToHold","True");
			} else if(YFCObject.equals(sAPIName,"shipCartonAPI")){
				if (!YFCObject.isVoid(oContainer.getTracking_No())){
					oPackageLevelDetailElem.setAttribute("PierbridgeShipToHold","True");
				} else {
					oPackageLevelDetailElem.setAttribute("PierbridgeShipToHold","False");
				} 
			}
		}
	}
	
	oPackageLevelDetailElem.setAttribute("ExternalReference1", oContainer.getExternal_Reference_1());
	// number of 1 of n handling logic
	// check if this is the first and last pallet being shipped
	if (oShipment != null ) {
		// Counts at shipment level only when the shipment is not on a non break bulk load.
		// Otherwise the else branch switches to load-level counting.
		if (YFCObject.isVoid(getLoadFromShipment())){
			List oOuterMostContainerList = new ArrayList(); 
		    // A shipment going to a break bulk node also counts containers grouped under a load,
		    // not only its outermost containers.
		    if	(YFCObject.isVoid(oShipment.getBreakBulkLoadKey())){
		    	oOuterMostContainerList = oShipment.getOuterMostShipmentContainers();
		    } else {
		    	oOuterMostContainerList = getOuterMostContainersForShipmentGoingToBBN(oShipment);
		    }
				
			int iNumContainersInShipment = oOuterMostContainerList.size();
			// The sequence is the 1-based position of this container in the list. When the
			// container is not in the list, indexOf returns -1 and the sequence becomes 0.
			int iContainerSequenceInShipment = oOuterMostContainerList.indexOf(oContainer) + 1;
			int iNumContainersManifested = oShipment.getManifestedContainerList().size();
			// Adds one so that the container being printed is counted. For example, with 2 already
			// printed out of 3, the count becomes 3, which marks the last package.
			int iNumContainersPrinted = oShipment.getPrintedContainerList().size() + 1;
			if(YFCObject.equals(sAPIName,"shipCartonAPI")){
				// Under shipCartonAPI, a manifested count of 0 or 1 marks the first package. For
				// example, the first container manifested gives 1.
				if(iNumContainersManifested <= 1){
					oPackageLevelDetailElem.setAttribute("IsFirstPackageInShipment", "Y");
				}
			} else if (YFCObject.equals(sAPIName,"getTrackingNoAndPrintCartonAPI")){
				if (iNumContainersPrinted <= 1) 
					oPackageLevelDetailElem.setAttribute("IsFirstPackageInShipment", "Y");
			}
			
			if(YFCObject.equals(sAPIName,"shipCartonAPI")){
				if (iNumContainersManifested >= iNumContainersInShipment) {
					oPackageLevelDetailElem.setAttribute("IsLastPackageInShipment", "Y");
				}
			} else if(YFCObject.equals(sAPIName,"getTrackingNoAndPrintCartonAPI")){
				if (iNumContainersPrinted >= iNumContainersInShipment) {
					oPackageLevelDetailElem.setAttribute("IsLastPackageInShipment", "Y");
				}
			}
				
			oPackageLevelDetailElem.setAttribute("NOfNTotal", iNumContainersInShipment);
			oPackageLevelDetailElem.setAttribute("NOfNSequence", iContainerSequenceInShipment);
			oPackageLevelDetailElem.setAttribute("NoOfContainersManifested", iNumContainersManifested);
			
		} else {
			// Replaces the parameter with the shipment's load, so the load block below counts
			// every outermost container on that load.
			oLoad = getLoadFromShipment();
		}
	}
	// shipment on a non break bulk load is counted at load level
	if(oLoad != null){
		List oOuterMostContainerList = oLoad.getAllOutermostContainersInLoadOrigin();
				
		int iNumContainersInLoad = oOuterMostContainerList.size();
		int iContainerSequenceInLoad = oOuterMostContainerList.indexOf(oContainer)+1;
		int iNumContainersManifested = oLoad.getAllManifestedContainersInLoadOrigin().size();
		// Load-level counting uses manifested containers whichever API is running. For example, 4
		// of 4 manifested sets the last-package flag.
		if(iNumContainersManifested <= 1)
			oPackageLevelDetailElem.setAttribute("IsFirstPackageInShipment", "Y");
		if(iNumContainersManifested >= iNumContainersInLoad)
			oPackageLevelDetailElem.setAttribute("IsLastPackageInShipment", "Y");
		
		oPackageLevelDetailElem.setAttribute("NOfNTotal", iNumContainersInLoad);
		oPackageLevelDetailElem.setAttribute("NOfNSequence", iContainerSequenceInLoad);
		oPackageLevelDetailElem.setAttribute("NoOfContainersManifested", iNumContainersManifested);
	}
	// end number of 1 of n handling logic
}

/**
 * @param oEnv
 * @param oPackageLevelDetailElem
 * @param oShipment
 * @param oOutDocElem
 * 
 * Sets the shipment charge type and billing account from the freight terms and SCAC records.
 */
private void fillBillingAccountDetails(YFSContext oEnv, YFCElement oPackageLevelDetailElem, YFS_Shipment oShipment, YFCElement oOutDocElem)
{
	// A single space stands in for the receiving node and document type when there is no shipment.
	String sShipReceivingNode = " ";
	String sShipDocType = " ";
	if(!YFCObject.isVoid(oShipment)){
		sShipReceivingNode = oShipment.getReceiving_Node();
		sShipDocType = oShipment.getDocument_Type();
	}
	
	// The configuration where clause picks the freight terms rows that apply to the enterprise,
	// receiving node and document type. The freight terms code is ANDed onto it below.
	PLTQueryBuilder sConfigMrgQueryBuilder = YCPConfigurationManager.getInstance()
		.getWhereClauseForConfigTablesPS(oEnv,getEnterpriseCode(),
					sShipReceivingNode,sShipDocType , null,YFS_Freight_TermsDBHome.getInstance());
	
	PLTQueryBuilder builder = new PLTQueryBuilder();
	builder.appendQueryBuilder(sConfigMrgQueryBuilder);
	builder = getFreightTermWhereClause(builder);
	
	YFS_Freight_Terms oFrgTer = YFS_Freight_TermsDBHome.getInstance().selectWithWhere(oEnv,builder);
	// A missing freight terms record stops the request with an error naming the table, enterprise,
	// freight terms and shipment number.
	if ( oFrgTer == null ) {
		YFCException e = new YFCException("YDM85_0001");
		e.setAttribute("TableName",YFS_Freight_Terms.getTableCode() );
		e.setAttribute("EnterpriseCode",getEnterpriseCode());
		e.setAttribute("FreightTerms",getFreightTerms());
		if (YFCObject.isNull(oShipment)) {
			e.setAttribute("ShipmentNo", ""); 
		} else {
			e.setAttribute("ShipmentNo", oShipment.getShipment_No()); 
		}
		throw e;
	}
            
	
    // Buyer-paid freight is billed to the customer's carrier account, to a third party, or to the
    // buyer account on its SCAC extension record. Any other payer leads to the seller branch.
    if(YFCObject.equals(oFrgTer.getCharges_Paid_By(),"BUYER")){
        
        if(!YFCObject.isVoid(getCustCarrierAccntNo())){
            oPackageLevelDetailElem.setAttribute("ShipmentChgType", "COL");
            oPackageLevelDetailElem.setAttribute("ConsigneeUPSAcctNumber", getCustCarrierAccntNo());
        }else{	
        			
        	// pick the billing info from the buyer's SCAC record
    		PLTQueryBuilder sSCACExWhereClauseBuilder = getScacExWhereClause(builder);
    		// getScacExWhereClause clears the shared builder first, so this query has no freight
    		// terms or configuration conditions.
    		YFS_SCAC_Ex oSCACEx = YFS_SCAC_ExDBHome.getInstance().selectWithWhere(oEnv, sSCACExWhereClauseBuilder);
    		if (oSCACEx == null)
    		{
    			YFCException ex = new YFCException("YDM00171");
    			ex.setAttribute( "RecordKey", getBuyerOrgCode());
    			ex.setAttribute( "RecordType", "BUYER" );
    			ex.setAttribute( "ScacKey", getScac() );
    			throw ex;
    		}
        	        	
    		// Third-party billing needs both a third-party organization and the outbound TPB flag
    		// "Y". Otherwise collect is billed to the buyer's Account1.
    		if(!YFCObject.isVoid(oSCACEx.getThird_Party_Organization_Key()) 
    				&& !YFCObject.isVoid(oSCACEx.getIs_TPB_Req_Out_Ship()) 
					&& oSCACEx.getIs_TPB_Req_Out_Ship().equals("Y")){
    			oPackageLevelDetailElem.setAttribute("ShipmentChgType", "TPB");
        		// Sends alternate party type "04" for buyer-side third-party billing. The seller
        		// side sends "03".
        		getAlternatePartyRecord(oEnv,oShipment,
    				oSCACEx.getThird_Party_Organization_Key(),
    				oSCACEx.getAccount1(),
    				"04", oOutDocElem);
			}else{
    			oPackageLevelDetailElem.setAttribute("ShipmentChgType", "COL");
			
    			oPackageLevelDetailElem.setAttribute("ConsigneeUPSAcctNumber", oSCACEx.getAccount1());
    		}
        } 
    }else{
        // Seller-paid freight reads the seller SCAC extension record for the SCAC, node and
        // enterprise. It uses TPB when configured, and otherwise prepaid "PRE".
        YFS_SCAC_Ex oSCACEx = getScacExRecordForSeller(oEnv,getScac());
		
        if(!YFCObject.isVoid(oSCACEx.getThird_Party_Organization_Key()) 
			&& !YFCObject.isVoid(oSCACEx.getIs_TPB_Req_Out_Ship()) 
			&& oSCACEx.getIs_TPB_Req_Out_Ship().equals("Y")){
        	oPackageLevelDetailElem.setAttribute("ShipmentChgType", "TPB");
        	getAlternatePartyRecord(oEnv,oShipment,
					oSCACEx.getThird_Party_Organization_Key(),
					oSCACEx.getAccount1(),
					"03", oOutDocElem);
        }else{
        	oPackageLevelDetailElem.setAttribute("ShipmentChgType", "PRE");    
        }			
    }
}

/**
 * Clears the builder passed in and reuses it. Callers lose any clause it held and receive the same
 * object back.
 */
PLTQueryBuilder getScacExWhereClause(PLTQueryBuilder builder) {
	builder.clear();
	builder.appendString("SCAC_KEY", "=", _sScac );
	builder.appendAND().appendString("RECORD_KEY", "=", _sBuyerOrgCode);
	builder.appendAND().appendString("RECORD_TYPE", "=", "BUYER" );

	return builder;
}

/**
 * Starts with AND, so the builder must already hold a clause. Here it holds the configuration
 * where clause.
 */
PLTQueryBuilder getFreightTermWhereClause(PLTQueryBuilder builder)
{
	builder.appendAND().appendString("FREIGHT_TERMS", "=", _sFreightTerms );
	return builder;
}

private void getAccessorialRecord(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer, YFS_Manifest oManifest, YFCElement oOutDocElem)
{
	YFCElement oAccessorialRecordElem = oOutDocElem.createChild("AccessorialRecord");
	oAccessorialRecordElem.setAttribute("ShipperCreditCardNo","");
	oAccessorialRecordElem.setAttribute("ShipperCreditCardExpDate","");
	oAccessorialRecordElem.setAttribute("AdditionalHandlingInd","0");
	oAccessorialRecordElem.setAttribute("ExtendedDestInd","");
	oAccessorialRecordElem.setAttribute("HazMat", getIndicator(oEnv,getHazMatFlag()));
	oAccessorialRecordElem.setAttribute("HoldForPickupInd","0");
	oAccessorialRecordElem.setAttribute("ModifyInd","0");
	oAccessorialRecordElem.setAttribute("OCAIndicator","0");
	oAccessorialRecordElem.setAttribute("VoidInd","0");
	// Dimensions in the carrier's dimension UOM, taken from the fields that setDefaults filled.
	oAccessorialRecordElem.setAttribute("PackageLength",_dPackageLength);
	oAccessorialRecordElem.setAttribute("PackageWidth",_dPackageWidth);
	oAccessorialRecordElem.setAttribute("PackageHeight",_dPackageHeight);
	oAccessorialRecordElem.setAttribute("SpecialInstructions","");
	// Verbal confirmation data is written only with a ship-to. The name is cut to 35 characters
	// and the phone to 15.
	if (!YFCObject.isVoid(_oShipToPersonInfo)) {
		String sName = getNameFromPersonInfo(oEnv,_oShipToPersonInfo);
		// attribute length is limited to 35
		if (!YFCObject.isVoid(sName) && sName.length() > 35) {
		    oAccessorialRecordElem.setAttribute("VerbalConfirmationName",sName.substring(0, 35));
		} else {
		    oAccessorialRecordElem.setAttribute("VerbalConfirmationName",sName);
		}
		
		if(!YFCObject.isVoid(_oShipToPersonInfo.getDay_Phone()) && _oShipToPersonInfo.getDay_Phone().length()>15){
        	oAccessorialRecordElem.setAttribute("VerbalConfirmationPhone", _oShipToPersonInfo.getDay_Phone().substring(0, 15));
        }else{
        	oAccessorialRecordElem.setAttribute("VerbalConfirmationPhone", _oShipToPersonInfo.getDay_Phone());
        }
	}
	
	oAccessorialRecordElem.setAttribute("EarliestDeliveryTime","");
	oAccessorialRecordElem.setAttribute("ShipmentCreditCardNumber","");
	oAccessorialRecordElem.setAttribute("ShipmentCreditCardExpDate","");
	oAccessorialRecordElem.setAttribute("ConsigneeNumber","");
	oAccessorialRecordElem.setAttribute("ConsigneeCreditCardNo","");
	oAccessorialRecordElem.setAttribute("ConsigneeCreditCardExpDate","");
	oAccessorialRecordElem.setAttribute("DCISNumber","");
	oAccessorialRecordElem.setAttribute("ConsigneeFaxDestinationInd","");
	oAccessorialRecordElem.setAttribute("ConsigneeFax","");
	oAccessorialRecordElem.setAttribute("ExpressCODTrackingNumber","");

	// Reference slots 3 to 5 follow the same rules as slots 1 and 2, each read from the buyer SCAC
	// extension record of the manifest.
	oAccessorialRecordElem.setAttribute("CustomerReferenceNumberType3",populateCustomerReferenceType(oEnv, 3, oManifest ,oContainer));

	String sCustomerReferenceNumber = populateCustomerReferenceNumberValue(oEnv,3, oContainer, oManifest);
	oAccessorialRecordElem.setAttribute("CustomerReferenceNo3",sCustomerReferenceNumber);
	oAccessorialRecordElem.setAttribute("CustomerReferenceNumber3",populateCustomerReferenceNumberValue(oEnv, 3, oContainer, oManifest));
	
	oAccessorialRecordElem.setAttribute("CustomerReferenceNumberType4",populateCustomerReferenceType(oEnv, 4,oManifest, oContainer));
	
	sCustomerReferenceNumber = populateCustomerReferenceNumberValue(oEnv, 4, oContainer, oManifest);
	oAccessorialRecordElem.setAttribute("CustomerReferenceNo4",sCustomerReferenceNumber);
	oAccessorialRecordElem.setAttribute("CustomerReferenceNumber4", sCustomerReferenceNumber);
	
	
	oAccessorialRecordElem.setAttribute("CustomerReferenceNumberType5", populateCustomerReferenceType(oEnv, 5, oManifest, oContainer));
	sCustomerReferenceNumber = populateCustomerReferenceNumberValue(oEnv,5, oContainer, oManifest);
	oAccessorialRecordElem.setAttribute("CustomerReferenceNo5",sCustomerReferenceNumber);
	oAccessorialRecordElem.setAttribute("CustomerReferenceNumber5", sCustomerReferenceNumber);

}

private void getAlternatePartyRecord(YFSContext oEnv, YFS_Shipment oShipment,
	String sThirdPartyOrgKey, String sBillingAccountNo, String sThirdPartyType, YFCElement oOutDocElem){
	// Describes the party billed under third-party billing. The type "03" or "04" comes from the
	// caller.
	YFCElement oAlternatePartyRecordElem = oOutDocElem.createChild("AlternatePartyRecord");
	
	oAlternatePartyRecordElem.setAttribute("AlternatePartyType", sThirdPartyType);
	oAlternatePartyRecordElem.setAttribute("ID_AcctNumber", sBillingAccountNo);	                         
	oAlternatePartyRecordElem.setAttribute("PODReplyType", "");
	
	// Reads the billing address of the third-party organization. Without one, the request fails
	// with error YCS00002 naming the organization.
	YFS_Person_Info oBillingAddressInfo = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv,sThirdPartyOrgKey).getBillingPersonInfo();
	if(YFCObject.isNull(oBillingAddressInfo)){
		YFCException oEx = new YFCException("YCS00002");
		oEx.setAttribute("OrganizationCode",sThirdPartyOrgKey);
		throw oEx;
	}
	
	oAlternatePartyRecordElem.setAttribute("CompanyName", oBillingAddressInfo.getCompany());
	
	// Text fields are cut to 35 characters, the country to 2 and the phone and fax to 15. Shorter
	// and void values are sent unchanged.
	if(!YFCObject.isVoid(oBillingAddressInfo.getAddress_Line1()) && oBillingAddressInfo.getAddress_Line1().length()>35){
	   oAlternatePartyRecordElem.setAttribute("Address1", oBillingAddressInfo.getAddress_Line1().substring(0, 35));
	}else{	    
	   oAlternatePartyRecordElem.setAttribute("Address1", oBillingAddressInfo.getAddress_Line1());
	}
	
	if(!YFCObject.isVoid(oBillingAddressInfo.getAddress_Line2()) && oBillingAddressInfo.getAddress_Line2().length()>35){
	   oAlternatePartyRecordElem.setAttribute("Address2", oBillingAddressInfo.getAddress_Line2().substring(0, 35));
	}else{    
	   oAlternatePartyRecordElem.setAttribute("Address2", oBillingAddressInfo.getAddress_Line2());
	}
	
	
	if(!YFCObject.isVoid(oBillingAddressInfo.getAddress_Line3()) && oBillingAddressInfo.getAddress_Line3().length()>35){
	   oAlternatePartyRecordElem.setAttribute("Address3", oBillingAddressInfo.getAddress_Line3().substring(0, 35));
	}else{    
	   oAlternatePartyRecordElem.setAttribute("Address3", oBillingAddressInfo.getAddress_Line3());
	}
	
	
	if(!YFCObject.isVoid(oBillingAddressInfo.getCity())  && oBillingAddressInfo.getCity().length()>35){
	   oAlternatePartyRecordElem.setAttribute("City", oBillingAddressInfo.getCity().substring(0, 35));
	}else{
	   oAlternatePartyRecordElem.setAttribute("City", oBillingAddressInfo.getCity());
	}
	
	
	if(!YFCObject.isVoid(oBillingAddressInfo.getState())  && oBillingAddressInfo.getState().length()>35){
	   oAlternatePartyRecordElem.setAttribute("StateProv", oBillingAddressInfo.getState().substring(0, 35));
	}else{	  
	   oAlternatePartyRecordElem.setAttribute("StateProv", oBillingAddressInfo.getState());
	}
	
	
	if(!YFCObject.isVoid(oBillingAddressInfo.getZip_Code())   && oBillingAddressInfo.getZip_Code().length()>35){
	   oAlternatePartyRecordElem.setAttribute("PostalCode", oBillingAddressInfo.getZip_Code().substring(0, 35));
	}else{    
	   oAlternatePartyRecordElem.setAttribute("PostalCode", oBillingAddressInfo.getZip_Code());
	}
	
	if(!YFCObject.isVoid(oBillingAddressInfo.getCountry())  && oBillingAddressInfo.getCountry().length()>2){
	   oAlternatePartyRecordElem.setAttribute("Country",oBillingAddressInfo.getCountry().substring(0, 2));
	}else{	   
	   oAlternatePartyRecordElem.setAttribute("Country",oBillingAddressInfo.getCountry());
	}
	
	if(!YFCObject.isVoid(oBillingAddressInfo.getDay_Phone())  && oBillingAddressInfo.getDay_Phone().length()>15){
	    oAlternatePartyRecordElem.setAttribute("Phone", oBillingAddressInfo.getDay_Phone().substring(0, 15));
	}else{
	    oAlternatePartyRecordElem.setAttribute("Phone", oBillingAddressInfo.getDay_Phone());
	}
	
	oAlternatePartyRecordElem.setAttribute("FaxDestinationInd", "");
	
	if(!YFCObject.isVoid(oBillingAddressInfo.getDay_Fax_No()) && oBillingAddressInfo.getDay_Fax_No().length()>15){
	    oAlternatePartyRecordElem.setAttribute("Fax", oBillingAddressInfo.getDay_Fax_No().substring(0, 15));
	}else{
	    oAlternatePartyRecordElem.setAttribute("Fax", oBillingAddressInfo.getDay_Fax_No()); 
	}
	
	oAlternatePartyRecordElem.setAttribute("LangCode", "");
	oAlternatePartyRecordElem.setAttribute("CreditCardNo", "");
	oAlternatePartyRecordElem.setAttribute("CreditCardExpDate", "");
	oAlternatePartyRecordElem.setAttribute("TaxID", "");
	oAlternatePartyRecordElem.setAttribute("AddressType", "");
}

private void getAdvisoryInformationRecord(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad, YFS_Shipment_Container oContainer, YFCElement oOutDocElem){
	YFCElement oAdvisoryInformationRecordElem = oOutDocElem.createChild("AdvisoryInformationRecord");
	oAdvisoryInformationRecordElem.setAttribute("AdvisoryInfoLevel", "P");	 
	// The ship-to address is read by key from the shipment, or from the load destination when
	// there is no shipment. Passing false means a missing record yields an empty person info
	// rather than null.
	YFS_Person_Info oShipToAddressInfo = 
		getPersonInfo(oEnv,oShipment != null ? oShipment.getTo_Address_Key() : oLoad.getDestination_Address_Key(), false, (oShipment != null) ? YFS_Shipment.getTableCode() : YFS_Load.getTableCode());
	oAdvisoryInformationRecordElem.setAttribute("SNFaxDestinationInd1", "");	  

	// The fax and contact phone are cut to 15 characters, and the company and attention name to
	// 35.
	if(!YFCObject.isVoid(oShipToAddressInfo.getDay_Fax_No()) && oShipToAddressInfo.getDay_Fax_No().length()>15){	
		  oAdvisoryInformationRecordElem.setAttribute("SNFaxNumber1",oShipToAddressInfo.getDay_Fax_No().substring(0, 15));
	}else{
		  oAdvisoryInformationRecordElem.setAttribute("SNFaxNumber1", oShipToAddressInfo.getDay_Fax_No());
	}
	
	oAdvisoryInformationRecordElem.setAttribute("SNLangCode1", "");
	
	if(!YFCObject.isVoid(oShipToAddressInfo.getCompany())  && oShipToAddressInfo.getCompany().length()>35){	
		oAdvisoryInformationRecordElem.setAttribute("SNCompanyName1",oShipToAddressInfo.getCompany().substring(0, 35));
	}else{
		oAdvisoryInformationRecordElem.setAttribute("SNCompanyName1", oShipToAddressInfo.getCompany());
	}
	
	String sName = getNameFromPersonInfo(oEnv,oShipToAddressInfo);
	// attribute length is limited to 35
	if (!YFCObject.isVoid(sName) && sName.length() > 35) {
	    oAdvisoryInformationRecordElem.setAttribute("SNAttnName1",sName.substring(0, 35));
	} else {
	    oAdvisoryInformationRecordElem.setAttribute("SNAttnName1",sName);
	}
	
	// attribute length is limited to 15
	if(!YFCObject.isVoid(oShipToAddressInfo.getDay_Phone()) && oShipToAddressInfo.getDay_Phone().length()>15){	
		oAdvisoryInformationRecordElem.setAttribute("SNContactPhone1", oShipToAddressInfo.getDay_Phone().substring(0, 15));
	}else{
		  oAdvisoryInformationRecordElem.setAttribute("SNContactPhone1", oShipToAddressInfo.getDay_Phone());
	}
	
	oAdvisoryInformationRecordElem.setAttribute("SNFaxDestinationInd2", "");  
	oAdvisoryInformationRecordElem.setAttribute("SNFaxNumber2", "");  
	oAdvisoryInformationRecordElem.setAttribute("SNLangCode2", "");  
	oAdvisoryInformationRecordElem.setAttribute("SNCompanyName2", "");  
	oAdvisoryInformationRecordElem.setAttribute("SNAttnName2", "");  
	oAdvisoryInformationRecordElem.setAttribute("SNContactPhone2", "");  
	oAdvisoryInformationRecordElem.setAttribute("AltProfileAccessNumber", "");  
	
	// The notification email is cut to 50 characters. Without an email, both destination
	// attributes are sent empty.
	if (!YFCObject.isVoid(oShipToAddressInfo.getEmailid()))
	{ 
		oAdvisoryInformationRecordElem.setAttribute("SNTypeDestination1", "");
		
		if(oShipToAddressInfo.getEmailid().length()>50)
			oAdvisoryInformationRecordElem.setAttribute("SNEmailAddressDestination1", oShipToAddressInfo.getEmailid().substring(0, 50));	
		else
			oAdvisoryInformationRecordElem.setAttribute("SNEmailAddressDestination1", oShipToAddressInfo.getEmailid());
	}
	else
	{
		oAdvisoryInformationRecordElem.setAttribute("SNTypeDestination1", "");
		oAdvisoryInformationRecordElem.setAttribute("SNEmailAddressDestination1", "");
	}
	
	oAdvisoryInformationRecordElem.setAttribute("SNTypeDestination2", "0");
	oAdvisoryInformationRecordElem.setAttribute("SNEmailAddressDestination2", "");  
	oAdvisoryInformationRecordElem.setAttribute("SNMemo", "");	  
}

private void getInternationalRecord(YFSContext oEnv, YFS_Shipment oShipment, YFS_Load oLoad, YFS_Shipment_Container oContainer, YFS_Manifest oManifest, YFCElement oOutDocElem)
{
	YFCElement oInternationalRecordElem = oOutDocElem.createChild("InternationalRecord");
	String AESTransactionNumber = "";
	// The shipment's ITN wins when present. Otherwise the load's ITN is used, and the value stays
	// empty when neither applies.
	if (!YFCObject.isVoid(oShipment)&& !YFCObject.isVoid(oShipment.getITN_No()))
	{
		AESTransactionNumber = oShipment.getITN_No();
		cat.debug("Shipment has ITN_NO value of which is: "+AESTransactionNumber);
	}
	else if (!YFCObject.isVoid(oLoad))
	{
		AESTransactionNumber = oLoad.getITN_No();
		cat.debug("Load has ITN_NO value of which is: "+AESTransactionNumber);
	}
	// The invoice date is the manifest date.
	oInternationalRecordElem.setAttribute("InvoiceDate", oManifest.getManifest_Date());
	oInternationalRecordElem.setAttribute("WaybillPrintInd", "0");
	// The invoice total is the summed value of the container's own detail lines, priced as in
	// getValueOfContainerItems.
	oInternationalRecordElem.setAttribute("InvoiceLineTotals", getValueOfContainerItems(oEnv,oShipment,oContainer));
	oInternationalRecordElem.setAttribute("InvoiceCurrencyCode", getCurrency());
	oInternationalRecordElem.setAttribute("ShipmentInsuranceDeclaredValue", oContainer.getDeclared_Value());
	oInternationalRecordElem.setAttribute("ConsolidatedClearQty", "0");
	
	// The ultimate destination country is the ship-to country cut to 2 characters, and it is
	// omitted when there is no ship-to.
	if(!YFCObject.isVoid(_oShipToPersonInfo)){
		
		if(!YFCObject.isVoid(_oShipToPersonInfo.getCountry())  && _oShipToPersonInfo.getCountry().length()>2){		
		    oInternationalRecordElem.setAttribute("UltimateDestCountry",_oShipToPersonInfo.getCountry().substring(0, 2));
		}else{
		    oInternationalRecordElem.setAttribute("UltimateDestCountry",_oShipToPersonInfo.getCountry());
		}
	}
		
	oInternationalRecordElem.setAttribute("SEDCode", "");
	oInternationalRecordElem.setAttribute("ShipmentSEDCASNum", "");
	oInternationalRecordElem.setAttribute("InvoiceNumber", getId());
	oInternationalRecordElem.setAttribute("PONumber", "");
	oInternationalRecordElem.setAttribute("DescriptionOfGoods", getDescriptionOfGoodsInContainerForInternationalRecord(oEnv,oShipment,oContainer));
	oInternationalRecordElem.setAttribute("SpecialInstructions", "");
	oInternationalRecordElem.setAttribute("PartiesToTrans", "");
	oInternationalRecordElem.setAttribute("TermsOfShipment", "");
	oInternationalRecordElem.setAttribute("PaymentTerms", "");
	oInternationalRecordElem.setAttribute("FreightCharges", "0");
	oInternationalRecordElem.setAttribute("InsuranceCharges", "0");
	oInternationalRecordElem.setAttribute("DiscountRebate", "0");
	oInternationalRecordElem.setAttribute("OtherCharges", "0");
	oInternationalRecordElem.setAttribute("WaybillNumber_BrokerageID", getId());
	oInternationalRecordElem.setAttribute("COCode", "");
	oInternationalRecordElem.setAttribute("OtherDocCode", "");
	oInternationalRecordElem.setAttribute("ReasonForExport", "");

	oInternationalRecordElem.setAttribute("InvoiceSubTotal", "");
	oInternationalRecordElem.setAttribute("TotalInvoiceAmount", "");
	oInternationalRecordElem.setAttribute("BrokerCode", "");
	oInternationalRecordElem.setAttribute("DestinationControl", "");
	oInternationalRecordElem.setAttribute("ShipmentCommodityOrigin", "");
	oInternationalRecordElem.setAttribute("AESTransactionNumber", AESTransactionNumber);
}

private void getCommodityRecord(YFSContext oEnv, YFS_Shipment oShipment, YFS_Manifest oManifest, YFS_Shipment_Container oContainer, YFCElement oOutDocElem){
		// CommodityRecord separate records for one line per order lines in a container
		List containerDetailList = oContainer.getContainerDetailList();
		if (cat.isDebugEnabled()){
			cat.debug("containerDetailList size of parent container:--"+containerDetailList.size());
		}
		cat.debug("containerDetailList size of parent container:--"+containerDetailList.size());
		// A container with no details of its own, such as one holding child containers, falls back
		// to the detail list gathered by YDMContainerCommon.
		if(containerDetailList.size() <= 0) {
			containerDetailList = YDMContainerCommon.getInstance().getContainerDetailsList(oContainer);
		}

		if (cat.isDebugEnabled()){
			cat.debug("containerDetailList size of child container:--"+containerDetailList.size());
		}
		cat.debug("containerDetailList size of child container:--"+containerDetailList.size());
		if (!YFCObject.isVoid(containerDetailList))	{
			Iterator oIter = containerDetailList.iterator();
			
			while ( oIter.hasNext() ) {
				
				YFS_Container_Details oContainerDetail = (YFS_Container_Details) oIter.next();
				// The item of each detail supplies the harmonized code, item id, country of
				// origin, ECCN and description.
				YFS_Item oItem = YDMItemUtils.getItem(oEnv,oContainerDetail,oContainerDetail.getShipment());
				YFS_Order_Line oOrderLine = oContainerDetail.getOrderLine(); 
				YFS_Shipment_Line oShipmentLine = oContainerDetail.getShipmentLine();
				
				// One commodity record per container detail. The invoice line number is set only
				// when the detail has a shipment line.
				YFCElement oCommodityRecordElem = oOutDocElem.createChild("CommodityRecord");
				if (oShipmentLine != null) {
					oCommodityRecordElem.setAttribute("InvoiceLineNumber", oShipmentLine.getPrime_Line_No());
				}
				oCommodityRecordElem.setAttribute("DescriptionOfGoods", getDescriptionOfGoodsInContainer(oEnv,oContainerDetail.getShipment(),oContainer,oContainerDetail));
				oCommodityRecordElem.setAttribute("CommodityCode", oItem.getHarmonized_Code());
				oCommodityRecordElem.setAttribute("PartNumber", oItem.getItem_Id());
				oCommodityRecordElem.setAttribute("LineOriginCountry", oItem.getCountry_Of_Origin());
				oCommodityRecordElem.setAttribute("LineCurrencyCode", getCurrency());
				oCommodityRecordElem.setAttribute("ECCN", oItem.getEccn_No());
				oCommodityRecordElem.setAttribute("LineQuantity", oContainerDetail.getQuantity());
				oCommodityRecordElem.setAttribute("LineQtyUOM", oContainerDetail.getUom());
				oCommodityRecordElem.setAttribute("LineLicenseInfo", oContainer.getExport_License_No());
				oCommodityRecordElem.setAttribute("LineLicenseExpDate", oContainer.getExport_License_Exp_Date());
				oCommodityRecordElem.setAttribute("LineMerchDesc1", oItem.getDescription());
				oCommodityRecordElem.setAttribute("LineMerchDesc2","");
				oCommodityRecordElem.setAttribute("LineMerchDesc3", "");
				oCommodityRecordElem.setAttribute("CertOfOriginNo", getId());
				oCommodityRecordElem.setAttribute("CertOfOriginCode", "");
				oCommodityRecordElem.setAttribute("AgreementType", "");
				oCommodityRecordElem.setAttribute("CommodityRemarks", "");
				oCommodityRecordElem.setAttribute("QuantityScheduleBUnits", oContainerDetail.getQuantity());
				oCommodityRecordElem.setAttribute("Marks_Numbers", "");			
				oCommodityRecordElem.setAttribute("NumberOfPackagesPerCmmdty", "");
				oCommodityRecordElem.setAttribute("COType", "0");
				oCommodityRecordElem.setAttribute("SEDInd", "0");
				
				
				if (oOrderLine != null) {

					// With an order line, amounts are unit price times quantity and the weight is
					// item weight times quantity. For example, a price of 12.5 and quantity 4 give
					// 50.
					oCommodityRecordElem.setAttribute("LineExtendedAmt", oOrderLine.getUnit_Price() *	oContainerDetail.getQuantity());
					oCommodityRecordElem.setAttribute("LineUnitAmtPrice", oOrderLine.getUnit_Price()*oContainerDetail.getQuantity());
					oCommodityRecordElem.setAttribute("CommodityWeight", oOrderLine.getItem_Weight()*oContainerDetail.getQuantity());
					oCommodityRecordElem.setAttribute("SEDLineAmt", oOrderLine.getUnit_Price() * oContainerDetail.getQuantity());
				} else {
					// Without an order line, the item's unit cost prices the line, and the weight
					// comes from YDMContainerCommon in the ship node's locale.
					oCommodityRecordElem.setAttribute("LineExtendedAmt", oItem.getUnit_Cost()*oContainerDetail.getQuantity());
					oCommodityRecordElem.setAttribute("LineUnitAmtPrice", oItem.getUnit_Cost()*oContainerDetail.getQuantity());
					YFCLocale oNodeLocale = YFCLocale.getYFCLocale(oManifest.getShip_Node().getLocalecode());
					double itemWeight = YDMContainerCommon.getInstance().getContainerDetailWeight(oEnv,oContainer, oContainerDetail,oManifest.getShipnode_Key(),oNodeLocale);
					oCommodityRecordElem.setAttribute("CommodityWeight",itemWeight);
					oCommodityRecordElem.setAttribute("SEDLineAmt", oItem.getUnit_Cost() * oContainerDetail.getQuantity());
				}
			}
		}
}

private void getAdditionalCommentsRecord(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer, YFCElement oOutDocElem)
{
	YFCElement oAdditionalCommentsElem = oOutDocElem.createChild("AdditionalCommentsRecord");
	oAdditionalCommentsElem.setAttribute("DeclarationStatement", "");
	oAdditionalCommentsElem.setAttribute("AdditionalComments", "");
}

// special services of the shipment, read from YFS_SPECIAL_SERVICE_REF
private void getSpecialServicesRecord(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer, YFCElement oOutDocElem) {
	
	List<YFS_Special_Service_Ref> specialServiceList = new ArrayList<YFS_Special_Service_Ref>();
	YFCElement oSpecialServicesElem = oOutDocElem.createChild("SpecialServices");
	
	// Matches special service references whose type is YFS_SHIPMENT and whose key is the shipment
	// key.
	PLTQueryBuilder sSpecialServiceWhereClauseBuilder = getSpecialServiceWhereClause(oShipment);
	
	// Integer.MAX_VALUE asks for every matching row with no limit.
	specialServiceList = YFS_Special_Service_RefDBHome.getInstance().listWithWhere(oEnv, sSpecialServiceWhereClauseBuilder, Integer.MAX_VALUE);
	
	for (Iterator<YFS_Special_Service_Ref> oIter = specialServiceList.iterator(); oIter.hasNext(); ) {
		YFS_Special_Service_Ref oSplSer = oIter.next();
		YFCElement oSpecialServiceElem = oSpecialServicesElem.createChild("SpecialService");
		oSpecialServiceElem.setAttribute("Service", oSplSer.getSpecial_Services_Code());
		
		// Each signature code maps to a signature type: SIGNREQD to "3", INDSIGN to "2" and
		// ADULTSIGN to "4". Other codes get only the Service attribute, apart from SHIPALERT.
		if (YFCObject.equals(oSplSer.getSpecial_Services_Code(),"SIGNREQD")) 
		{ 
			oSpecialServiceElem.setAttribute("SignatureRequiredFlag","Y");
			oSpecialServiceElem.setAttribute("SignatureRequiredType","3");
		}
		
		if (YFCObject.equals(oSplSer.getSpecial_Services_Code(),"INDSIGN")) 
		{ 
			oSpecialServiceElem.setAttribute("SignatureRequiredFlag","Y");
			oSpecialServiceElem.setAttribute("SignatureRequiredType","2");
		}
		
		
		if (YFCObject.equals(oSplSer.getSpecial_Services_Code(),"ADULTSIGN")){
			oSpecialServiceElem.setAttribute("SignatureRequiredFlag","Y");
			oSpecialServiceElem.setAttribute("SignatureRequiredType","4");
		}
		
		// A ship alert adds the ship node's email when the node has person info, sets both
		// notification flags and sends language "fr" or otherwise "en".
		if (YFCObject.equals(oSplSer.getSpecial_Services_Code(),"SHIPALERT")){
			YFS_Person_Info oShipNodePersonInfo = oShipment.getShipNode().getShipNodePersonInfo();
			if(!YFCObject.isNull(oShipNodePersonInfo)){
				oSpecialServiceElem.setAttribute("ShipperEmailAddress",oShipNodePersonInfo.getEmailid());
			}
			oSpecialServiceElem.setAttribute("ShipperDeliveryNotificationFlag","Y");
			oSpecialServiceElem.setAttribute("ShipperShipAlertFlag","Y");
			if (YFCObject.equals(getShipperLanguageCode(oEnv,oShipment),"fr")){ 
				oSpecialServiceElem.setAttribute("ShipperLanguageCode","fr");
			}else{
				oSpecialServiceElem.setAttribute("ShipperLanguageCode","en");
			}
		}
	}
}

/**
 * Both conditions are required. The shipment must not be null, because its key is read here.
 */
PLTQueryBuilder getSpecialServiceWhereClause(YFS_Shipment oShipment){
	PLTQueryBuilder sSpecialServiceWhereClauseBuilder = new PLTQueryBuilder();
	sSpecialServiceWhereClauseBuilder.appendString("REFERENCE_TYPE", "=", "YFS_SHIPMENT");
	sSpecialServiceWhereClauseBuilder.appendAND().appendString("REFERENCE_KEY", "=", oShipment.getShipment_Key());
	return sSpecialServiceWhereClauseBuilder;
}

private void getExtraFieldsRecord(YFSContext oEnv, YFS_Shipment oShipment, 
		YFS_Shipment_Container oContainer, YFCElement oOutDocElem,
		String printerId,String sPrinterType, String sShipmentDocPrinterId)
{
	YFCElement oExtraFieldsElem = oOutDocElem.createChild("ExtraFieldsRecord");
	// Reference notes are the id and the container SCM joined by one space. For example, id S1 and
	// SCM 0001 give "S1 0001".
	String sRefNote = getId()+" "+oContainer.getContainer_Scm();
	oExtraFieldsElem.setAttribute("SunDeliveryInd", " ");
	oExtraFieldsElem.setAttribute("ThermalLabelPrinterID", printerId);
	oExtraFieldsElem.setAttribute("ShipmentDocumentPrinterID", sShipmentDocPrinterId);
	oExtraFieldsElem.setAttribute("LabelFormatValue", sPrinterType);
	oExtraFieldsElem.setAttribute("ReferenceNotes", sRefNote);
}


private YFS_Person_Info getPersonInfo(YFSContext oEnv, String sPersonInfoKey, boolean bThrowError, String parentTableName) {
	
	YFS_Person_Info oPersonInfo = null;
	
	oPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv,sPersonInfoKey, parentTableName);

	// an empty person info is used when none exists, unless bThrowError is set
	if (((!YFCObject.isNull(oPersonInfo)) || (!bThrowError)) && YFCObject.isNull(oPersonInfo))
	{
		// Reached only when the lookup found nothing and bThrowError is false, so callers passing
		// false always get a non-null record. With bThrowError true, a missing record comes back
		// as null.
		oPersonInfo = YFS_Person_Info.newInstance(oEnv);
	}
	return oPersonInfo;
}

private String getResidentialIndicator(YFSContext  oEnv,	YFS_Person_Info oShipToPersonInfo)
{
	String sResInd = "0";
	
	// Anything other than a commercial flag "Y", including an empty flag, is treated as
	// residential and gives "1".
	if(!YFCObject.equals(oShipToPersonInfo.getIsCommercialAddress(),"Y"))
	{
	   sResInd = "1";
	}
	
	return sResInd;	
}

private String getIndicator(YFSContext oEnv, String sValue)
{
	String sIndicator = "0";

	// Only "Y" gives "1". Null, "N" and any other value give "0".
	if(YFCObject.equals(sValue,"Y"))
	{
		sIndicator = "1";
	}
	else
	{
		sIndicator = "0";
	}

	return sIndicator;	
}

private YFCLocale getCarrierLocale(YFSContext oEnv, String sSCAC)
{
	// The carrier locale comes from the organization whose code is the SCAC, taken from the cache.
	YFS_Organization oOrg = YCPFactory.getCache(oEnv).getOrganization(oEnv,
			sSCAC);
	// A carrier organization without a locale code fails with YDM00232. A locale code that
	// resolves to no locale fails with YCP0085.
	if(YFCObject.isVoid(oOrg.getLocale_Code())){
		YFCException yex = new YFCException("YDM00232");
		yex.setAttribute("Scac",sSCAC);
		yex.setAttribute("LocaleCode",oOrg.getLocale_Code());
		throw yex;
	}
	// Sets the field as well as returning the locale, so every later caller of _oCarrierLocale
	// sees the carrier looked up last.
	_oCarrierLocale = YFCLocale.getYFCLocale(oOrg.getLocale_Code());

	if(_oCarrierLocale == null)
	{
		YFCException yex = new YFCException("YCP0085");
		yex.setAttribute("Scac",sSCAC);
		yex.setAttribute("LocaleCode",oOrg.getLocale_Code());
		throw yex;
	}
	return _oCarrierLocale;
}

private double getPackageActualWeight(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer,YFCLocale oLocale)
{
	double dGrossWeight = 0.0;
	
	// The actual weight wins when it is non-zero, and otherwise the gross weight is used. Either
	// is converted into the locale's weight UOM only when it has a UOM; without one, the raw value
	// is passed through unchanged.
	if (oContainer.getActual_Weight() != 0d){
		dGrossWeight =  oContainer.getActual_Weight();
		if (!YFCObject.isVoid(oContainer.getActual_Weight_UOM())){
			dGrossWeight = _oYFCUOMUtils.convertUOM(oEnv,
					oContainer.getActual_Weight_UOM(), oLocale.getWeightUOM(), oContainer.getActual_Weight(), getEnterpriseCode());
		}
	}else{
		
		dGrossWeight = oContainer.getContainer_Gross_Weight();
		if (!YFCObject.isVoid(oContainer.getContainer_Gross_Weight_Uom())){	
			dGrossWeight = _oYFCUOMUtils.convertUOM(oEnv,
					oContainer.getContainer_Gross_Weight_Uom(), oLocale.getWeightUOM(), oContainer.getContainer_Gross_Weight(), getEnterpriseCode());
		}
	}
	
	return dGrossWeight;
}
private double getPackageLength(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer,YFCLocale oLocale)
{
	// The container length is converted into the locale's dimension UOM when the container records
	// a length UOM, and otherwise passed through. Width and height below follow the same rule.
	double dPackageLength = oContainer.getContainer_Length();		
	if (!YFCObject.isVoid(oContainer.getContainer_Length_Uom())){
		dPackageLength = _oYFCUOMUtils.convertUOM(oEnv,
				oContainer.getContainer_Length_Uom(), oLocale.getDimensionUOM(), oContainer.getContainer_Length(), getEnterpriseCode());
	}
	return dPackageLength;
}		
private double getPackageWidth(YFSContext oEnv, YFS_Shipment oShipment,	YFS_Shipment_Container oContainer,YFCLocale oLocale)
{
	double dPackageWidth = oContainer.getContainer_Width();				
	if (!YFCObject.isVoid(oContainer.getContainer_Width_Uom())){			
		dPackageWidth = _oYFCUOMUtils.convertUOM(oEnv,
				oContainer.getContainer_Width_Uom(), oLocale.getDimensionUOM(), oContainer.getContainer_Width(), getEnterpriseCode());
	}
	return dPackageWidth;
}
private double getPackageHeight(YFSContext oEnv, YFS_Shipment oShipment,YFS_Shipment_Container oContainer,YFCLocale oLocale)
{
	double dPackageHeight = oContainer.getContainer_Height();
	if (!YFCObject.isVoid(oContainer.getContainer_Height_Uom())){
		dPackageHeight = _oYFCUOMUtils.convertUOM(oEnv,
				oContainer.getContainer_Height_Uom(), oLocale.getDimensionUOM(), oContainer.getContainer_Height(), getEnterpriseCode());
	}
	return dPackageHeight;
}

private double getPackageDimensionalWeight(YFSContext oEnv, YFS_Shipment oShipment,	YFS_Shipment_Container oContainer)
{
	// Divides the product of the converted dimensions by 16.6. For example, 10 by 10 by 10 gives
	// 1000 / 16.6, about 60.24. Any zero dimension gives 0.
	return (_dPackageLength * _dPackageWidth *  _dPackageHeight)/16.6;
}

private void setDefaults(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer, YFS_Manifest oManifest) {
	// The locale must be resolved before the dimensions, because each dimension is converted into
	// its UOM.
	_oCarrierLocale = getCarrierLocale(oEnv, getScac());
	_dPackageLength = getPackageLength(oEnv, oShipment, oContainer,_oCarrierLocale);
	_dPackageWidth = getPackageWidth(oEnv, oShipment, oContainer,_oCarrierLocale);
	_dPackageHeight = getPackageHeight(oEnv, oShipment, oContainer,_oCarrierLocale);
	// Ship To address of the shipment or load
    _oShipToPersonInfo = getShipTo();
}
		/**
		 * Joins the first, middle and last names with single spaces, skipping void parts. For
		 * example, first "F", no middle and last "L" give "F L". A void person info gives an empty
		 * string.
		 */
		private String getNameFromPersonInfo(YFSContext oEnv, YFS_Person_Info oPersonInfo)
	{
	    String sName = "";
		if (YFCObject.isVoid(oPersonInfo))
		{
			cat.debug("Person info null");
			return sName;
		}
		
		if (!YFCObject.isVoid(oPersonInfo.getFirst_Name()))
		{
       		sName = oPersonInfo.getFirst_Name();
		}

		if (!YFCObject.isVoid(oPersonInfo.getMiddle_Name()))
		{
			if (YFCObject.isVoid(sName))
			{
       			sName = oPersonInfo.getMiddle_Name();
			}
			else
			{
				sName = sName+" "+oPersonInfo.getMiddle_Name();
			}
		}
			
		if (!YFCObject.isVoid(oPersonInfo.getLast_Name()))
		{
			if (YFCObject.isVoid(sName))
			{
       			sName = oPersonInfo.getLast_Name();
			}
			else
			{
				sName = sName+" "+oPersonInfo.getLast_Name();
			}
		}
		cat.debug("The name from person info :"+sName);
		return sName;
	}
		
		public void updateContainerForChargesAndTrackingNo(YFSContext oEnv,
				YFCElement oCarrierServerElem, YFS_Shipment_Container oContainer)
		{
			cat.debug(" oCarrierServerElem == "+oCarrierServerElem);
			// Copies the carrier reply onto the in-memory container: tracking number, billed
			// weight, net charge, shipment id, surcharge and delivery day are always written from
			// the reply.
			oContainer.setTracking_No(oCarrierServerElem.getAttribute("TrackingNumber"));
			oContainer.setApplied_Weight(oCarrierServerElem.getDoubleAttribute("BilledWeight"));
			oContainer.setActual_Freight_Charge(oCarrierServerElem.getDoubleAttribute("NetCharge"));
			oContainer.setExternal_Reference_1(oCarrierServerElem.getAttribute("PierbridgeShipmentID"));
			oContainer.setSpecial_Services_Surcharge(oCarrierServerElem.getDoubleAttribute("TotalSurchargeAmt"));		
			oContainer.setDelivery_Day(oCarrierServerElem.getAttribute("DeliveryDay"));
			// The COD return tracking number and routing code overwrite the container only when
			// the reply carries them, so earlier values survive an empty reply.
			if(!YFCObject.isVoid(oCarrierServerElem.getAttribute("CODReturnTrackingNo"))){
				oContainer.setCOD_Return_Tracking_No(oCarrierServerElem.getAttribute("CODReturnTrackingNo"));
			}

			if(!YFCObject.isVoid(oCarrierServerElem.getAttribute("UPS_Routing_Code"))) {
				oContainer.setRouting_Code(oCarrierServerElem.getAttribute("UPS_Routing_Code"));	
			}
			
			// Runs last, so any extended attributes that the reply element maps onto the container
			// are applied after the fixed fields above.
			oContainer.setExtendedAttributes(oCarrierServerElem);
		}	
	
	private double getValueOfContainerItems(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Container oContainer)
	{
		double dValueOfContainerItems = 0.0;
		// Sums quantity times order-line unit price, or times item unit cost when a detail has no
		// order line. For example, 2 × 10 plus 3 × 5 gives 35.
		Iterator oIter =  oContainer.getContainerDetailList().iterator();
	    while(oIter.hasNext())
	    {
	    	YFS_Container_Details oContainerDetail = (YFS_Container_Details)oIter.next();
	    	
	    	YFS_Order_Line oOrderLine = oContainerDetail.getOrderLine();
	    	
			if (oOrderLine != null) {
	    	dValueOfContainerItems = dValueOfContainerItems + (oContainerDetail.getQuantity() * oOrderLine.getUnit_Price());
			} else {
				if (cat.isDebugEnabled()){
					cat.debug("conatiner key:--"+oContainerDetail.getContainer_Details_Key());
					cat.debug("conatiners item:--"+oContainerDetail.getItem_Id());
				}
				YFS_Item oItem = YDMItemUtils.getItem(oEnv,oContainerDetail,oShipment);
				dValueOfContainerItems = dValueOfContainerItems + (oContainerDetail.getQuantity() * oItem.getUnit_Cost());
			}

    	}			
		return dValueOfContainerItems;
	}
	
	private String getDescriptionOfGoods(YFSContext oEnv,YFS_Shipment oShipment, YFS_Shipment_Container oContainer, YFS_Container_Details oContainerDetail)
	{
		// taken from the order line, else the item, else the first child container
		String sDescriptionOfGoods = "";
		// Starts from an empty item instance, which is replaced only when the detail has no order
		// line.
		YFS_Item oItem = YFS_Item.newInstance(oEnv);
		List containerDetailList = null;
		if (cat.isDebugEnabled()) {
			cat.debug("ContainerDetailList size :--"+oContainer.getContainerDetailList().size());
		}
		YFS_Order_Line oOrderLine = oContainerDetail.getOrderLine();
		// Order lines give the NMFC description, then the code, then the class. Items give the
		// NMFC code, then the class.
		if (oOrderLine != null) {
			if (!YFCObject.isVoid(oOrderLine.getNmfc_Description())) {
				sDescriptionOfGoods = oOrderLine.getNmfc_Description();
			} else if (!YFCObject.isVoid(oOrderLine.getNmfc_Code())) {
				sDescriptionOfGoods = oOrderLine.getNmfc_Code();
			} else if (!YFCObject.isVoid(oOrderLine.getNmfc_Class())) {
				sDescriptionOfGoods = oOrderLine.getNmfc_Class();
			}
		} else {
			oItem = YDMItemUtils.getItem(oEnv,oContainerDetail,oShipment);
			if (!YFCObject.isVoid(oItem.getNmfc_Code())) {
				sDescriptionOfGoods = oItem.getNmfc_Code();
			} else if (!YFCObject.isVoid(oItem.getNmfc_Class())) {
				sDescriptionOfGoods = oItem.getNmfc_Class();
			}
		}
		
		// When nothing was found, the search recurses into the details of the first child
		// container only, stopping at its first non-void description. Containers with no children
		// return an empty string.
		if (YFCObject.isVoid(sDescriptionOfGoods)) {
			List oChildContLst = oContainer.getChildContainerList();
			Iterator oIter = oChildContLst.iterator();

			if (oIter.hasNext()){
				YFS_Shipment_Container oChildContainer = (YFS_Shipment_Container)oIter.next();
				containerDetailList = oChildContainer.getContainerDetailList();
				Iterator i = containerDetailList.iterator();
				
				while (i.hasNext()) {
					oContainerDetail = (YFS_Container_Details) i.next();
					sDescriptionOfGoods = getDescriptionOfGoods(oEnv, oChildContainer.getShipment(),oChildContainer, oContainerDetail);
					if (!YFCObject.isVoid(sDescriptionOfGoods)) {
						break;
					}
				}
			}
		}
    	return sDescriptionOfGoods;
	}
	
	private String getDescriptionOfGoodsInContainerForInternationalRecord(YFSContext oEnv,YFS_Shipment oShipment, YFS_Shipment_Container oContainer)
	{
		// first non-empty description among the container details
		String sDescriptionOfGoods = "";
		// Returns the first non-void description among the container's own details, and an empty
		// string when there are no details.
		List containerDetailList = oContainer.getContainerDetailList();
		
		Iterator oIter =  containerDetailList.iterator();
	    while(oIter.hasNext())
	    {
	    	YFS_Container_Details oContainerDetail = (YFS_Container_Details)oIter.next();
	    	sDescriptionOfGoods = getDescriptionOfGoodsInContainer(oEnv,oShipment,oContainer,oContainerDetail);
	    	if (!YFCObject.isVoid(sDescriptionOfGoods)){
	    		break;
	    	}
	    }
		return sDescriptionOfGoods;		
	}
	
	private String getDescriptionOfGoodsInContainer(YFSContext oEnv,YFS_Shipment oShipment, YFS_Shipment_Container oContainer, YFS_Container_Details oContainerDetail)
	{
		String sDescriptionOfGoods = "";
		sDescriptionOfGoods = getDescriptionOfGoods(oEnv, oShipment, oContainer, oContainerDetail);	
		return sDescriptionOfGoods;
	}
	
	private String populateCustomerReferenceNumberValue(YFSContext oEnv, int refNo, YFS_Shipment_Container oContainer, YFS_Manifest oManifest) {
		
		String sFinalCustomerReferenceNumberValue = "";
		
		YFS_SCAC_Ex oScacEx = getScacExRecordForManifest(oEnv,oManifest,oContainer);
		
		if(!YFCObject.isVoid(oScacEx)){
		
			
			// The start index and length of reference slot refNo are read as Long values from the
			// buyer SCAC extension record and narrowed to int.
			int iReferenceStartIndex = ((Long) oScacEx.getAttrForXMLName("ReferenceStartIndex" + refNo)).intValue();
			int iReferenceLength = ((Long) oScacEx.getAttrForXMLName("ReferenceLength" + refNo)).intValue();
			
			String sReferenceSuffix =  (String) oScacEx.getAttrForXMLName("ReferenceSuffix" + refNo);
			String sReferencePrefix =  (String) oScacEx.getAttrForXMLName("ReferencePrefix" + refNo);
			String sReferenceType =  (String) oScacEx.getAttrForXMLName("ReferenceType" + refNo);
			
			String sReferenceTypeValue = determineReferenceTypeValue(oEnv,oContainer,oManifest,sReferenceType);
			
			// Takes the substring from the start index for the configured length, capped at the
			// value's end. For example, "ABCDEFG" with start 2 and length 3 gives "CDE", length 9
			// gives "CDEFG", and start 7 or more gives "".
			int iReferenceTypeValueLength = sReferenceTypeValue.length();
			
			int iLengthValue = iReferenceStartIndex+iReferenceLength;
			
			String sCustomerReferenceNumberValue = "";
			String sPrefixReferenceTypeValue = "";
			
			if(iReferenceStartIndex >= iReferenceTypeValueLength){
				sCustomerReferenceNumberValue = "";
			}else if(iLengthValue > iReferenceTypeValueLength){
				sCustomerReferenceNumberValue = sReferenceTypeValue.substring(iReferenceStartIndex, iReferenceTypeValueLength);
			}else if(iReferenceTypeValueLength >= iLengthValue){
				// A length of 0 means the rest of the value from the start index. For example,
				// "ABCDEFG" with start 2 gives "CDEFG".
				if(iReferenceLength != 0)
					sCustomerReferenceNumberValue = sReferenceTypeValue.substring(iReferenceStartIndex, iLengthValue);
				else
					sCustomerReferenceNumberValue = sReferenceTypeValue.substring(iReferenceStartIndex);	
			}
			
			// The prefix is placed in front and the suffix behind. For example, "CDE" with prefix
			// "P" and suffix "S" gives "PCDES", and an empty cut value with suffix "S" gives just
			// "S".
			if(YFCObject.isVoid(sReferencePrefix)){
				sPrefixReferenceTypeValue = sCustomerReferenceNumberValue;
			}else{
				sPrefixReferenceTypeValue = sReferencePrefix.concat(sCustomerReferenceNumberValue);
			}
			
			if(YFCObject.isVoid(sReferenceSuffix)){
				sFinalCustomerReferenceNumberValue = sPrefixReferenceTypeValue;
			}else{
				if(!YFCObject.isVoid(sPrefixReferenceTypeValue))
					sFinalCustomerReferenceNumberValue = sPrefixReferenceTypeValue.concat(sReferenceSuffix);
				else
					sFinalCustomerReferenceNumberValue = sReferenceSuffix;
				
			}
			
		}
	
		return sFinalCustomerReferenceNumberValue;
	}

	
	private String determineReferenceTypeValue(YFSContext oEnv,YFS_Shipment_Container oContainer, YFS_Manifest oManifest , String sReferenceType) {
		String sReferenceTypeValue = "";
		// Picks the source value by reference type name. Unknown or void types give an empty
		// string, which yields an empty cut value.
		if(YFCObject.equals(sReferenceType, DEPARTMENT)){
			sReferenceTypeValue = getDepartment(oEnv,oContainer);
		}else if(YFCObject.equals(sReferenceType, UCC128_CODE)){
			sReferenceTypeValue = getUCC128Code(oEnv,oContainer);
		}else if(YFCObject.equals(sReferenceType, PO_NUMBER)){
			sReferenceTypeValue = getCustomerPONumber(oEnv,oContainer);
		}else if(YFCObject.equals(sReferenceType, STORE_NUMBER)){
			sReferenceTypeValue = getStoreNumber(oEnv,oContainer);
		}else if(YFCObject.equals(sReferenceType, CARRIER_ASSIGNED_CUSTOMER_ID)){
			sReferenceTypeValue = getCarrierToCustomerReference(oEnv,oManifest,oContainer);
		}
		return sReferenceTypeValue;
	}
	private String getCustomerPONumber(YFSContext oEnv,YFS_Shipment_Container oContainer) {
		String sCustomerPONumber = "";
		List containerDetailList = oContainer.getContainerDetailList();
		
		// Reads only the first container detail and its shipment line. An empty detail list makes
		// get(0) throw.
		YFS_Container_Details oContainerDetails = (YFS_Container_Details)containerDetailList.get(0);
		
		String sShipmentLineKey = oContainerDetails.getShipment_Line_Key();
		
		YFS_Shipment_Line oShipmentLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(oEnv, sShipmentLineKey);
		
		if(!YFCObject.isVoid(oShipmentLine)){
			
			sCustomerPONumber = oShipmentLine.getCustomer_Po_No();
		}
		return sCustomerPONumber;
	}

	private String getStoreNumber(YFSContext oEnv,YFS_Shipment_Container oContainer) {
		String sStoreNumber = "";
		List containerDetailList = oContainer.getContainerDetailList();
		
		YFS_Container_Details oContainerDetails = (YFS_Container_Details)containerDetailList.get(0);
		
		String sShipmentLineKey = oContainerDetails.getShipment_Line_Key();
		
		YFS_Shipment_Line oShipmentLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(oEnv, sShipmentLineKey);
		
		if(!YFCObject.isVoid(oShipmentLine)){		
			// The store number is the buyer mark-for node id of the first detail's shipment line,
			// and void values become "".
			sStoreNumber = oShipmentLine.getBuyer_Mark_For_Node_Id();
			if(YFCObject.isVoid(sStoreNumber)){
				sStoreNumber = "";
			}
		}
		return sStoreNumber;
	}

	private String getCarrierToCustomerReference(YFSContext oEnv,	YFS_Manifest oManifest, YFS_Shipment_Container oContainer) {
		YFS_SCAC_Ex oScacEx = getScacExRecordForManifest(oEnv,oManifest,oContainer);
		
		String sCarrierToCustomerReference = "";
		
		if(!YFCObject.isVoid(oScacEx)){
			
			// A void carrier-to-customer reference is normalised to "", which keeps the substring
			// code in populateCustomerReferenceNumberValue away from null.
			sCarrierToCustomerReference = oScacEx.getCarrier_To_Customer_Ref();
			if(YFCObject.isVoid(sCarrierToCustomerReference)){
				sCarrierToCustomerReference = "";
			}
		}
		return sCarrierToCustomerReference;
		
	}

	private String getUCC128Code(YFSContext oEnv,YFS_Shipment_Container oContainer){
		// UCC128Code value is the shipment container scm.
		String sUCC128Code = oContainer.getContainer_Scm();
		return sUCC128Code;
	}
	
	private String getDepartment(YFSContext oEnv,YFS_Shipment_Container oContainer) {
		
		String sDepartmentName = "";
		List containerDetailList = oContainer.getContainerDetailList();
		
		// Like the PO number and store number lookups, this reads only the first container detail,
		// so at least one detail must exist.
		YFS_Container_Details oContainerDetails = (YFS_Container_Details)containerDetailList.get(0);
		
		String sShipmentLineKey = oContainerDetails.getShipment_Line_Key();
		
		YFS_Shipment_Line oShipmentLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(oEnv, sShipmentLineKey);
		
		if(!YFCObject.isVoid(oShipmentLine)){			
			sDepartmentName = oShipmentLine.getDepartment_Code();
		}
		return sDepartmentName;
	} 

	private YFS_SCAC_Ex getScacExRecordForManifest(YFSContext oEnv, YFS_Manifest oManifest, YFS_Shipment_Container oContainer){
		
		String sSCAC = oManifest.getScac();
		
		// Resolves the manifest SCAC to its SCAC record, whose key is used in the extension record
		// query.
		YFS_SCAC oScac = YFS_SCACDBHome.getInstance().selectWithSCAC(oEnv, sSCAC);
		String sScacKey = oScac.getScac_Key();
		    
		// The buyer comes from the container, not from the instance field, so reference numbers
		// follow the container's own buyer.
		String sBuyerOrgCode = oContainer.getBuyer_Organization_Code();
		    
		PLTQueryBuilder sWhereClauseBuilder = getScacWhereClause(sScacKey,sBuyerOrgCode);
		    
		YFS_SCAC_Ex oScacEx = YFS_SCAC_ExDBHome.getInstance().selectWithWhere(oEnv,sWhereClauseBuilder);
		return oScacEx;
	}
	
	
	PLTQueryBuilder getScacWhereClause(String sScacKey, String sBuyerOrgCode) {
        PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
	    sWhereClauseBuilder.appendString("SCAC_KEY", "=", sScacKey);
	    sWhereClauseBuilder.appendAND().appendString("RECORD_TYPE", "=", "BUYER");
	    
	    // RECORD_KEY is added only for a non-void buyer. Without one, the query matches buyer
	    // records of the SCAC for any buyer.
	    if(!YFCObject.isVoid(sBuyerOrgCode)){
	    	sWhereClauseBuilder.appendAND().appendString("RECORD_KEY", "=", sBuyerOrgCode);
	    }
		return sWhereClauseBuilder;
	}
	
	
	private String populateCustomerReferenceType(YFSContext oEnv, int refNo, YFS_Manifest oManifest, YFS_Shipment_Container oContainer) {
		    
		String sCustomerReference = "";
		    
		YFS_SCAC_Ex oScacEx = getScacExRecordForManifest(oEnv,oManifest,oContainer);
		
		if(!YFCObject.isVoid(oScacEx)){
		   // Reads CustomerReference1 to CustomerReference5 by XML name from the buyer extension
		   // record, and returns "" when there is no record.
		   sCustomerReference = (String) oScacEx.getAttrForXMLName("CustomerReference" + refNo);
		}
		    
		return sCustomerReference;
	}
	
	
	private YFS_SCAC_Ex getScacExRecordForSeller(YFSContext oEnv, String sSCAC) {
		    
		// Depends on the node and enterprise fields, so it returns records for whichever node and
		// enterprise were set last.
		YFS_SCAC_Ex oSCACEx = YDMSCACUtils.getScacExRecordForSeller(oEnv,sSCAC,getNode(),getEnterpriseCode());
		return oSCACEx;
	}

	private void getReturnShippingLabelForItem(YFSContext oEnv,	YFS_Item oItem, YFS_Shipment_Container oContainer, YFCElement oReturnShippingLabel, String printerId, String sPrinterType) {
	    
		// Writes the ship-to as shipper and the ship node as consignee, because the label sends
		// the goods back to the node.
		setAddressOnReturnLabel(oEnv,oContainer.getShipment(),oReturnShippingLabel);
		
		if(!YFCObject.isVoid(_oReturnYfsScacAndService)){
		    oReturnShippingLabel.setAttribute("UPSServiceType",_oReturnYfsCarrierServiceCode);
		    
		    YFS_SCAC_Ex oSCACEx = getScacExRecordForSeller(oEnv,_oReturnYfsScacAndService.getScac_Key());
		    // "P" sends the caller's printer type and printer id, and "S" sends "S" with no
		    // printer. Any other setting leaves both attributes unset.
		    if(YFCObject.equals(oSCACEx.getPrint_Or_Save_Label(),"P")){
		    	oReturnShippingLabel.setAttribute("LabelFormatValue",sPrinterType);
		    	oReturnShippingLabel.setAttribute("ThermalLabelPrinterID",printerId);
		    }else if(YFCObject.equals(oSCACEx.getPrint_Or_Save_Label(),"S")){
		    	oReturnShippingLabel.setAttribute("LabelFormatValue","S");
		    	oReturnShippingLabel.setAttribute("ThermalLabelPrinterID","");
		    }
		    
		    // Return freight terms are applied before the account is written. Each of the two
		    // label methods writes ShipperAccountNumber from the seller record's Account2.
		    setFreightTermsOnReturnShipment(oEnv,oContainer.getShipment(),oSCACEx,oReturnShippingLabel);
			oReturnShippingLabel.setAttribute("ShipperAccountNumber",oSCACEx.getAccount2());
		}
	    
	    oReturnShippingLabel.setAttribute("ShipmentKey",oContainer.getShipment().getShipment_Key());
		oReturnShippingLabel.setAttribute("ReturnShipIndicator","2");
		oReturnShippingLabel.setAttribute("ShipID",oContainer.getContainer_No());	

		// Item-level labels use one unit of the item: unit weight and unit dimensions converted
		// into the return carrier's UOMs.
		oReturnShippingLabel.setAttribute("PackageActualWeight",getItemUnitWeight(oEnv,oItem));
		oReturnShippingLabel.setAttribute("PackageLength",getItemUnitLenght(oEnv,oItem));
		oReturnShippingLabel.setAttribute("PackageWidth",getItemUnitWidth(oEnv,oItem));
		oReturnShippingLabel.setAttribute("PackageHeight",getItemUnitHeight(oEnv,oItem));
	    oReturnShippingLabel.setAttribute("PartNumber",oItem.getItem_Id());
	    oReturnShippingLabel.setAttribute("DescriptionOfGoods",getDescriptionOfItem(oItem));
	    oReturnShippingLabel.setAttribute("UOMWeight",_oReturnCarrierLocale.getWeightUOM());
	    oReturnShippingLabel.setAttribute("UOMDim",_oReturnCarrierLocale.getDimensionUOM());
	    
	    // The label expiry date is the node's current date plus 30 days, in yyyyMMdd form.
	    oReturnShippingLabel.setAttribute("EmailLabelExpDate", getEmailLabelExpDate(oEnv));
	}
	
	private void getReturnShippingLabelForPackage(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment oShipment,YFCElement oReturnShippingLabel,String printerId, String sPrinterType) {
	   
		setAddressOnReturnLabel(oEnv,oShipment,oReturnShippingLabel);
	    
		if(!YFCObject.isVoid(_oReturnYfsScacAndService)){
		    oReturnShippingLabel.setAttribute("UPSServiceType",_oReturnYfsCarrierServiceCode);
		    YFS_SCAC_Ex oSCACEx = getScacExRecordForSeller(oEnv,_oReturnYfsScacAndService.getScac_Key());
		    if(YFCObject.equals(oSCACEx.getPrint_Or_Save_Label(),"P")){
		    	oReturnShippingLabel.setAttribute("LabelFormatValue",sPrinterType);
		    	oReturnShippingLabel.setAttribute("ThermalLabelPrinterID",printerId);
		    }else if(YFCObject.equals(oSCACEx.getPrint_Or_Save_Label(),"S")){
		    	oReturnShippingLabel.setAttribute("LabelFormatValue","S");
		    	oReturnShippingLabel.setAttribute("ThermalLabelPrinterID","");
		    }
			oReturnShippingLabel.setAttribute("ShipperAccountNumber",oSCACEx.getAccount2());
			setFreightTermsOnReturnShipment(oEnv,oContainer.getShipment(),oSCACEx,oReturnShippingLabel);
		}
	    
	    oReturnShippingLabel.setAttribute("ShipmentKey",oContainer.getShipment().getShipment_Key());
		oReturnShippingLabel.setAttribute("ReturnShipIndicator","2");
	    oReturnShippingLabel.setAttribute("ShipID",oContainer.getContainer_No());

	    // Package-level labels use the whole container: its weight converted into the return
	    // locale and the return dimensions set by setDefaultsForReturn.
	    oReturnShippingLabel.setAttribute("PackageActualWeight",getPackageActualWeight(oEnv,oShipment,oContainer,_oReturnCarrierLocale));
		oReturnShippingLabel.setAttribute("PackageLength",_dReturnPackageLength);
		oReturnShippingLabel.setAttribute("PackageWidth",_dReturnPackageWidth);
		oReturnShippingLabel.setAttribute("PackageHeight",_dReturnPackageHeight);
	    oReturnShippingLabel.setAttribute("UOMWeight",_oReturnCarrierLocale.getWeightUOM());
	    oReturnShippingLabel.setAttribute("UOMDim",_oReturnCarrierLocale.getDimensionUOM());
	    oReturnShippingLabel.setAttribute("EmailLabelExpDate", getEmailLabelExpDate(oEnv));
	}

	private void setAddressOnReturnLabel(YFSContext oEnv, YFS_Shipment oShipment,YFCElement oReturnShippingLabel) {
		// on a return label the ship to address is the shipper
		if (YFCObject.isNull(_oShipToPersonInfo)) {
			// Fills the shared ship-to field when it is still null, so later readers of the field
			// see the shipment's address.
			_oShipToPersonInfo = oShipment.getToAddress();
		}
		if (!YFCObject.isNull(_oShipToPersonInfo))
		{
	        setShipperAddress(oEnv, _oShipToPersonInfo, oReturnShippingLabel);
		}
		// Shipment node address is used as the consignee address
	    YFS_Person_Info oShipNodePersonInfo = oShipment.getShipNode().getShipNodePersonInfo();
	    // The ship node's person info is read without a null check, so the node must have one.
	    setConsigneeAddress(oEnv,oShipNodePersonInfo,oReturnShippingLabel);
	}

	private void setFreightTermsOnReturnShipment(YFSContext oEnv,
			YFS_Shipment oShipment, YFS_SCAC_Ex oSCACEx,
			YFCElement oReturnShippingLabel) {
		// Return freight terms recorded on the shipment are sent as they are. The return billing
		// account is added for any terms other than "PRE".
		if(!YFCObject.isVoid(oShipment.getReturn_Freight_Terms())){
			//set original when present
			oReturnShippingLabel.setAttribute("ShipmentChgType",oShipment.getReturn_Freight_Terms());
			if(!oShipment.getReturn_Freight_Terms().equals("PRE")){
				oReturnShippingLabel.setAttribute("ConsigneeUPSAcctNumber",oShipment.getReturn_Billing_Account());
			}
			// A third-party record is added for shipment terms "TPB" only when the seller record
			// names a third-party organization.
			if(YFCObject.equals(oShipment.getReturn_Freight_Terms(),"TPB") 
					&& !YFCObject.isVoid(oSCACEx.getThird_Party_Organization_Key())){
				getThirdPartyRecordForReturnLabel(oEnv, oSCACEx.getThird_Party_Organization_Key(),oReturnShippingLabel);
			}
		}else{
			boolean isRetFreightTermsSet = false;
			// The passed record is replaced by the seller record of the return SCAC, because the
			// return carrier's configuration decides the default terms.
			oSCACEx = getScacExRecordForSeller(oEnv,_oReturnYfsScacAndService.getScac_Key());
			// The return-shipment TPB flag is checked first, then the outbound one. Both need a
			// third-party organization, and both bill Account1.
			if(!YFCObject.isVoid(oSCACEx.getThird_Party_Organization_Key()) 
					&& !YFCObject.isVoid(oSCACEx.getIs_TPB_Req_Ret_Ship()) 
					&& oSCACEx.getIs_TPB_Req_Ret_Ship().equals("Y")){
				oReturnShippingLabel.setAttribute("ShipmentChgType","TPB");
				oReturnShippingLabel.setAttribute("ConsigneeUPSAcctNumber",oSCACEx.getAccount1());
				getThirdPartyRecordForReturnLabel(oEnv, oSCACEx.getThird_Party_Organization_Key(),oReturnShippingLabel);
				isRetFreightTermsSet = true;
			}
			if(!isRetFreightTermsSet && !YFCObject.isVoid(oSCACEx.getThird_Party_Organization_Key()) 
					&& !YFCObject.isVoid(oSCACEx.getIs_TPB_Req_Out_Ship()) 
					&& oSCACEx.getIs_TPB_Req_Out_Ship().equals("Y")){
				oReturnShippingLabel.setAttribute("ShipmentChgType","TPB");
				oReturnShippingLabel.setAttribute("ConsigneeUPSAcctNumber",oSCACEx.getAccount1());
				getThirdPartyRecordForReturnLabel(oEnv, oSCACEx.getThird_Party_Organization_Key(),oReturnShippingLabel);
				isRetFreightTermsSet = true;
			}
			// Prepaid "PRE" applies when neither TPB rule matched.
			if(!isRetFreightTermsSet){
				oReturnShippingLabel.setAttribute("ShipmentChgType","PRE");
			}
		}
	    cat.debug(" oReturnShippingLabel == "+oReturnShippingLabel);
	}
	
	private void getThirdPartyRecordForReturnLabel(YFSContext  oEnv, String sThirdPartyOrgKey, YFCElement oReturnLabelElem){
		YFCElement oThirdPartyRecordElem = oReturnLabelElem.createChild("ThirdPartyRecord");
		
		// Reads the billing address of the third-party organization and fails with YCS00002 when
		// the organization has none.
		YFS_Person_Info oBillingAddressInfo = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv,sThirdPartyOrgKey).getBillingPersonInfo();
		if(YFCObject.isNull(oBillingAddressInfo)){
			YFCException oEx = new YFCException("YCS00002");
			oEx.setAttribute("OrganizationCode",sThirdPartyOrgKey);
			throw oEx;
		}
		
		oThirdPartyRecordElem.setAttribute("CompanyName", oBillingAddressInfo.getCompany());
		
		// Uses the same limits as the alternate party record: 35 characters for text, 2 for the
		// country and 15 for the phone and fax.
		if(!YFCObject.isVoid(oBillingAddressInfo.getAddress_Line1()) && oBillingAddressInfo.getAddress_Line1().length()>35){
		    oThirdPartyRecordElem.setAttribute("Address1", oBillingAddressInfo.getAddress_Line1().substring(0, 35));
		}else{	    
		    oThirdPartyRecordElem.setAttribute("Address1", oBillingAddressInfo.getAddress_Line1());
		}
		
		if(!YFCObject.isVoid(oBillingAddressInfo.getAddress_Line2()) && oBillingAddressInfo.getAddress_Line2().length()>35){
		    oThirdPartyRecordElem.setAttribute("Address2", oBillingAddressInfo.getAddress_Line2().substring(0, 35));
		}else{    
		    oThirdPartyRecordElem.setAttribute("Address2", oBillingAddressInfo.getAddress_Line2());
		}
		
		
		if(!YFCObject.isVoid(oBillingAddressInfo.getAddress_Line3()) && oBillingAddressInfo.getAddress_Line3().length()>35){
		    oThirdPartyRecordElem.setAttribute("Address3", oBillingAddressInfo.getAddress_Line3().substring(0, 35));
		}else{    
		    oThirdPartyRecordElem.setAttribute("Address3", oBillingAddressInfo.getAddress_Line3());
		}
		
		
		if(!YFCObject.isVoid(oBillingAddressInfo.getCity())  && oBillingAddressInfo.getCity().length()>35){
		    oThirdPartyRecordElem.setAttribute("City", oBillingAddressInfo.getCity().substring(0, 35));
		}else{
		    oThirdPartyRecordElem.setAttribute("City", oBillingAddressInfo.getCity());
		}
		
		
		if(!YFCObject.isVoid(oBillingAddressInfo.getState())  && oBillingAddressInfo.getState().length()>35){
		    oThirdPartyRecordElem.setAttribute("StateProv", oBillingAddressInfo.getState().substring(0, 35));
		}else{	  
		    oThirdPartyRecordElem.setAttribute("StateProv", oBillingAddressInfo.getState());
		}
		
		
		if(!YFCObject.isVoid(oBillingAddressInfo.getZip_Code())   && oBillingAddressInfo.getZip_Code().length()>35){
		    oThirdPartyRecordElem.setAttribute("PostalCode", oBillingAddressInfo.getZip_Code().substring(0, 35));
		}else{    
		    oThirdPartyRecordElem.setAttribute("PostalCode", oBillingAddressInfo.getZip_Code());
		}
		
		if(!YFCObject.isVoid(oBillingAddressInfo.getCountry())  && oBillingAddressInfo.getCountry().length()>2){
		    oThirdPartyRecordElem.setAttribute("Country",oBillingAddressInfo.getCountry().substring(0, 2));
		}else{	   
		    oThirdPartyRecordElem.setAttribute("Country",oBillingAddressInfo.getCountry());
		}
		
		if(!YFCObject.isVoid(oBillingAddressInfo.getDay_Phone())  && oBillingAddressInfo.getDay_Phone().length()>15){
		    oThirdPartyRecordElem.setAttribute("Phone", oBillingAddressInfo.getDay_Phone().substring(0, 15));
		}else{
		    oThirdPartyRecordElem.setAttribute("Phone", oBillingAddressInfo.getDay_Phone());
		}
		
		if(!YFCObject.isVoid(oBillingAddressInfo.getDay_Fax_No()) && oBillingAddressInfo.getDay_Fax_No().length()>15){
		    oThirdPartyRecordElem.setAttribute("Fax", oBillingAddressInfo.getDay_Fax_No().substring(0, 15));
		}else{
		    oThirdPartyRecordElem.setAttribute("Fax", oBillingAddressInfo.getDay_Fax_No()); 
		}
	}

    private String getDescriptionOfItem(YFS_Item oItem) {
		String sItemDesription = "";
		// The NMFC code wins, then the NMFC class. An item with neither gives an empty
		// description.
		if (!YFCObject.isVoid(oItem.getNmfc_Code())) {
			sItemDesription = oItem.getNmfc_Code();
		} else if (!YFCObject.isVoid(oItem.getNmfc_Class())) {
			sItemDesription = oItem.getNmfc_Class();
		}
		
		return sItemDesription;
    }
	private double getItemUnitLenght(YFSContext oEnv,YFS_Item oItem) {
		// The item's unit length is converted into the return carrier's dimension UOM when a UOM
		// is recorded. Width and height below follow the same rule.
		double dItemUnitLenght = oItem.getUnit_Length();		
		if (!YFCObject.isVoid(oItem.getUnit_Length_Uom())){
			dItemUnitLenght = _oYFCUOMUtils.convertUOM(oEnv,
					oItem.getUnit_Length_Uom(), _oReturnCarrierLocale.getDimensionUOM(), oItem.getUnit_Length(), getEnterpriseCode());
		}
		return dItemUnitLenght;
		
	}

private double getItemUnitWidth(YFSContext oEnv,YFS_Item oItem) {
		double dItemUnitWidth = oItem.getUnit_Width();	
		if (!YFCObject.isVoid(oItem.getUnit_Width_Uom())){
			dItemUnitWidth = _oYFCUOMUtils.convertUOM(oEnv,
					oItem.getUnit_Width_Uom(), _oReturnCarrierLocale.getDimensionUOM(), oItem.getUnit_Width(), getEnterpriseCode());
		}
		return dItemUnitWidth;
		
}
private double getItemUnitHeight(YFSContext oEnv,YFS_Item oItem) {
		double dItemUnitHeight = oItem.getUnit_Height();	
		if (!YFCObject.isVoid(oItem.getUnit_Height_Uom())){
			dItemUnitHeight = _oYFCUOMUtils.convertUOM(oEnv,
					oItem.getUnit_Height_Uom(), _oReturnCarrierLocale.getDimensionUOM(), oItem.getUnit_Height(), getEnterpriseCode());
		}
		return dItemUnitHeight;
}
private double getItemUnitWeight(YFSContext oEnv,YFS_Item oItem) {
	double dItemUnitWeight = 0.0;
	// A zero unit weight stays 0. Otherwise it is converted into the return carrier's weight UOM
	// when the item records a weight UOM.
	if (oItem.getUnit_Weight() != 0d){
		dItemUnitWeight = oItem.getUnit_Weight();
		if(!YFCObject.isVoid( oItem.getUnit_Weight_Uom())){
			dItemUnitWeight = _oYFCUOMUtils.convertUOM(oEnv,
					oItem.getUnit_Weight_Uom(), _oReturnCarrierLocale.getWeightUOM(), oItem.getUnit_Weight(), getEnterpriseCode());
		}
	}
	return dItemUnitWeight;

}
private void setDefaultsForReturn(YFSContext oEnv, YFS_Shipment_Container oContainer, YFS_Shipment oShipment){
    // Resolves the outbound locale from the shipment SCAC first. getReturnCarrierLocale may then
    // overwrite the outbound locale field with the return carrier's locale.
    _oCarrierLocale = getCarrierLocale(oEnv,oShipment.getScac());
    _oReturnCarrierLocale = getReturnCarrierLocale(oEnv);
	// The container dimensions are converted into the return carrier's units, so package-level
	// return labels match the UOMs sent with them.
	_dReturnPackageLength = getPackageLength(oEnv,oShipment,oContainer,_oReturnCarrierLocale);
	_dReturnPackageWidth = getPackageWidth(oEnv,oShipment,oContainer,_oReturnCarrierLocale);
	_dReturnPackageHeight = getPackageHeight(oEnv,oShipment,oContainer,_oReturnCarrierLocale);
}
private YFCLocale getReturnCarrierLocale(YFSContext oEnv){    
    // Uses the locale of the return SCAC when a return carrier service was found, and otherwise
    // reuses the outbound locale.
    if(!YFCObject.isVoid(_oReturnYfsScacAndService)){
        _oReturnCarrierLocale = getCarrierLocale(oEnv,_oReturnYfsScacAndService.getScac_Key());
    }else{
        _oReturnCarrierLocale = _oCarrierLocale;
    }
    return _oReturnCarrierLocale;
}
private void setReturnCarrierService(YFSContext oEnv, YFS_Shipment oShipment) {
    String sCarrierServiceForReturnShipment = oShipment.getReturn_Carrier_Service();
    // A return carrier service on the shipment is looked up directly by SCAC and service code.
    // Otherwise the outbound service is paired with the shipment SCAC to find a return record.
    if(!YFCObject.isVoid(sCarrierServiceForReturnShipment)){
        _oReturnYfsScacAndService = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithSCAC_And_Service_Code(oEnv,sCarrierServiceForReturnShipment);
    }else{
        String sCarrierServiceCodeForOutboundShipment = oShipment.getCarrier_Service_Code();
        // The outbound carrier service code is resolved to its key, because the SCAC/service query
        // matches on CARRIER_SERVICE_KEY.
        YFS_Carrier_Service oCarrierService = YFS_Carrier_ServiceDBHome.getInstance().selectWithServiceCode(oEnv,sCarrierServiceCodeForOutboundShipment);
        String sCarrierServiceKey = oCarrierService.getCarrier_Service_Key();
        String sScacKey = oShipment.getScac();
        PLTQueryBuilder sWhereClauseBuilder = getScacAndServiceWhereClause(sCarrierServiceKey,sScacKey);
        _oReturnYfsScacAndService = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithWhere(oEnv,sWhereClauseBuilder);
    }
    
    // The service code sent on return labels is read from the carrier service record that the
    // found SCAC/service record points to.
    if(!YFCObject.isVoid(_oReturnYfsScacAndService)){
        String sCarrierServiceKey = _oReturnYfsScacAndService.getCarrier_Service_Key();
        YFS_Carrier_Service oService = YFS_Carrier_ServiceDBHome.getInstance().selectWithPK(oEnv,sCarrierServiceKey);
        _oReturnYfsCarrierServiceCode = oService.getCarrier_Service_Code();
    }
}

PLTQueryBuilder getScacAndServiceWhereClause(String sCarrierServiceKey, String sScacKey) {
    PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
    sWhereClauseBuilder.appendString("CARRIER_SERVICE_KEY", "=", sCarrierServiceKey);
    sWhereClauseBuilder.appendAND().appendString("SCAC_KEY", "=", sScacKey);
    
    return sWhereClauseBuilder;
}

// language of the enterprise locale, else of the hub organization locale
private String getShipperLanguageCode(YFSContext oEnv, YFS_Shipment oShipment){
    
    // The enterprise's locale language wins. An enterprise without a locale falls back to the hub
    // organization's locale.
    YFS_Enterprise oEnterprise = YFS_EnterpriseDBHome.getInstance().selectWithPK(oEnv,oShipment.getEnterprise_Code());
    String sLocale = oEnterprise.getLocalecode();
    
    YFCLocale oOrgLocale = null;
    
    if (!YFCObject.isVoid(sLocale)){
        oOrgLocale = YFCLocale.getYFCLocale(sLocale);
        return oOrgLocale.getLanguage();
    }else{
        YFS_Organization hub = YFS_OrganizationCustomDBHome.instance.getHubOrg(oEnv);
        sLocale = hub.getLocale_Code();
        oOrgLocale = YFCLocale.getYFCLocale(sLocale);
        return oOrgLocale.getLanguage();
    }
}

/**
 * The parameter, not the field of the same name, supplies the address, so callers choose whose
 * address is written.
 */
private void setConsigneeAddress(YFSContext oEnv, YFS_Person_Info _oShipToPersonInfo,YFCElement oPackageLevelDetailElem){
	// The company, name, address lines, city, state, postal code, phone and email are cut to 35
	// characters, and the country to 2.
	if(!YFCObject.isVoid(_oShipToPersonInfo.getCompany())  && _oShipToPersonInfo.getCompany().length()>35){	     
	      oPackageLevelDetailElem.setAttribute("ConsigneeCompanyName",_oShipToPersonInfo.getCompany().substring(0, 35));
	}else{	    
	      oPackageLevelDetailElem.setAttribute("ConsigneeCompanyName",_oShipToPersonInfo.getCompany());
	}
	
	String sName = getNameFromPersonInfo(oEnv,_oShipToPersonInfo); 
	
	// attribute length is limited to 35
	if (!YFCObject.isVoid(sName) && sName.length() > 35) {
	    oPackageLevelDetailElem.setAttribute("ConsigneeAttention",sName.substring(0, 35));
	} else {
	    oPackageLevelDetailElem.setAttribute("ConsigneeAttention",sName);
	}
	
	if(!YFCObject.isVoid(_oShipToPersonInfo.getAddress_Line1())  && _oShipToPersonInfo.getAddress_Line1().length()>35){	    
	     oPackageLevelDetailElem.setAttribute("ConsigneeAddress1",_oShipToPersonInfo.getAddress_Line1().substring(0, 35));
	}else{	   
	     oPackageLevelDetailElem.setAttribute("ConsigneeAddress1",_oShipToPersonInfo.getAddress_Line1());
	}
	
	if(!YFCObject.isVoid(_oShipToPersonInfo.getAddress_Line2()) && _oShipToPersonInfo.getAddress_Line2().length()>35){	   
	     oPackageLevelDetailElem.setAttribute("ConsigneeAddress2",_oShipToPersonInfo.getAddress_Line2().substring(0, 35));
	}else{	    
	     oPackageLevelDetailElem.setAttribute("ConsigneeAddress2",_oShipToPersonInfo.getAddress_Line2());
	}
	
	if(!YFCObject.isVoid(_oShipToPersonInfo.getAddress_Line3()) && _oShipToPersonInfo.getAddress_Line3().length()>35){	     
	     oPackageLevelDetailElem.setAttribute("ConsigneeAddress3",_oShipToPersonInfo.getAddress_Line3().substring(0, 35));
	}else{	    
	     oPackageLevelDetailElem.setAttribute("ConsigneeAddress3",_oShipToPersonInfo.getAddress_Line3());
	}
	
	if(!YFCObject.isVoid(_oShipToPersonInfo.getCity())  && _oShipToPersonInfo.getCity().length()>35){	    
	     oPackageLevelDetailElem.setAttribute("ConsigneeCity",_oShipToPersonInfo.getCity().substring(0, 35));
	}else{	    
	     oPackageLevelDetailElem.setAttribute("ConsigneeCity",_oShipToPersonInfo.getCity());
	}
	
	if(!YFCObject.isVoid(_oShipToPersonInfo.getState())  && _oShipToPersonInfo.getState().length()>35){	    
	     oPackageLevelDetailElem.setAttribute("ConsigneeStateProv",_oShipToPersonInfo.getState().substring(0, 35));
	}else{	    
	     oPackageLevelDetailElem.setAttribute("ConsigneeStateProv",_oShipToPersonInfo.getState());
	}
	
	if(!YFCObject.isVoid(_oShipToPersonInfo.getZip_Code())  && _oShipToPersonInfo.getZip_Code().length()>35){	
	    oPackageLevelDetailElem.setAttribute("ConsigneePostalCode",_oShipToPersonInfo.getZip_Code().substring(0, 35));
	}else{	    
	    oPackageLevelDetailElem.setAttribute("ConsigneePostalCode",_oShipToPersonInfo.getZip_Code());
	}
	
	if(!YFCObject.isVoid(_oShipToPersonInfo.getDay_Phone()) && _oShipToPersonInfo.getDay_Phone().length()>35){		
	     oPackageLevelDetailElem.setAttribute("ConsigneePhone",_oShipToPersonInfo.getDay_Phone().substring(0, 35));	    
	}else{	    
	     oPackageLevelDetailElem.setAttribute("ConsigneePhone",_oShipToPersonInfo.getDay_Phone());
	}
	
	if(!YFCObject.isVoid(_oShipToPersonInfo.getCountry()) && _oShipToPersonInfo.getCountry().length()>2){	
	     oPackageLevelDetailElem.setAttribute("ConsigneeCountry",_oShipToPersonInfo.getCountry().substring(0, 2));
	}else{	    
	     oPackageLevelDetailElem.setAttribute("ConsigneeCountry",_oShipToPersonInfo.getCountry());
	}
	
	if(!YFCObject.isVoid(_oShipToPersonInfo.getEmailid())  && _oShipToPersonInfo.getEmailid().length()>35){	
	    oPackageLevelDetailElem.setAttribute("ConsigneeEmailAddress",_oShipToPersonInfo.getEmailid().substring(0, 35));
	}else{	    
	    oPackageLevelDetailElem.setAttribute("ConsigneeEmailAddress",_oShipToPersonInfo.getEmailid());
	}
}



private void setShipperAddress(YFSContext oEnv, YFS_Person_Info oShipNodePersonInfo,	YFCElement oPackageLevelDetailElem) {
	
	// The same value is often written under two names: StateProv and State, PostalCode and
	// ZipCode, PhoneNumber and SenderPhone, SenderName and ShipperContactName. Each name gets the
	// same cut.
	if(!YFCObject.isVoid(oShipNodePersonInfo.getCompany())  && oShipNodePersonInfo.getCompany().length()>35){	
	    oPackageLevelDetailElem.setAttribute("ShipperCompanyName",oShipNodePersonInfo.getCompany().substring(0, 35));
	}else{
	    oPackageLevelDetailElem.setAttribute("ShipperCompanyName",oShipNodePersonInfo.getCompany());
	}
	
	String sName = getNameFromPersonInfo(oEnv,oShipNodePersonInfo);
	
	// attribute length is limited to 35
	if (!YFCObject.isVoid(sName) && sName.length() > 35) {
	    oPackageLevelDetailElem.setAttribute("SenderName",sName.substring(0, 35));
	    oPackageLevelDetailElem.setAttribute("ShipperContactName",sName.substring(0, 35));
	} else {
	    oPackageLevelDetailElem.setAttribute("SenderName",sName);
	    oPackageLevelDetailElem.setAttribute("ShipperContactName",sName);
	}
	
	if(!YFCObject.isVoid(oShipNodePersonInfo.getAddress_Line1()) && oShipNodePersonInfo.getAddress_Line1().length()>35){		
	    oPackageLevelDetailElem.setAttribute("ShipperAddress1",oShipNodePersonInfo.getAddress_Line1().substring(0, 35));	    
	}else{
	    oPackageLevelDetailElem.setAttribute("ShipperAddress1",oShipNodePersonInfo.getAddress_Line1());
	}
	
	if(!YFCObject.isVoid(oShipNodePersonInfo.getAddress_Line2())  && oShipNodePersonInfo.getAddress_Line2().length()>35){	
	    oPackageLevelDetailElem.setAttribute("ShipperAddress2",oShipNodePersonInfo.getAddress_Line2().substring(0, 35)); 	    
	}else{	    
	    oPackageLevelDetailElem.setAttribute("ShipperAddress2",oShipNodePersonInfo.getAddress_Line2());
	}
	
	if(!YFCObject.isVoid(oShipNodePersonInfo.getAddress_Line3()) && oShipNodePersonInfo.getAddress_Line3().length()>35){
	    oPackageLevelDetailElem.setAttribute("ShipperAddress3",oShipNodePersonInfo.getAddress_Line3().substring(0, 35));
	}else{
	    oPackageLevelDetailElem.setAttribute("ShipperAddress3",oShipNodePersonInfo.getAddress_Line3());
	}
	
	if(!YFCObject.isVoid(oShipNodePersonInfo.getCity()) && oShipNodePersonInfo.getCity().length()>35){
	    oPackageLevelDetailElem.setAttribute("ShipperCity",oShipNodePersonInfo.getCity().substring(0, 35));
	}else{
	    oPackageLevelDetailElem.setAttribute("ShipperCity",oShipNodePersonInfo.getCity());
	}
	
	if(!YFCObject.isVoid(oShipNodePersonInfo.getState()) && oShipNodePersonInfo.getState().length()>35){	
	    oPackageLevelDetailElem.setAttribute("ShipperStateProv",oShipNodePersonInfo.getState().substring(0, 35));
	}else{	    
	    oPackageLevelDetailElem.setAttribute("ShipperStateProv",oShipNodePersonInfo.getState());
	}
	
	if(!YFCObject.isVoid(oShipNodePersonInfo.getState()) && oShipNodePersonInfo.getState().length()>35){	
	    oPackageLevelDetailElem.setAttribute("ShipperState", oShipNodePersonInfo.getState().substring(0, 35));
	}else{    
	    oPackageLevelDetailElem.setAttribute("ShipperState", oShipNodePersonInfo.getState());
	}
	
	
	if(!YFCObject.isVoid(oShipNodePersonInfo.getZip_Code()) && oShipNodePersonInfo.getZip_Code().length()>35){	
	    oPackageLevelDetailElem.setAttribute("ShipperPostalCode",oShipNodePersonInfo.getZip_Code().substring(0, 35));
	}else{
	    oPackageLevelDetailElem.setAttribute("ShipperPostalCode",oShipNodePersonInfo.getZip_Code());
	}
	
	if(!YFCObject.isVoid(oShipNodePersonInfo.getZip_Code()) && oShipNodePersonInfo.getZip_Code().length()>35){	
	    oPackageLevelDetailElem.setAttribute("ShipperZipCode", oShipNodePersonInfo.getZip_Code().substring(0, 35));
	}else{
	    oPackageLevelDetailElem.setAttribute("ShipperZipCode", oShipNodePersonInfo.getZip_Code());
	}
	
	if(!YFCObject.isVoid( oShipNodePersonInfo.getDay_Phone()) && oShipNodePersonInfo.getDay_Phone().length()>35){	
	    oPackageLevelDetailElem.setAttribute("ShipperPhoneNumber", oShipNodePersonInfo.getDay_Phone().substring(0, 35));
	}else{
	    oPackageLevelDetailElem.setAttribute("ShipperPhoneNumber", oShipNodePersonInfo.getDay_Phone());
	}
	if(!YFCObject.isVoid( oShipNodePersonInfo.getDay_Phone()) && oShipNodePersonInfo.getDay_Phone().length()>35){
	    oPackageLevelDetailElem.setAttribute("SenderPhone", oShipNodePersonInfo.getDay_Phone().substring(0, 35));
	}else{
	    oPackageLevelDetailElem.setAttribute("SenderPhone", oShipNodePersonInfo.getDay_Phone());
	}
	
	// The country is cut to 2 characters, and all other shipper values to 35.
	if(!YFCObject.isVoid(oShipNodePersonInfo.getCountry()) && oShipNodePersonInfo.getCountry().length()>2){			    
	    oPackageLevelDetailElem.setAttribute("ShipperCountry", oShipNodePersonInfo.getCountry().substring(0, 2));	    
	}else{	
	    oPackageLevelDetailElem.setAttribute("ShipperCountry", oShipNodePersonInfo.getCountry());
	}
	
	if(!YFCObject.isVoid(oShipNodePersonInfo.getEmailid()) && oShipNodePersonInfo.getEmailid().length()>35){
	    oPackageLevelDetailElem.setAttribute("ShipperEmailAddress",oShipNodePersonInfo.getEmailid().substring(0, 35));		  		   
	}else{
	    oPackageLevelDetailElem.setAttribute("ShipperEmailAddress",oShipNodePersonInfo.getEmailid());
	}
	
}

private void getReturnShippingLabel(YFSContext oEnv, YFCElement oOutDocElem, YFS_Shipment oShipment,
		YFS_Shipment_Container oContainer, String sPrinterId, String sPrinterType, YFS_Manifest oManifest) {
	// The labels element carries the return carrier, its integration flag and the required label
	// count, even when no label child follows.
	YFCElement oReturnShippingLabels = oOutDocElem.createChild("ReturnShippingLabels");
	String sIsCarrierIntegrationRequired = "N";
	if(!YFCObject.isVoid(_oReturnYfsScacAndService)){
		sIsCarrierIntegrationRequired = _oReturnYfsScacAndService.getSupports_Intg_For_Ret_Label();
		oReturnShippingLabels.setAttribute("Carrier",_oReturnYfsScacAndService.getScac_Key());
	}
	oReturnShippingLabels.setAttribute("IsCarrierIntegrationRequired",sIsCarrierIntegrationRequired);
	// The required return label count must be non-null here, because intValue is called on it
	// directly.
	oReturnShippingLabels.setAttribute("NumberOfLabelsRequired",oContainer.getRequired_No_Of_Return_Labels().intValue());
	
	// shipment setting first, else the return carrier's seller setting
	String sEmailReturnLabel = oShipment.getEmail_Return_Label();
	// The email return label setting comes from the shipment, then from the return carrier's
	// seller record, and is "N" when there is no return carrier.
	if(YFCObject.isVoid(sEmailReturnLabel)){
		if(!YFCObject.isVoid(_oReturnYfsScacAndService)){
			YFS_SCAC_Ex oSCACEx = getScacExRecordForSeller(oEnv,_oReturnYfsScacAndService.getScac_Key());
			sEmailReturnLabel = oSCACEx.getEmail_Return_Label();
		}else{
			sEmailReturnLabel = "N";
		}
	}
	oReturnShippingLabels.setAttribute("EmailReturnLabel",sEmailReturnLabel);
	
	// The detail list is gathered through YDMContainerCommon, so details of child containers are
	// included too.
	List oContainerDetailsList = YDMContainerCommon.getInstance().getContainerDetailsList(oContainer);
	Map returnShippingLabelMap = YDMContainerCommon.getInstance().getReturnShippingLabelMap(oEnv,oContainerDetailsList);
	
	// one label per item unit that needs a return label
	int counter = 0;
	if(!returnShippingLabelMap.isEmpty()){
		Set returnLabelSet = returnShippingLabelMap.keySet();
		Iterator oIter = returnLabelSet.iterator();
		while(oIter.hasNext()){
			YFS_Item oItem = (YFS_Item)oIter.next();
			// Each map value is a Double count of labels for the item, narrowed to int. For
			// example, 2.0 gives two label elements and 1.5 gives one.
			counter = (int)((Double)returnShippingLabelMap.get(oItem)).doubleValue();
			for(int j = 1; j <= counter; j++){
				YFCElement oReturnShippingLabel = oReturnShippingLabels.createChild("ReturnShippingLabel");
				getReturnShippingLabelForItem(oEnv,oItem,oContainer,oReturnShippingLabel,sPrinterId,sPrinterType);
				oReturnShippingLabel.setAttribute("PickupDate",oManifest.getManifest_Date().getString("yyyyMMdd"));
			}
		}
	}
	
	// A single package-level label is added after the item labels when YDMContainerCommon reports
	// the container needs one.
	if(YDMContainerCommon.getInstance().isReturnLabelRequiredAtPackageLevel(oContainer,oContainerDetailsList)){
		YFCElement oReturnShippingLabel = oReturnShippingLabels.createChild("ReturnShippingLabel");
		getReturnShippingLabelForPackage(oEnv,oContainer,oShipment,oReturnShippingLabel,sPrinterId,sPrinterType);
		oReturnShippingLabel.setAttribute("PickupDate",oManifest.getManifest_Date().getString("yyyyMMdd"));
	}
}
	
	private YFS_Load getNonBBLOriginLoad(YFS_Shipment oShipment)
	{
		// Returns null for a break bulk load. Otherwise it returns the load itself, which may also
		// be null.
		YFS_Load oLoad = oShipment.getLoadFromLoadShipment();
		if((!YFCObject.isVoid(oLoad)) && (YFCObject.equals(oLoad.getIs_Break_Bulk_Load(),"Y"))) // check for BBL
		{
			return null;
		}
		else 
		{
			return oLoad;
		}
	}

	// outermost containers plus containers grouped under a load, for a shipment going to a break bulk node
	private List getOuterMostContainersForShipmentGoingToBBN(YFS_Shipment oShipment)
	{
		// Keeps containers that are outermost or whose parent container group is "LOAD",
		// preserving the shipment's container order.
		List oContainerList = oShipment.getContainerList();
		List oOuterMostShipmentContainerList = new ArrayList();
		
		for(int i = 0; i < oContainerList.size(); i++)
		{
			YFS_Shipment_Container oShipmentContainer = (YFS_Shipment_Container)oContainerList.get(i);
			if(oShipmentContainer.isOuterMostContainer()
					|| YFCObject.equals(oShipmentContainer.getParent_Container_Group(), "LOAD"))
			{
				oOuterMostShipmentContainerList.add(oShipmentContainer);
			}
		}
		return oOuterMostShipmentContainerList;
	}
	
/**
 * Returns the SCAC of the container's shipment, otherwise of its load, and an empty string when it
 * has neither.
 */
private String getScac(YFS_Shipment_Container oShipCont) {
	String sScac = "";
	YFS_Shipment oShipment = oShipCont.getShipment();
	if(oShipment != null ){
		return oShipment.getScac();
	} else {
		YFS_Load oLoad = oShipCont.getLoad();
		if(oLoad != null ){
			return oLoad.getScac();
		}
	}
	return sScac;
}

/**
 * Returns the manifest SCAC, or an empty string for a null manifest.
 */
private String getScac(YFS_Manifest oManifest) {
	String sScac = "";
	if(oManifest != null ){
		return oManifest.getScac();
	}
	return sScac;
}

/**
 * Returns the carrier service code of the container's shipment, otherwise of its load, and an
 * empty string when it has neither.
 */
private String getCarrierServiceCode(YFS_Shipment_Container oShipCont) {
	String sCarrierServcieCode = "";
	YFS_Shipment oShipment = oShipCont.getShipment();
	if(oShipment != null ){
		return oShipment.getCarrier_Service_Code();
	} else {
		YFS_Load oLoad = oShipCont.getLoad();
		if(oLoad != null ){
			return oLoad.getCarrier_Service_Code();
		}
	}
	return sCarrierServcieCode;
}

// node date plus 30 days
private String getEmailLabelExpDate(YFSContext oEnv) {
    // Reads the node's current time, so getNode must hold the intended node. changeDate moves the
    // date forward by 30 days.
    YTimestamp currentDate = YDMSCACUtils.getNodeTimeStamp(oEnv,getNode());
	currentDate.changeDate(30);
	return currentDate.getString("yyyyMMdd");
}

private String getIsContainerDomestic(YFS_Shipment_Container oShipCont) {
    // The container counts as domestic by default. The shipment's or load's domestic check
    // overrides that, and the result is returned as "Y" or "N".
    boolean bIsContainerDomestic = true;
    YFS_Shipment oShipment = oShipCont.getShipment();
    if(oShipment != null ){
        bIsContainerDomestic = oShipment.isDomesticShipment();
    } else {
        YFS_Load oLoad = oShipCont.getLoad();
        if(oLoad != null ){
            bIsContainerDomestic = oLoad.isDomesticLoad();
        }
    }
    
    if(bIsContainerDomestic){
        return "Y";
    } else {
        return "N";
    }
}

}
