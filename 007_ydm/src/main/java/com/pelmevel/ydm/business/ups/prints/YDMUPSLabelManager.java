/*
 * Builds data for UPS shipping labels and pickup manifests by calling local APIs and adding
 * elements to their output. getUPSLabelData checks that the input is a Container and fetches
 * shipment container details. It then adds a ContainerInfo element, holding the day of year and a
 * three-digit service identifier decoded from the tracking number, and RoutingInstructions derived
 * from special services. getUPSCheckDigit fetches manifest details, counts packages per service
 * into a ManifestSummary, shortens the pickup summary number and adds mod-10 and mod-7 check
 * digits. Both public entry points store the input root in _root, which invokeApi sends as the API
 * input, so overlapping calls on one instance overwrite each other's _root.
 */
package com.pelmevel.ydm.business.ups.prints;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

public class YDMUPSLabelManager {

	/**
	 * Root of the current request's input document; set by each public entry method and read by
	 * invokeApi.
	 */
	YFCElement _root = null;

	/**
	 * 32-symbol alphabet used as base-32 digits by the service identifier conversions; a symbol's
	 * index is its digit value.
	 */
	static char[] sArray = {

	'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P',
			'Q', 'R', 'S', 'T', 'V', 'W', 'X', 'Y', 'Z' };

	YFCLogCategory cat = YFCLogCategory.instance(YDMUPSLabelManager.class);

	/**
	 * Only a Container root is accepted; any other root tag raises YFCException before any API
	 * call.
	 */
	public YFCDocument getUPSLabelData(YFSContext oEnv, YFCDocument inDoc) {
		_root = inDoc.getDocumentElement();
		if (YFCObject.equals(_root.getTagName(), "Container"))
			return getUPSLabelData(oEnv);
		else {
			throw new YFCException("YDM00007");
		}
	}

	public YFCDocument getUPSCheckDigit(YFSContext oEnv, YFCDocument inDoc) {

		YFCDocument outDoc;
		YFCElement rootElem;

		_root = inDoc.getDocumentElement();
		outDoc = invokeApi(oEnv, "getManifestDetails");
		rootElem = outDoc.getDocumentElement();
		String sPickupSummaryNo = rootElem.getAttribute("PickupSummaryNo");
		// Drops the third-from-last character: "12345678" becomes "12345" + "78" = "1234578". The
		// value needs at least three characters.
		String sPickupNo = sPickupSummaryNo.substring(0, sPickupSummaryNo.length() - 3)
				+ sPickupSummaryNo.substring(sPickupSummaryNo.length() - 2);

		String sShipperAccountNo = rootElem.getAttribute("ShipperAccountNo");

		String sTotalPackages = getPackageDetails(rootElem);
		String smodifiedTotalPackages = padChars(sTotalPackages, "0", 5);

		// The mod-10 input is account number, shortened pickup number and the package count
		// zero-padded to five digits, e.g. 7 packages -> "00007".
		String sTrackingNumber = sShipperAccountNo + sPickupNo + smodifiedTotalPackages;

		// Overwrites PickupSummaryNo in the output with the shortened form; the mod-7 digit is
		// computed from that same shortened number.
		rootElem.setAttribute("PickupSummaryNo", sPickupNo);
		rootElem.setAttribute("PickupSummaryCheckDigit", getModTenCheckDigit(sTrackingNumber));
		rootElem.setAttribute("Mod7CheckDigit", getModSevenCheckDigit(sPickupNo));
		rootElem.setAttribute("ApplicationId", "91");

		return outDoc;
	}

	/**
	 * Counts top-level containers (no ParentContainerKey) across all Shipment elements and buckets
	 * them by service in a map, which is later written as ManifestSummary attributes. Returns the
	 * total count as text. A container with a TAGLESSCOD or 1ZCOD special service adds one to
	 * CODPackages for each such service element. It is kept out of the service buckets but still
	 * counts toward the total.
	 */
	private String getPackageDetails(YFCElement rootElem) {
		int totalPackages = 0;

		/* Get the Package details */

		Map packagesMap = new HashMap();
		YFCElement oShipmentContainersElem = null;
		YFCElement oShipmentsElem = rootElem.getChildElement("Shipments");
		for (Iterator iterator = (Iterator) oShipmentsElem.getChildren(); iterator.hasNext();) {
			YFCElement oShipmentElem = (YFCElement) iterator.next();
			if (YFCObject.equals(oShipmentElem.getTagName(), "Shipment")) {

				String sServiceCode = oShipmentElem.getChildElement("ScacAndService", true).getAttribute(
						"ScacAndService");
				oShipmentContainersElem = oShipmentElem.getChildElement("Containers");
				for (Iterator iterator1 = (Iterator) oShipmentContainersElem.getChildren(); iterator1.hasNext();) {
					YFCElement oShipmentContainerElem = (YFCElement) iterator1.next();
					if (YFCObject.equals(oShipmentContainerElem.getTagName(), "Container")
							&& YFCObject.isVoid(oShipmentContainerElem.getAttribute("ParentContainerKey"))) {
						totalPackages += 1;

						YFCElement oSpecialServices = oShipmentContainerElem.getChildElement("SpecialServices");
						if (oSpecialServices != null) {
							if (cat.isDebugEnabled()) {
								cat.debug("The SpecialServices Element is " + oSpecialServices.getString());
							}
							boolean bTagLessCOD = false;
							for (Iterator iterator2 = (Iterator) oSpecialServices.getChildren(); iterator2.hasNext();) {
								YFCElement oSpecialService = (YFCElement) iterator2.next();
								if (oSpecialService != null) {
									if (cat.isDebugEnabled()) {
										cat.debug("The SpecialService Element is " + oSpecialService.getString());
									}
									String sSpecialServiceCode = oSpecialService.getAttribute("SpecialServicesCode");
									if (YFCObject.equals(sSpecialServiceCode, "TAGLESSCOD")
											|| YFCObject.equals(sSpecialServiceCode, "1ZCOD")) {
										if (cat.isDebugEnabled()) {
											cat.debug("The sServiceCode is " + sSpecialServiceCode);
										}
										if (!packagesMap.containsKey("CODPackages"))
											packagesMap.put("CODPackages", new Integer(1));
										else {
											int iCODPackages = ((Integer) packagesMap.get("CODPackages")).intValue();
											iCODPackages++;
											packagesMap.put("CODPackages", new Integer(iCODPackages));
										}
										bTagLessCOD = true;
									}
								}
							}
							// COD containers skip the service buckets below.
							if (bTagLessCOD)
								continue;
						}

						// Both next-day codes share NextDayPackages and both second-day codes
						// share TwoDayPackages; a code matching none changes only the total.
						if (YFCObject.equals(sServiceCode, "UPSND")
								|| YFCObject.equals(sServiceCode, "UPSND Air Saver")) {
							if (!packagesMap.containsKey("NextDayPackages"))
								packagesMap.put("NextDayPackages", new Integer(1));
							else {
								int iOneDayPackages = ((Integer) packagesMap.get("NextDayPackages")).intValue();
								iOneDayPackages++;
								packagesMap.put("NextDayPackages", new Integer(iOneDayPackages));
							}
						}

						if (YFCObject.equals(sServiceCode, "UPS2nd")
								|| YFCObject.equals(sServiceCode, "UPS2nd Air AM")) {
							if (!packagesMap.containsKey("TwoDayPackages"))
								packagesMap.put("TwoDayPackages", new Integer(1));
							else {
								int iTwoDayPackages = ((Integer) packagesMap.get("TwoDayPackages")).intValue();
								iTwoDayPackages++;
								packagesMap.put("TwoDayPackages", new Integer(iTwoDayPackages));
							}
						}
						if (YFCObject.equals(sServiceCode, "UPS3Day")) {
							if (!packagesMap.containsKey("ThreeDayPackages"))
								packagesMap.put("ThreeDayPackages", new Integer(1));
							else {
								int iThreeDayPackages = ((Integer) packagesMap.get("ThreeDayPackages")).intValue();
								iThreeDayPackages++;
								packagesMap.put("ThreeDayPackages", new Integer(iThreeDayPackages));
							}
						}
					} // container
				} // get container details
			} // shipment
		} // shipments

		/*
		 * if the values do not exist then set it to be 0
		 */
		if (!packagesMap.containsKey("NextDayPackages"))
			packagesMap.put("NextDayPackages", new Integer(0));
		if (!packagesMap.containsKey("TwoDayPackages"))
			packagesMap.put("TwoDayPackages", new Integer(0));
		if (!packagesMap.containsKey("ThreeDayPackages"))
			packagesMap.put("ThreeDayPackages", new Integer(0));
		if (!packagesMap.containsKey("CODPackages"))
			packagesMap.put("CODPackages", new Integer(0));
		if (!packagesMap.containsKey("IntlPackages"))
			packagesMap.put("IntlPackages", new Integer(0));

		/* set all the values into the Manifest Summary */
		YFCElement oManifestSummaryElem = rootElem.getChildElement("ManifestSummary", true);
		// TotalPackages includes COD containers and containers with unbucketed codes, so it can
		// exceed the sum of the bucket counts.
		oManifestSummaryElem.setAttribute("TotalPackages", totalPackages);
		oManifestSummaryElem.setAttributes(packagesMap);

		return Integer.toString(totalPackages);
	}

	private YFCDocument getUPSLabelData(YFSContext oEnv) {
		cat.beginTimer("getUPSLabelData");
		YFCDocument outDoc = invokeApi(oEnv, "getShipmentContainerDetails");
		fillContainerInfo(oEnv, outDoc.getDocumentElement());
		fillRoutingInfo(oEnv, outDoc.getDocumentElement());
		cat.endTimer("getUPSLabelData");
		return outDoc;

	}

	/**
	 * Invokes the named API locally with _root's owner document as input. Any failure from the
	 * call is wrapped in YFCException, and a null output document is also reported as a
	 * YFCException.
	 */
	private YFCDocument invokeApi(YFSContext oEnv, String sAPIName) {
		YIFApi api = null;
		Document opDoc = null;
		try {
			api = YIFClientFactory.getInstance().getLocalApi();
			opDoc = api.invoke(oEnv, sAPIName, _root.getOwnerDocument().getDocument());
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		YFCDocument outDoc = YFCDocument.getDocumentFor(opDoc);
		if (outDoc == null) {
			YFCException e = new YFCException(sAPIName + " did not return output");
			throw e;
		}
		return outDoc;
	}

	private void fillContainerInfo(YFSContext oEnv, YFCElement rootElem) {

		YFCElement containerInfoElem = rootElem.getChildElement("ContainerInfo", true);
		// Day of year from the default-locale calendar, 1 to 366.
		containerInfoElem.setAttribute("JulianDay", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		if (!YFCObject.isVoid(rootElem.getAttribute("TrackingNo"))) {
			String sTrackingNo = rootElem.getAttribute("TrackingNo");
			if (cat.isDebugEnabled()) {
				cat.debug("The TrackingNo is " + sTrackingNo);
			}
			// Indexes 8 and 9 of the tracking number hold the two-character service code; a
			// tracking number shorter than 10 characters throws StringIndexOutOfBoundsException.
			String sServiceCode = sTrackingNo.substring(8, 10);
			containerInfoElem.setAttribute("ServiceIdentifier", getThreeDigitServiceIdentifier(sServiceCode));

			if (cat.isDebugEnabled()) {
				cat.debug("The ContainerInfo Element " + rootElem.getString());
			}
		}
	}

	/* Gets the Routing info if it is COD */
	private void fillRoutingInfo(YFSContext oEnv, YFCElement rootElem) {

		// RoutingInstructions is always added, and stays empty when no COD or signature service is
		// found.
		YFCElement routingInsElem = rootElem.createChild("RoutingInstructions");
		YFCElement oShipmentElem = rootElem.getChildElement("Shipment");
		String sCodAmount = rootElem.getAttribute("CODAmount");

		/* Get routing instructions from the container details */
		YFCElement oSplServicesElem = rootElem.getChildElement("SpecialServices");

		boolean bSpecialServicePresent = false;
		// Searches the container first, then the shipment, then the order. A level wins as soon as
		// its SpecialServices has any child element, even one producing no instruction, and the
		// deeper levels are then not consulted.
		if (oSplServicesElem != null) {
			bSpecialServicePresent = setRountingInstructions(oSplServicesElem, routingInsElem, sCodAmount);
		}
		/*
		 * If the routing instructions for cod do not exist in container
		 * then get the same from shipment
		 */
		if (oShipmentElem != null && !bSpecialServicePresent) {
			oSplServicesElem = oShipmentElem.getChildElement("SpecialServices");
			if (oSplServicesElem != null) {
				if (cat.isDebugEnabled()) {
					cat.debug("The SpecialServices Element is " + oSplServicesElem.getString());
				}

				bSpecialServicePresent = setRountingInstructions(oSplServicesElem, routingInsElem, sCodAmount);
			}

			/*
			 * If the routing instructions for cod do not exist in shipment
			 * then get the same from order
			 */
			YFCElement oOrderElem = oShipmentElem.getChildElement("Order");
			if (oOrderElem != null && !bSpecialServicePresent) {
				oSplServicesElem = oOrderElem.getChildElement("SpecialServices");
				if (oSplServicesElem != null) {
					if (cat.isDebugEnabled()) {
						cat.debug("The SpecialServices Element is " + oSplServicesElem.getString());
					}

					bSpecialServicePresent = setRountingInstructions(oSplServicesElem, routingInsElem, sCodAmount);
				}
			}
		}
	}

	/*
	 * This method sets the routing instruction given the routing element and
	 * returns if there is any special routing instruction
	 */
	private boolean setRountingInstructions(YFCElement oSplServicesElem, YFCElement routingInsElem, String sCodAmount) {
		// Returns true when the element has at least one child, whatever its code. Each COD,
		// adult-signature or signature child adds its own RoutingInstruction, so several children
		// can yield several instructions.
		boolean bSpecialServicePresent = false;

		for (Iterator iterator2 = (Iterator) oSplServicesElem.getChildren(); iterator2.hasNext();) {
			YFCElement oSplServiceElem = (YFCElement) iterator2.next();
			if (oSplServiceElem != null) {
				bSpecialServicePresent = true;

				if (cat.isDebugEnabled()) {
					cat.debug("The SpecialService Element is " + oSplServiceElem.getString());
				}
				String sSpecialServiceCode = oSplServiceElem.getAttribute("SpecialServicesCode");

				if (YFCObject.equals(sSpecialServiceCode, "TAGLESSCOD")
						|| YFCObject.equals(sSpecialServiceCode, "1ZCOD")) {
					routingInsElem.setAttribute("RouteCode", "COD");
					if (cat.isDebugEnabled()) {
						cat.debug("The sServiceCode is " + sSpecialServiceCode);
					}

					/* Routing Instructions is set */
					String sInstruction = "COD CASHIERS CK/MO ONLY $ ";
					sInstruction = sInstruction + sCodAmount;
					YFCElement routingInstutionElem = routingInsElem.createChild("RoutingInstruction");
					routingInstutionElem.setAttribute("Instruction", sInstruction);
				}
				// ADULTSIGN yields the adult instruction; SIGNREQD and DELCONF share the plain
				// signature instruction.
				boolean sIsSignReqd = YFCObject.equals(sSpecialServiceCode, "SIGNREQD")
						|| YFCObject.equals(sSpecialServiceCode, "DELCONF");
				if (YFCObject.equals(sSpecialServiceCode, "ADULTSIGN")) {
					YFCElement routingInstutionElem = routingInsElem.createChild("RoutingInstruction");
					routingInstutionElem.setAttribute("Instruction", "ADULT SIGNATURE REQUIRED - MIN 21");
				} else if (sIsSignReqd) {
					YFCElement routingInstutionElem = routingInsElem.createChild("RoutingInstruction");
					routingInstutionElem.setAttribute("Instruction", "SIGNATURE REQUIRED");
				}
			}
		}
		return bSpecialServicePresent;

	}

	/**
	 * Reads the two characters as base-32 digits from sArray, first one high: "1A" -> 1*32 + 10 =
	 * 42, padded to "042". A character not in sArray contributes 0. Results above 999 stay four
	 * digits because padChars never truncates.
	 */
	private String getThreeDigitServiceIdentifier(String sServiceCode) {

		char sFirstChar = sServiceCode.charAt(0);
		char sSecondChar = sServiceCode.charAt(1);
		boolean bFoundFirst = false;
		boolean bFoundSecond = false;
		int iFirstValue = 0;
		int iSecondValue = 0;
		for (int i = 0; i < sArray.length; i++) {
			if (sFirstChar == sArray[i]) {
				bFoundFirst = true;
				iFirstValue = i * 32;
			}
			if (sSecondChar == sArray[i]) {
				bFoundSecond = true;
				iSecondValue = i;
			}

			if (bFoundFirst && bFoundSecond)
				break;
		}

		int iTotal = iSecondValue + iFirstValue;
		String retString = String.valueOf(iTotal);
		String paddedString = padChars(retString, "0", 3);
		return paddedString;
	}

	/**
	 * Left-pads with sPadChar up to totLength characters, e.g. ("42", "0", 3) -> "042"; a value
	 * already that long or longer is returned unchanged.
	 */
	private String padChars(String sValue, String sPadChar, int totLength) {
		StringBuffer sbuf;

		/* Length of the to be inserted with 0's */
		sbuf = new StringBuffer(sValue);
		int len = totLength - sValue.length();
		for (int i = 0; i < len; i++) {
			sbuf.insert(i, sPadChar);
		}
		return sbuf.toString();
	}

	/**
	 * Inverse of getThreeDigitServiceIdentifier: "042" -> 42 -> indexes 1 and 10 -> "1A".
	 */
	private String getTwoCharServiceIdentifier(String sServiceCode) {

		int iTotal = Integer.parseInt(sServiceCode);
		int iFirstIndex = iTotal / 32;
		int iSecondIndex = iTotal % 32;
		char sFirstChar = sArray[iFirstIndex];
		char sSecondChar = sArray[iSecondIndex];
		String sChar = String.valueOf(sFirstChar).concat(String.valueOf(sSecondChar));
		return sChar;
	}

	/**
	 * Maps each capital letter A to Z to a digit that starts at 2 and counts up, wrapping from 9
	 * to 0, so A=2, H=9, I=0, J=1 and Z=7.
	 */
	public static HashMap makeCharacterMap() {

		char startChar = 65;
		char endChar = 90;

		HashMap map = new HashMap();
		int digit = 2;
		int spare = 1;
		int base = 2;
		for (int ch = startChar; ch <= endChar; ch++) {
			int offset = base + (ch - startChar);
			if (((ch - startChar) + 1) % 9 == 0) {
				base = 0;
				startChar = (char) ch;
				offset = base + (ch - startChar);
			}
			map.put(new Character((char) ch), new Integer(digit));
			digit++;
			if (digit > 9)
				digit = 0;
		}
		return map;
	}

	/**
	 * Letters become digits through makeCharacterMap and digits keep their value. Positions are
	 * counted from the right starting at 1: even positions are summed and the sum doubled, odd
	 * positions are summed as is. The check digit is 10 minus the total mod 10. Example: "123"
	 * gives odd sum 1+3=4 and even sum 2*2=4, total 8, check digit 2.
	 */
	public String getModTenCheckDigit(String sTrackingNumber) {

		HashMap map = makeCharacterMap();

		/* multiply even positions by 2 */
		int iEvenTotal = 0;
		/* add odd positions */
		int iOddTotal = 0;
		String newTrackingNumber = "";
		int iTrackingNumberLength = sTrackingNumber.length();

		for (int index = 0; index < iTrackingNumberLength; index++) {
			int mapped;
			int chr;

			Character c = new Character(sTrackingNumber.charAt(index));
			mapped = 0;
			chr = 0;

			if (map.containsKey(c)) {

				mapped = ((Integer) map.get(c)).intValue();
				chr = mapped;
			}
			else {
				chr = c - '0';

			}

			newTrackingNumber = newTrackingNumber + chr;

		}

		for (int iIndex = 0; iIndex < iTrackingNumberLength; iIndex++) {

			int iTrackIndex = iTrackingNumberLength - iIndex;
			if (iTrackIndex % 2 == 0)
			/* The positions are from right to left */
			{
				iEvenTotal += (newTrackingNumber.charAt(iIndex) - '0');
			}
			else {
				iOddTotal += (newTrackingNumber.charAt(iIndex) - '0');
			}
		}

		iEvenTotal *= 2;
		int iTotal = iEvenTotal + iOddTotal;
		// A total that is a multiple of 10 gives 10 here, which the next line turns into 0.
		int iCheckDigit = 10 - (iTotal % 10);
		iCheckDigit = iCheckDigit > 9 ? 0 : iCheckDigit;
		sTrackingNumber = sTrackingNumber.substring(0, iTrackingNumberLength);
		String sCheckDigit = Integer.toString(iCheckDigit);
		return sCheckDigit;

	}

	/**
	 * Remainder of the number divided by 7, e.g. 1234578 % 7 = 2; a non-numeric value or one
	 * outside int range throws NumberFormatException.
	 */
	public String getModSevenCheckDigit(String sPickupSummaryNo) {

		int iPickupSummary = Integer.parseInt(sPickupSummaryNo);
		return Integer.toString(iPickupSummary % 7);

	}

}
