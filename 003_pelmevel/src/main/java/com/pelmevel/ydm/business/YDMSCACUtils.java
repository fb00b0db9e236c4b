package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YCS_Process_ControlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_ExDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMBolNoStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTimeZone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.StringHolder;

public class YDMSCACUtils {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMSCACUtils.class.getName());

	/**
	 * This method checks if integration is required for an SCAC for a given
	 * Ship Node, using the System_Intg_For_Domestic_Reqd and
	 * System_Intg_For_Intl_Reqd at SCAC level and SCAC_EX level. Country
	 * attributes (Ship Node, Ship-To Address) are used to determine if the
	 * shipment is domestic or international
	 * 
	 * @param oEnv
	 * @param sSCAC
	 * @param sShipNodeKey
	 * @param sTableName
	 * @param sShipToAddressKey
	 * @param sEnterprise
	 * @param sShipperAccountNo
	 * @return Flag indicating whether integration is required for a SCAC and
	 *         SCAC_EX Ship Node/Shipper Account No./Enterprise combination
	 */
	public static boolean isCarrierIntegrationRequired(YFSContext oEnv,
			String sSCAC, String sShipNodeKey, String sTableName,
			String sShipToAddressKey, String sEnterprise,
			String sShipperAccountNo) {

		boolean bCarrierIntegrationRequired = false;

		// Both countries are resolved before the SCAC is read. Therefore a missing ship node, ship
		// node address or ship-to person info throws even when the SCAC does not exist.
		String sShipNodeCountry = getShipNodeCountry(oEnv, sShipNodeKey);
		String sShipToCountry = getCountryAddress(oEnv, sTableName,
				sShipToAddressKey);

		// Checking Integration for SCAC
		YFS_SCAC oSCAC = getSCAC(oEnv, sSCAC);
		if (oSCAC != null
				&& isIntegrationRequired(oEnv, sShipNodeCountry,
						sShipToCountry, oSCAC
								.getSystem_Intg_For_Domestic_Reqd(), oSCAC
								.getSystem_Intg_For_Intl_Reqd())) {

			// Checking Integration for SCAC_EX
			YFS_SCAC_Ex oSCACEx = null;
			// With an enterprise, the SCAC_EX row is read by its full key: SCAC, SUPPLIER, ship
			// node and enterprise. Without one, it is read by SCAC, SUPPLIER, ship node and, if
			// given, the shipper account number in ACCOUNT2.
			if (!YFCObject.isVoid(sEnterprise)) {
				oSCACEx = getSCACForShipNode(oEnv, oSCAC.getScac_Key(),
						sShipNodeKey, sEnterprise);
			} else {
				oSCACEx = getSCACForShipperAccountNo(oEnv, oSCAC.getScac_Key(),
						sShipNodeKey, sShipperAccountNo);
			}
			// A SCAC that requires integration still yields false when no SCAC_EX row matches.
			// Both levels must agree.
			if (oSCACEx != null) {
				bCarrierIntegrationRequired = isIntegrationRequired(oEnv,
						sShipNodeCountry, sShipToCountry, oSCACEx
								.getSystem_Intg_For_Domestic_Reqd(), oSCACEx
								.getSystem_Intg_For_Intl_Reqd());
			}
		}
		return bCarrierIntegrationRequired;
	}

	private static boolean isIntegrationRequired(YFSContext oEnv,
			String sShipNodeCountry, String sShipToCountry,
			String sDomesticIntegrationRequired,
			String sInternationalIntegrationRequired) {

		boolean bCarrierIntegrationRequired = false;
		boolean bIsDomesticIntegrationRequired = false;
		boolean bIsInternationalIntegrationRequired = false;

		bIsDomesticIntegrationRequired = isDomesticIntegrationRequired(oEnv,
				sShipNodeCountry, sShipToCountry, sDomesticIntegrationRequired);

		// Both helpers test isDomesticShipment, so at most one of them can be true. The
		// international check runs only when the domestic one failed. Example: node country "US",
		// ship-to "CA", domestic flag "Y", international flag "N" gives false.
		if (!bIsDomesticIntegrationRequired) {
			bIsInternationalIntegrationRequired = isInternationalIntegrationRequired(
					oEnv, sShipNodeCountry, sShipToCountry,
					sInternationalIntegrationRequired);
		}

		if (bIsDomesticIntegrationRequired
				|| bIsInternationalIntegrationRequired) {
			bCarrierIntegrationRequired = true;
		}
		return bCarrierIntegrationRequired;
	}

	/**
	 * Returns the yfs_scac record for the given scac key.
	 * 
	 * @param oEnv
	 * @param sSCAC
	 * @return yfs_scac record for the given scac key.
	 */
	public static YFS_SCAC getSCAC(YFSContext oEnv, String sSCAC) {

		YFCDocument oDoc = YFCDocument.createDocument(YFS_SCAC.getTableCode());
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute("Scac", sSCAC);
		YFS_SCAC oSCAC = YFS_SCACDBHome.getInstance().selectWithKey(oEnv, oElem);
		return (oSCAC);
	}

	/**
	 * Returns true if the SCAC has a parcel service in
	 * YFS_SCAC_AND_SERVICE
	 * 
	 * @param oEnv
	 * @param sSCAC
	 * @return Returns true if the SCAC has a parcel service
	 *         in YFS_SCAC_AND_SERVICE
	 */
	public static boolean doesSCACHasAParcelService(YFSContext oEnv,
			String sSCAC) {

		PLTQueryBuilder builder = getCarrierServiceWhereClause(sSCAC);
		// Only existence matters, so at most one row is fetched.
		List oCarrierServiceList = YFS_SCAC_And_ServiceDBHome.getInstance()
				.listWithWhere(oEnv, builder, 1);
		if (!YFCObject.isVoid(oCarrierServiceList)
				&& oCarrierServiceList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	static PLTQueryBuilder getCarrierServiceWhereClause(String sSCAC) {

		YFCElement queryElem = null;
		queryElem = YFCDocument.createDocument(
				YFS_SCAC_And_ServiceDBHome.getInstance().getXMLName())
				.getDocumentElement();
		queryElem.setAttribute("ScacKey", sSCAC);
		queryElem.setAttribute("CarrierType", "PARCEL");
		PLTQueryBuilder builder = YFS_SCAC_And_ServiceDBHome.getInstance()
				.getWhereClausePS(queryElem);
		// The default where conditions are appended after the ScacKey and PARCEL carrier-type
		// filters are set.
		builder.appendWhereByDefault();
		return builder;
	}

	/**
	 * Returns the scac_Ex record for the given scac and shipNode.
	 * 
	 * @param oEnv
	 * @param sSCAC
	 * @param sShipNode
	 * @param sEnterprise
	 * @return scac_Ex record for the given scac and shipNode.
	 */
	public static YFS_SCAC_Ex getSCACForShipNode(YFSContext oEnv,
			String sSCAC, String sShipNode, String sEnterprise) {

		YFCDocument oDoc = YFCDocument.createDocument("ScacEx");
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute("ScacKey", sSCAC);
		// SUPPLIER rows are keyed by ship node and enterprise. The enterprise lookup uses record
		// type ENTERPRISE keyed by enterprise code only.
		oElem.setAttribute("RecordType", "SUPPLIER");
		oElem.setAttribute("RecordKey", sShipNode);
		oElem.setAttribute("EnterpriseKey", sEnterprise);
		YFS_SCAC_Ex oSCACEx = YFS_SCAC_ExDBHome.getInstance().selectWithKey(
				oEnv, oElem);
		return (oSCACEx);
	}

	private static YFS_SCAC_Ex getSCACForShipperAccountNo(YFSContext oEnv,
			String sSCAC, String sShipNode, String sShipperAccoutnNo) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		getScacExWhereClause(sSCAC, sShipNode, sShipperAccoutnNo, builder);

		YFS_SCAC_Ex oSCACEx = YFS_SCAC_ExDBHome.getInstance().selectWithWhere(
				oEnv, builder);
		return (oSCACEx);

	}

	static PLTQueryBuilder getScacExWhereClause(String sSCAC, String sShipNode,
			String sShipperAccoutnNo, PLTQueryBuilder builder) {

		builder.appendString("SCAC_KEY", "=", sSCAC);
		builder.appendAND().appendString("RECORD_TYPE",
				"=", "SUPPLIER");
		builder.appendAND().appendString("RECORD_KEY",
				"=", sShipNode);

		// When the shipper account number is void, the ACCOUNT2 condition is left out and any
		// SUPPLIER row for the SCAC and node qualifies.
		if (!YFCObject.isVoid(sShipperAccoutnNo)) {
			builder.appendAND().appendString("ACCOUNT2",
					"=", sShipperAccoutnNo);
		}
		return builder;
	}

	/**
	 * Returns the scac_Ex record for the given scac and enterprise.
	 * 
	 * @param oEnv
	 * @param sSCAC
	 * @param sEnterprise
	 * @return scac_Ex record for the given scac and enterprise.
	 */
	public static YFS_SCAC_Ex getSCACForEnterprise(YFSContext oEnv,
			String sSCAC, String sEnterprise) {

		YFCDocument oDoc = YFCDocument.createDocument("ScacEx");
		YFCElement oElem = oDoc.getDocumentElement();

		oElem.setAttribute("ScacKey", sSCAC);
		oElem.setAttribute("RecordType", "ENTERPRISE");
		oElem.setAttribute("RecordKey", sEnterprise);

		YFS_SCAC_Ex oSCACEx = YFS_SCAC_ExDBHome.getInstance().selectWithKey(
				oEnv, oElem);
		return (oSCACEx);
	}

	/**
	 * Returns the YFS_SCAC_AND_SERVICE table record for the given scacKey and
	 * carrierServiceCode.
	 * 
	 * @param oEnv
	 * @param sSCAC
	 * @param sCarrierServiceCode
	 * @return YFS_SCAC_AND_SERVICE table record for the given scacKey and
	 *         carrierServiceCode.
	 */
	public static YFS_SCAC_And_Service getSCACAndService(YFSContext oEnv,
			String sSCAC, String sCarrierServiceCode) {

		YFCDocument oDoc = YFCDocument.createDocument("Container");
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute("SCAC", sSCAC);
		oElem.setAttribute("CarrierServiceCode", sCarrierServiceCode);

		YFS_SCAC_And_Service oSCACAndService = YFS_SCAC_And_ServiceDBHome
				.getInstance().selectWithKey(oEnv, oElem);
		return (oSCACAndService);
	}

	/**
	 * Returns ship node's country.
	 * 
	 * @param oEnv
	 * @param sShipNode
	 * @return ship node's country
	 */
	public static String getShipNodeCountry(YFSContext oEnv, String sShipNode) {

		String sShipNodeCountry = null;

		// A void ship node key returns null without any database access.
		if (!YFCObject.isVoid(sShipNode)) {
			YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance()
					.selectWithPK(oEnv, sShipNode);
			// YDM00085 is thrown when the node does not exist, and YDM00105 when it has no ship
			// node address key. The address key is required to read the node's country.
			if (YFCObject.isVoid(oShipNode)) {

				YFCException oEx = new YFCException("YDM00085");
				oEx.setAttribute("ShipNode", sShipNode);
				throw oEx;

			} else {
				if (YFCObject.isVoid(oShipNode.getShip_Node_Address_Key())) {
					YFCException oEx = new YFCException("YDM00105");
					oEx.setAttribute("ShipNode", sShipNode);
					throw oEx;
				}

				sShipNodeCountry = getCountryAddress(oEnv, oShipNode
						.getTableName(), oShipNode.getShip_Node_Address_Key());
			}
		}
		return sShipNodeCountry;
	}

	/**
	 * This function returns the country of the person info record for the
	 * given address key.
	 * 
	 * @param oEnv
	 * @param sTableName
	 * @param sAddressKey
	 * @return country for the address
	 */
	public static String getCountryAddress(YFSContext oEnv,
			String sTableName, String sAddressKey) {

		YFS_Person_Info oPersonInfo = YSCFactory.getInstance().getPersonInfo(
				oEnv, sAddressKey, sTableName);
		// A missing person info record is an error (YFS10006), not a null country.
		if (oPersonInfo == null) {
			YFCException oEx = new YFCException("YFS10006");
			oEx.setAttribute("PersonInfoKey", sAddressKey);
			throw oEx;
		} else {
			// Trimmed so the exact comparison in isDomesticShipment is not affected by surrounding
			// blanks.
			String sCountry = oPersonInfo.getCountry().trim();
			return (sCountry);
		}
	}

	/**
	 * Returns true if the shipment is domestic and the given
	 * System_Intg_For_Domestic_Reqd value is "Y".
	 * 
	 * @param oEnv
	 * @param sShipNodeCountry
	 * @param sShipToCountry
	 * @param sDomesticIntegrationRequired
	 * @return Returns true if the shipment is domestic and the given
	 *         System_Intg_For_Domestic_Reqd value is "Y".
	 */
	private static boolean isDomesticIntegrationRequired(YFSContext oEnv,
			String sShipNodeCountry, String sShipToCountry,
			String sDomesticIntegrationRequired) {

		boolean bIsDomesticIntegrationRequired = false;
		if (isDomesticShipment(oEnv, sShipNodeCountry, sShipToCountry)) {
			if (YFCObject.equals("Y", sDomesticIntegrationRequired)) {
				bIsDomesticIntegrationRequired = true;
			}
		}
		return (bIsDomesticIntegrationRequired);
	}

	/**
	 * Returns true if the shipment is international and the given
	 * System_Intg_For_Intl_Reqd value is "Y".
	 * 
	 * @param oEnv
	 * @param sShipNodeCountry
	 * @param sShipToCountry
	 * @param sInternationalIntegrationRequired
	 * @return Returns true if the shipment is international and the given
	 *         System_Intg_For_Intl_Reqd value is "Y".
	 */
	private static boolean isInternationalIntegrationRequired(YFSContext oEnv,
			String sShipNodeCountry, String sShipToCountry,
			String sInternationalIntegrationRequired) {

		boolean bInternationalIntegrationRequired = false;

		if (!isDomesticShipment(oEnv, sShipNodeCountry, sShipToCountry)) {
			if (YFCObject.equals("Y", sInternationalIntegrationRequired)) {
				bInternationalIntegrationRequired = true;
			}
		}

		return bInternationalIntegrationRequired;
	}

	/**
	 * This method determines if a Shipment is Domestic or not based on the
	 * Country of the attributes of Ship Node and Ship To Address
	 * 
	 * @return Flag indicated whether the ShipToAddress is same as that of
	 *         ShipNode. If same, then True, else returns false.
	 */
	public static boolean isDomesticShipment(YFSContext oEnv,
			String sShipNodeCountry, String sShipToCountry) {

		boolean bDomesticShipment = true;

		if (!YFCObject.equals(sShipNodeCountry, sShipToCountry)) {
			bDomesticShipment = false;
		}
		return bDomesticShipment;
	} // End of isDomesticShipment(oEnv,String,String)

	/**
	 * Returns true if the attribute System_Intg_For_Intl_Reqd is 'Y' for both
	 * the SCAC and the SCAC_EX record selected by ship node and shipper
	 * account no., else returns false.
	 * 
	 * @param oEnv
	 * @param sSCAC
	 * @param sShipNodeKey
	 * @param sShipToAddressKey
	 * @param sShipperAccoutnNo
	 * @return Returns true if the attribute System_Intg_For_Intl_Reqd is 'Y'
	 *         for both the SCAC and the selected SCAC_EX record, else returns
	 *         false.
	 */
	public static boolean isInternationalCarrierIntegrationRequired(
			YFSContext oEnv, String sSCAC, String sShipNodeKey,
			String sShipToAddressKey, String sShipperAccoutnNo) {

		boolean bCarrierIntegrationRequired = false;
		String sShipNodeCountry = getShipNodeCountry(oEnv, sShipNodeKey);
		// For international shipment, CountryAddress is set to an empty string.
		String sShipToCountry = "";

		// Checking Integration for SCAC
		YFS_SCAC oSCAC = getSCAC(oEnv, sSCAC);
		// The domestic flag is passed as "N" and the ship-to country is fixed, so only
		// System_Intg_For_Intl_Reqd on the SCAC and then on the SCAC_EX row can make this true.
		// Both must be "Y", and the ship node country must differ from the empty ship-to value.
		if (oSCAC != null
				&& isIntegrationRequired(oEnv, sShipNodeCountry, sShipToCountry, "N",
				oSCAC.getSystem_Intg_For_Intl_Reqd())) {
			YFS_SCAC_Ex oSCACEx = getSCACForShipperAccountNo(oEnv, oSCAC
					.getScac_Key(), sShipNodeKey, sShipperAccoutnNo);

			// Checking Integration for SCAC_EX
			if (oSCACEx != null) {
				bCarrierIntegrationRequired = isIntegrationRequired(oEnv,
						sShipNodeCountry, sShipToCountry, "N", oSCACEx
								.getSystem_Intg_For_Intl_Reqd());
			}
		}
		return bCarrierIntegrationRequired;
	}

	/**
	 * if sCarrierPaymentType is 'PRE', then this returns the supplier's account
	 * no In case of 'TPB' this returns either customer carrier/enterprise's
	 * carrier account number. If customer carrier account number is empty, then
	 * exception is thrown.
	 * 
	 * @param oEnv
	 * @param oShipment
	 * @param sCarrierPaymentType
	 * @return if sCarrierPaymentType is 'PRE', then this returns the supplier's
	 *         account no In case of 'TPB' this returns either customer
	 *         carrier/enterprise's carrier account number. If customer carrier
	 *         account number is empty, then exception is thrown.
	 */
	public static String getCarrierBillAccountNumber(YFSContext oEnv,
			YFS_Shipment oShipment, String sCarrierPaymentType) {

		// Every branch overwrites this value, and each helper it calls throws on a void account.
		// The result is therefore never void. PRE uses the supplier SCAC_EX. TPB uses the
		// enterprise SCAC_EX for delivery code ENTERPRISE, the SCAC's Account1 for MARKETPLACE,
		// and the customer carrier account otherwise. Any other payment type also uses the
		// customer carrier account.
		String sCarrierBillAccountNumber = "";
		if (YFCObject.equals(sCarrierPaymentType, "PRE")) {
			YFS_SCAC_Ex oSCACExSupplier = YDMSCACUtils.getSCACForShipNode(oEnv,
					oShipment.getScac(),
					oShipment.getShipnode_Key(), oShipment
							.getEnterprise_Code());
			sCarrierBillAccountNumber = getSCACExAccount1(oEnv,
					oSCACExSupplier);
		} else if (YFCObject.equals(sCarrierPaymentType, "TPB")) {
			if (YFCObject
					.equals(oShipment.getDelivery_Code(), "ENTERPRISE")) {
				YFS_SCAC_Ex oSCACExEnterprise = YDMSCACUtils
						.getSCACForEnterprise(oEnv, oShipment.getScac(),
								oShipment.getEnterprise_Code());
				sCarrierBillAccountNumber = getSCACExAccount1(oEnv,
						oSCACExEnterprise);
			} else if (YFCObject.equals(oShipment
					.getDelivery_Code(), "MARKETPLACE")) {
				YFS_SCAC oSCAC = YFS_SCACDBHome.getInstance().selectWithPK(oEnv,
						oShipment.getScac());
				sCarrierBillAccountNumber = getSCACAccount1(oEnv, oSCAC);
			} else {
				sCarrierBillAccountNumber = getCustCarrierAccountNumber(oEnv,
						oShipment);
			}
		} else {
			sCarrierBillAccountNumber = getCustCarrierAccountNumber(oEnv,
					oShipment);
		}

		return sCarrierBillAccountNumber;
	}

	/**
	 * If customer carrier account no. empty, then exception is thrown. Else
	 * customer carrier account no is returned
	 * 
	 * @param oEnv
	 * @param oShipment
	 * @return If customer carrier account no. empty, then exception is thrown.
	 *         Else customer carrier account no is returned.
	 */
	private static String getCustCarrierAccountNumber(YFSContext oEnv,
			YFS_Shipment oShipment) {

		// The account number comes only from the shipment. When it is void, YDM00104 is thrown
		// with the shipment key and number.
		if (YFCObject.isVoid(oShipment.getCustcarrier_Account_No())) {
			YFCException oEx = new YFCException("YDM00104");
			oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
			throw oEx;
		}
		return oShipment.getCustcarrier_Account_No();
	}

	/**
	 * If Account1 field of scac is empty, exception is thrown. Else account1
	 * from scac is returned.
	 * 
	 * @param oEnv
	 * @param oSCAC
	 * @return If Account1 field of scac is empty, exception is thrown. Else
	 *         account1 from scac is returned.
	 */
	private static String getSCACAccount1(YFSContext oEnv, YFS_SCAC oSCAC) {

		// Used for MARKETPLACE third-party billing. A SCAC without Account1 throws YCS00003.
		if (YFCObject.isVoid(oSCAC.getAccount1())) {
			YFCException oEx = new YFCException("YCS00003");
			oEx.setAttribute("Scac", oSCAC.getScac());
			throw oEx;
		}
		return oSCAC.getAccount1();
	}

	/**
	 * If Account1 field of scacEx is empty, exception is thrown. Else account1
	 * from scacEx is returned.
	 * 
	 * @param oEnv
	 * @param oSCACEx
	 * @return If Account1 field of scacEx is empty, exception is thrown. Else
	 *         account1 from scacEx is returned.
	 */
	private static String getSCACExAccount1(YFSContext oEnv, YFS_SCAC_Ex oSCACEx) {
		// Used for the supplier and enterprise SCAC_EX rows. A void Account1 throws YCS00004
		// naming the record type and key.
		if (YFCObject.isVoid(oSCACEx.getAccount1())) {
			YFCException oEx = new YFCException("YCS00004");
			oEx.setAttribute("RecordType", oSCACEx.getRecord_Type());
			oEx.setAttribute("RecordKey", oSCACEx.getRecord_Key());
			throw oEx;
		}
		return oSCACEx.getAccount1();
	}

	/**
	 * Gets the scac and carrier service code output parameters
	 * from the inputDoc.
	 * 
	 * @param oEnv
	 * @param oSCACAndServiceElem
	 * @param sSCAC
	 * @param sCarrierServiceCodeHolder
	 */
	public static void getSCACAndService(YFSContext oEnv,
			YFCElement oSCACAndServiceElem,StringHolder sSCAC,
			StringHolder sCarrierServiceCodeHolder) {
		// This overload discards the ship mode. It only supplies a holder for the five-argument
		// version to write into.
		StringHolder sShipmode = new StringHolder();
		getSCACAndService(oEnv, oSCACAndServiceElem, sSCAC, 
				sCarrierServiceCodeHolder, sShipmode);
	}
	
	/**
	 * Gets the scac, carrier service code and shipmode output parameters
	 * from the inputDoc.
	 * 
	 * @param oEnv
	 * @param oSCACAndServiceElem
	 * @param sSCAC
	 * @param sCarrierServiceCodeHolder
	 * @param sShipmodeHolder
	 */
	public static void getSCACAndService(YFSContext oEnv,
			YFCElement oSCACAndServiceElem, StringHolder sSCAC,
			StringHolder sCarrierServiceCodeHolder,
			StringHolder sShipmodeHolder) {

		YFS_SCAC_And_Service oSCACAndService = YFS_SCAC_And_ServiceDBHome
				.getInstance().selectWithKey(oEnv, oSCACAndServiceElem);
		YFS_Carrier_Service oCarrierService = null;
		if (oSCACAndService != null) {
			oCarrierService = YFS_Carrier_ServiceDBHome.getInstance()
					.selectWithPK(oEnv,
							oSCACAndService.getCarrier_Service_Key());
			if (oCarrierService != null) {
				// The SCAC and service code holders are filled only when the carrier service row
				// exists. The ship mode is filled whenever the SCAC_And_Service row exists. If no
				// row is found, all holders keep their incoming values.
				sSCAC.value = oSCACAndService.getScac_Key();
				sCarrierServiceCodeHolder.value = oCarrierService
						.getCarrier_Service_Code();
			}
			sShipmodeHolder.value = oSCACAndService.getShip_Mode();

			// When the row has no ship mode, its carrier type is used in its place.
			if (YFCObject.isVoid(sShipmodeHolder.value)) {
				sShipmodeHolder.value = oSCACAndService.getCarrier_Type();
			}
		}
	}

	/**
	 * Returns the currency of the SCAC.
	 * 
	 * @param oEnv
	 * @param sSCACCode
	 * @return currency of the SCAC.
	 */
	public static String getSCACCurrency(YFSContext oEnv, String sSCACCode) {

		YFS_Organization oSCACOrg = YFS_OrganizationDBHome.getInstance()
				.selectWithPK(oEnv, sSCACCode);

		// An unknown organization throws YDM00011. An organization without a locale code yields an
		// empty currency. A locale code that YFCLocale cannot resolve throws YCP0085.
		if (oSCACOrg == null) {

			YFCException oEx = new YFCException("YDM00011");
			oEx.setAttribute("OrganizationCode", sSCACCode);
			throw oEx;
		}

		String sCurrency = "";
		if (!YFCObject.isVoid(oSCACOrg.getLocale_Code())) {
			YFCLocale oLocale = YFCLocale.getYFCLocale(oSCACOrg
					.getLocale_Code());
			if (oLocale == null) {
				YFCException oEx = new YFCException("YCP0085");
				oEx.setAttribute("Localecode", oSCACOrg.getLocale_Code());
				throw oEx;
			}

			sCurrency = oLocale.getCurrency();
		}
		return sCurrency;
	}

	/**
	 * Returns the BOL number for a controlling SCAC/ShipNode
	 * 
	 * @param oEnv
	 * @param sShipNode
	 * @param sOrganizationCode
	 * @return BOL number for controlling SCAC and shipNode
	 */
	public static String getBolNumber(YFSContext oEnv, String sShipNode,
			String sOrganizationCode) {

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YDMBolNoStruct struct = new YDMBolNoStruct();
		struct.setOrgCode(sOrganizationCode);
		struct.setShipNode(sShipNode);
		// The BOL number is whatever the extensions registered at this extension point put into
		// the struct. This method does not compute it.
		epr.invokeExtensions(oEnv,
				"com.pelmevel.ydm.ep.generateBoNoBeforeManageLoad", struct);
		return struct.getBolNo();
	}

	/**
	 * Compares SpecialServiceRef lists. Returns false if the sizes differ,
	 * otherwise checks that every special services code of the first list
	 * is present in the second list.
	 * 
	 * @param splServicesList1
	 * @param splServicesList2
	 * @return boolean
	 */
	public static boolean isSpecialServicesMatch(List splServicesList1,
			List splServicesList2) {

		// Starts true so that two empty lists match. Unequal sizes give false without looking at
		// any code.
		boolean bMatched = true;

		if (!YFCObject
				.equals(splServicesList1.size(), splServicesList2.size())) {
			bMatched = false;
		} else {
			for (Iterator oIter1 = splServicesList1.iterator(); oIter1
					.hasNext()
					&& bMatched;) {

				YFS_Special_Service_Ref oSpecialServiceRef1 = (YFS_Special_Service_Ref) oIter1
						.next();

				for (Iterator oIter2 = splServicesList2.iterator(); oIter2
						.hasNext();) {
					// Reset before each comparison so bMatched ends true only if some entry of the
					// second list has the same code. The outer loop stops at the first code of the
					// first list with no match. Each code is searched over the whole second list,
					// so one entry of the second list can satisfy several entries of the first.
					// Example: codes [A, A] against [A, B] give true.
					bMatched = false;
					YFS_Special_Service_Ref oSpecialServiceRef2 = (YFS_Special_Service_Ref) oIter2
							.next();

					if (YFCObject.equals(oSpecialServiceRef1
							.getSpecial_Services_Code(),
							oSpecialServiceRef2.getSpecial_Services_Code())) {
						bMatched = true;
						break;
					}
				}
			}
		}
		return bMatched;
	}

	public static YTimestamp getNodeTimeStamp(YFSContext oEnv, String sNodeKey) {
		YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv,sNodeKey);
		// The node must exist (YDM00166). The database date is converted to the time zone of the
		// node's locale.
		if (YFCObject.isVoid(oShipNode)) {
			YFCException ex = new YFCException("YDM00166");
			ex.setAttribute("ShipNode", sNodeKey);
			throw ex;
		}
		
		YFCLocale oLocale = YFCLocale.getYFCLocale(oShipNode.getLocalecode());
		YTimestamp dbDate = oEnv.getDBDate();
		
		return (YFCTimeZone.getTimeZoneTimestamp(dbDate,oLocale.getTimezone()));
	}
	
	public static boolean isCarrierFEDX(YFSContext oEnv,String sCarrier) {
		// A void carrier returns false without querying. Otherwise any process control row for the
		// carrier with LOGIC_SWITCH "020" gives true.
		if(!YFCObject.isVoid(sCarrier)){
			List aProCtrl = new ArrayList();
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getProcessControlWhereClause(sCarrier, builder);
			aProCtrl = YCS_Process_ControlDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
			if (aProCtrl.size() > 0) {
				if (cat.isDebugEnabled()) {
					cat.debug("sCarrier in isCarrierFEDX() : " + sCarrier);
				}
				return true;
			}
		}		
		return false;
	}
	
	static PLTQueryBuilder getProcessControlWhereClause(String sCarrier,PLTQueryBuilder builder) {
		builder.appendString("CARRIER", "=", sCarrier);
		builder.appendAND().appendString("LOGIC_SWITCH", "=", "020");
		return builder;
	}
	
	public static YFS_SCAC_Ex getScacExRecordForSeller(YFSContext oEnv, String SCAC, String sShipnodeKey,
			String sEnterpriseCode) {
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getScacExForSellerWhereClause(SCAC, sShipnodeKey, sEnterpriseCode, builder);
		
		YFS_SCAC_Ex oSCACEx = YFS_SCAC_ExDBHome.getInstance().selectWithWhere(oEnv, builder);
		// Unlike getSCACForShipNode, this never returns null. A missing SUPPLIER row for the node,
		// SCAC and enterprise throws YDM00171.
		if (oSCACEx == null) {
			YFCException ex = new YFCException("YDM00171");
			ex.setAttribute("RecordKey", sShipnodeKey);
			ex.setAttribute("RecordType", "SUPPLIER");
			ex.setAttribute("ScacKey", SCAC);
			ex.setAttribute("EnterpriseKey", sEnterpriseCode);
			throw ex;
		}
		return oSCACEx;
		}
	
	static PLTQueryBuilder getScacExForSellerWhereClause(String SCAC, String sShipnodeKey,
			String sEnterpriseCode, PLTQueryBuilder builder) {
		builder.appendString("RECORD_KEY", "=", sShipnodeKey);
		builder.appendAND().appendString("RECORD_TYPE", "=", "SUPPLIER");
		builder.appendAND().appendString("SCAC_KEY", "=", SCAC);
		builder.appendAND().appendString("ENTERPRISE_KEY", "=", sEnterpriseCode);
		return builder;
	}



    /**
     * Returns a scacAndService record  for the Shipment input
     *   
     * 
     * @param oEnv
     * @param oShipment
    
     */
    private static YFS_SCAC_And_Service getReturnScacAndService (YFSContext oEnv, YFS_Shipment oShipment) {
        
        YFS_SCAC_And_Service _oYfsScacAndService =null;
        String sCarrierServiceForReturnShipment = oShipment.getReturn_Carrier_Service();
        // A return carrier service set on the shipment takes precedence. Otherwise the outbound
        // carrier service code is resolved to its key, and the row is matched on that key plus the
        // shipment's SCAC.
        if ( ! YFCObject.isVoid(sCarrierServiceForReturnShipment)) { 
            // If Return_Carrier_Service attribute is set on the shipment
            
            _oYfsScacAndService = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithSCAC_And_Service_Code(oEnv, sCarrierServiceForReturnShipment);
        
        } else {
            // Read from scacandService 
            // get the carrierservicekey by the service code 
            String sCarrierServiceCodeForOutboundShipment = oShipment.getCarrier_Service_Code();
            YFS_Carrier_Service oCarrierService =  YFS_Carrier_ServiceDBHome.getInstance().selectWithServiceCode( oEnv , sCarrierServiceCodeForOutboundShipment) ;
            String sCarrierServiceKey = oCarrierService.getCarrier_Service_Key();
            
            String sScacKey = oShipment.getScac();
            PLTQueryBuilder builder = new PLTQueryBuilder();
            getScacAndServiceWhereClause (sCarrierServiceKey ,sScacKey , builder);       
            _oYfsScacAndService = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithWhere(oEnv, builder);
            
        }
     
        return _oYfsScacAndService;
        
    }
 
 
    private static PLTQueryBuilder getScacAndServiceWhereClause (String sCarrierServiceKey , String sScacKey, PLTQueryBuilder builder){        
        builder.appendString("CARRIER_SERVICE_KEY", "=", sCarrierServiceKey);
        builder.appendAND();      
        builder.appendString("SCAC_KEY", "=", sScacKey);
        return builder;
    }
 
 
    /**
     * 1. check if the shipment associated with this container is domestic
     * 2. Check if the container requires return label
     * 3. check if the carrier service associated with the shipment/shipment container's is capable of returning label =Y
     * 4. if SupportsIntgForReturnlabel = Y , return true , else return false
     * 
     * @param oEnv
     * @param oContainer
     * @return true if carrier integration is required for the container's return label
     */
    public static boolean isIntegrationRequiredForReturnLabel(YFSContext oEnv, YFS_Shipment_Container oContainer) {
    	// The checks run from cheapest to costliest. A null container, a missing shipment, an
    	// international shipment or a container needing no return labels all return false before
    	// any SCAC_And_Service lookup.
    	if (!YFCObject.isVoid(oContainer)) {
            if (YFCObject.isVoid(oContainer.getShipment())) {
                return false;
            }
                               // 1. check if the shipment associated with this container is domestic
                if ( ! oContainer.getShipment().isDomesticShipment()) {
                    return false;
                } 

            // 2. Check if the container requires return label
            if ( ! containerRequiresReturnLabel(oContainer)) {
                return false;
            }
            // 3. check if the carrier service associated with the shipment/shipmentcontainer is capable of returning label =Y
            YFS_SCAC_And_Service oScacAndService =  getReturnScacAndService (oEnv ,oContainer.getShipment() );
            String sIsCarrierIntegrationRequired = oScacAndService.getSupports_Intg_For_Ret_Label();  
                // Only an exact "Y" on the return-label integration flag gives true. Any other
                // value, including void, gives false.
                if ( ! YFCObject.equals(sIsCarrierIntegrationRequired,"Y")) {
                    return false;  
                }
          return true;
        } else {
            return false;
        }
           
           
    }
 
    private static boolean containerRequiresReturnLabel (YFS_Shipment_Container oContainer) {
        boolean bContainerRequiresReturnLabel = false;
     // A void count and a count of zero or less both mean no return label is required.
     if (!YFCObject.isVoid(oContainer.getRequired_No_Of_Return_Labels())) {
            if (oContainer.getRequired_No_Of_Return_Labels().intValue() > 0) {
                bContainerRequiresReturnLabel = true;
            } 
     } 
        
     return bContainerRequiresReturnLabel;
    }
	
	
}
