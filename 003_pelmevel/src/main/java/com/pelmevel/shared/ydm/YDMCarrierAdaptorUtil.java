package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbclasses.YFS_Carrier_Adapter_ImplDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_ExDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Adapter_Impl;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class YDMCarrierAdaptorUtil {

	
/**
 * This method attempts to create the carrier adaptor based on the input.
 * It takes the adaptor Implementation defined for the Scac, and uses the one defined
 * on the SCAC extension record for the ShipNode instead if there is one; if none is found it returns null
 * 
 * @param oEnv
 * @param sSCAC
 * @param sShipNodeKey
 * @param sEnterprise
 * @param sShipperAccountNo
 * @return the adaptor instance, or null if no adaptor implementation is defined
 */

	public ParcelCarrierAdaptorInterface getAdaptorClass(YFSContext oEnv, String sSCAC,
										String sShipNodeKey, String sEnterprise, String sShipperAccountNo) {

		String carrierImplKey = null,
			   sClassname = null;

		// A null SCAC skips every lookup below, so an unknown carrier code ends with a null return
		// rather than an error.
		YFS_SCAC oSCAC = getSCAC(oEnv, sSCAC);

		if (oSCAC != null) {
			carrierImplKey = oSCAC.getCarrier_Adapter_Impl_Key();


			//get the SCAC Extention Record for the SCAC
			YFS_SCAC_Ex oSCACEx = null;


			/* Look up the extension record by enterprise if one is given,
			 * otherwise by the Shipper Account No
			 */
			if (!YFCObject.isVoid(sEnterprise)) {
				// An enterprise takes precedence: when both an enterprise and a shipper account
				// number are given, the account number is never consulted.
				oSCACEx = getSCACForShipNode(oEnv, oSCAC.getScac_Key(), sShipNodeKey, sEnterprise);
			} else if (!YFCObject.isVoid(sShipperAccountNo)) {
				oSCACEx = getSCACForShipperAccountNo(oEnv, oSCAC.getScac_Key(), sShipNodeKey, sShipperAccountNo);
			} 

	
			// The extension record only overrides the SCAC's adaptor when its own adaptor key is
			// non-void; a record with a blank key leaves the SCAC's choice in place.
			if (oSCACEx != null) { //there is a scac_ex record defined for the shipnode 
				if (!YFCObject.isVoid(oSCACEx.getCarrier_Adapter_Impl_Key())) { //check if an adapter implementation is defined on the scacex record

					//the adaptor on the extension record overrides the one on the SCAC
					carrierImplKey = oSCACEx.getCarrier_Adapter_Impl_Key();
				}
					
			} 

		} 

		if (!YFCObject.isVoid(carrierImplKey)) {
			//if a carrier adapter impl is defined then get the class name for the impl
			YFS_Carrier_Adapter_Impl carrAdapterImpl = YFS_Carrier_Adapter_ImplDBHome.getInstance().selectWithPK(oEnv, carrierImplKey);
			// A key that points at no adaptor row is a configuration error and throws YFS10001,
			// unlike the no-key case which returns null.
			if (YFCObject.isVoid(carrAdapterImpl)) {
				YFCException e = new YFCException("YFS10001");
				e.setAttribute("carrierApaptor", carrierImplKey);
				throw e;
			}
			sClassname = carrAdapterImpl.getImpl_Class_Name();
		}
       

		if (!YFCObject.isVoid(sClassname)) {
			try {
				// The class is loaded by name and built with its no-argument constructor, so every
				// adaptor must have a public one; a new instance is made on each call.
				Class claz = Class.forName(sClassname);
				// A configured class that does not implement ParcelCarrierAdaptorInterface fails
				// here with a ClassCastException, which the catches below do not wrap.
				ParcelCarrierAdaptorInterface adaptor =(ParcelCarrierAdaptorInterface) claz.newInstance();
				return adaptor;
			} catch (InstantiationException e) {
				throw new YFCException(e);
			} catch (IllegalAccessException e) {
				throw new YFCException(e);
			} catch (ClassNotFoundException e) {
				throw new YFCException(e);
			}
		}

		// Reached when neither the SCAC nor the extension record names an adaptor; callers must
		// treat null as no adaptor configured.
		return null;

	}


	/**
	 * Looks the carrier up by its Scac code, not by its key.
	 */
	public YFS_SCAC getSCAC(YFSContext oEnv, String sSCAC) {

		YFCDocument oDoc = YFCDocument.createDocument(YFS_SCAC.getTableCode());
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute("Scac", sSCAC);

		YFS_SCAC oSCAC = YFS_SCACDBHome.getInstance().selectWithKey(oEnv, oElem);
		return oSCAC;
	}


	/**
	 * Despite its name, the sSCAC argument is the SCAC key; the record is matched as a SUPPLIER
	 * record for the ship node within the enterprise.
	 */
	public YFS_SCAC_Ex getSCACForShipNode(YFSContext oEnv, String sSCAC, String sShipNode, String sEnterprise) {

		YFCDocument oDoc = YFCDocument.createDocument("ScacEx");
		YFCElement oElem = oDoc.getDocumentElement();

		oElem.setAttribute("ScacKey", sSCAC);
		oElem.setAttribute("RecordType", "SUPPLIER");
		oElem.setAttribute("RecordKey", sShipNode);
		oElem.setAttribute("EnterpriseKey", sEnterprise);

		YFS_SCAC_Ex oSCACEx = YFS_SCAC_ExDBHome.getInstance().selectWithKey(oEnv, oElem);
		return oSCACEx;
	}

	/**
	 * With a void account number the account filter is dropped and any SUPPLIER record for the
	 * node and SCAC key may match.
	 */
	private YFS_SCAC_Ex getSCACForShipperAccountNo(YFSContext oEnv, String sSCAC, String sShipNode, String sShipperAccoutnNo) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SCAC_KEY", "=", sSCAC);
		builder.appendAND();
		builder.appendString("RECORD_TYPE", "=", "SUPPLIER");
		builder.appendAND();
		builder.appendString("RECORD_KEY", "=", sShipNode);
		if (!YFCObject.isVoid(sShipperAccoutnNo)) {
			builder.appendAND();
			builder.appendString("ACCOUNT2", "=", sShipperAccoutnNo);
		}

		YFS_SCAC_Ex oSCACEx = YFS_SCAC_ExDBHome.getInstance().selectWithWhere(oEnv, builder);
		return oSCACEx;
	}

	/**
	 * Matches on the SCAC key alone, so with several extension records the one returned depends on
	 * selectWithWhere.
	 */
	private YFS_SCAC_Ex getSCACExForSCAC(YFSContext oEnv, String sSCAC) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SCAC_KEY", "=", sSCAC);

		YFS_SCAC_Ex oSCACEx = YFS_SCAC_ExDBHome.getInstance().selectWithWhere(oEnv, builder);
		return oSCACEx;
	}



}
