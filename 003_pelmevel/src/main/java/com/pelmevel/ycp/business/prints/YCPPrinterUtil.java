/*
 * Works out which printer and which label format a print document should use, from an input XML
 * element, and renders the chosen record as output XML. A printer comes from an explicit printer
 * id, else from the devices tied to a workstation, else from user and user-group printer
 * preferences, else from any device whose type is linked to the print document. A label format
 * comes from label preference records that match node, enterprise, seller, buyer, SCAC, equipment
 * type and extended attributes, falling back to the print document's default format. In both paths
 * a configured user exit may then replace the choice. Several steps write values such as
 * PrinterId, LabelFormatId and NoOfCopies back into the input element, so later steps and the user
 * exits see what was determined.
 */
package com.pelmevel.ycp.business.prints;

import com.pelmevel.shared.dbclasses.YFS_DeviceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Device_Sub_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_DeviceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Label_FormatDBHome;
import com.pelmevel.shared.dbclasses.YFS_Label_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Print_DocumentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Printer_Type_Prnt_DocsDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Printer_PreferenceDBHome;
import com.pelmevel.shared.dbi.YFS_Device;
import com.pelmevel.shared.dbi.YFS_Device_Sub_Type;
import com.pelmevel.shared.dbi.YFS_Equipment_Device;
import com.pelmevel.shared.dbi.YFS_Label_Format;
import com.pelmevel.shared.dbi.YFS_Label_Preference;
import com.pelmevel.shared.dbi.YFS_Print_Document;
import com.pelmevel.shared.dbi.YFS_User_Printer_Preference;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.japi.ue.YCPDetermineLabelFormatUE;
import com.pelmevel.ycp.japi.ue.YCPDeterminePrinterUE;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.ycp.util.YCPMatchEvaluator;
import com.pelmevel.ycp.util.YCPMatchEvaluatorImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.api.YSCUserExitProxy;
import com.pelmevel.ysc.customdb.YFS_DeviceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Holds no per-call state apart from the two static mode flags; callers reach it through
 * getInstance because the constructor is private.
 */
public class YCPPrinterUtil{

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static YCPPrinterUtil _instance = new YCPPrinterUtil();
	/**
	 * Also used to time the API calls and user exits under named timers.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPPrinterUtil.class);

	/**
	 * Private so that the shared instance is the only one.
	 */
	private YCPPrinterUtil(){};
	
	public static YCPPrinterUtil getInstance() {
		return _instance;
	}

	/**
	 * Holds the last value computed by isSocketsMode; it is overwritten on every call and never
	 * read on its own.
	 */
	private static boolean bSocketsMode = false;

	/**
	 * Reads the property on every call rather than caching it. Only "Y" in any case gives true; an
	 * absent or void value, or anything else, gives false. For example "y" gives true and "YES"
	 * gives false.
	 */
	public static boolean isSocketsMode() {
		String socketsMode = YFSSystem.getProperty("yfs.loftware.tcpip.sockets");
		if (YFCObject.isVoid(socketsMode)) {
			bSocketsMode = false;			
		} else if(socketsMode.equalsIgnoreCase("Y")) {
			bSocketsMode = true;
		} else {
			bSocketsMode = false;
		}
		return bSocketsMode;
	}
	
	/**
	 * Like bSocketsMode, this only keeps the last result of isSocketsWaitMode.
	 */
	private static boolean bSocketsWaitMode = false;
	/**
	 * Wait mode is the default: a void property or any value other than "NOWAIT" (compared
	 * ignoring case) gives true, so only "nowait" or "NOWAIT" and the like turn it off.
	 */
	public static boolean isSocketsWaitMode() {
		String socketsResponseMode = YFSSystem.getProperty("yfs.loftware.tcpip.sockets.mode");
		if (YFCObject.isVoid(socketsResponseMode)) {
			bSocketsWaitMode = true;			
		} else if (socketsResponseMode.equalsIgnoreCase("NOWAIT")){
			bSocketsWaitMode = false;
		} else {
			bSocketsWaitMode = true;
		}
		return bSocketsWaitMode;
	}
	
	/**
	 * 	Determines the printer for a GetPrinter input document and returns it as output XML.
	 */
	public YFCDocument getPrinter(YFSContext oCtx, YFCDocument inDoc){
		
		// The matching endTimer sits in the finally block, so the timer is closed even when
		// validation or lookup throws.
		cat.beginTimer("getPrinter");
		try {
			// Rejects a null document or one whose root is not GetPrinter with YCP0042 before any
			// database work.
			validateInputXML(oCtx, inDoc, "GetPrinter");
			
			YFCElement inDocElem = inDoc.getDocumentElement();
					
			YFS_Device oPrinter = getPrinter(oCtx, inDocElem);
			
			// No copy count is passed, so getOutputXML adds no NoOfCopies attribute to printer
			// output.
			YFCDocument outDoc = getOutputXML(oCtx, "getPrinter", inDoc, oPrinter, null);
			
			return outDoc;

		} finally {
			cat.endTimer("getPrinter");
		}
	}
	
	/**
	 * 	Determines the label format for a GetLabelFormat input document and returns it as output XML.
	 */
	public YFCDocument getLabelFormat(YFSContext oCtx, YFCDocument inDoc){
		
		// Timed the same way as getPrinter, with the timer closed in finally.
		cat.beginTimer("getLabelFormat");
		try {
			validateInputXML(oCtx, inDoc, "GetLabelFormat");
			
			YFCElement inDocElem = inDoc.getDocumentElement();
			YFS_Label_Format oLabelFormat = getLabelFormat(oCtx, inDocElem);
			
			if (YFCLogUtil.isVerboseEnabled())
				cat.verbose("The Label Format object : " + oLabelFormat);
			// A null format yields a null document rather than an empty output document, so
			// callers must check for null.
			if (oLabelFormat == null)
				return null;

			// Reads NoOfCopies after getLabelFormat has run, because that call may have filled it
			// from a preference default or the user exit; when it is still absent the count
			// defaults to 1.
			YFCDocument outDoc = getOutputXML(oCtx, "getLabelFormat", inDoc, oLabelFormat, new Integer(inDocElem.getIntAttribute("NoOfCopies",1)));			
			return outDoc;
			
		} finally {
			cat.endTimer("getLabelFormat");
		}
		
	}
	
	/**
	 * The steps run in a fixed order: check the print document, check the preference, determine a
	 * printer, write its id into PrinterPreference so the user exit sees the chosen printer, then
	 * let the exit override it. A differing PrinterId from the exit is resolved again through
	 * getPrinterForPrinterId, which also re-checks that the printer's type serves the print
	 * document.
	 */
	public YFS_Device getPrinter(YFSContext oCtx, YFCElement inDocElem){
		
		validatePrintDocumentId(oCtx, inDocElem);
		
		YFCElement printerPrefElem = inDocElem.getChildElement("PrinterPreference");
		
		validatePrinterPreference(oCtx, printerPrefElem);

		YFS_Device oDevice = processGetPrinter(oCtx, inDocElem);

		// The preference element is never null here, because validatePrinterPreference has already
		// thrown when it was missing.
		if(printerPrefElem!=null)
		   printerPrefElem.setAttribute("PrinterId",oDevice.getDevice_Id());
		
		YFCElement ueOutElem =  callUserExitForGetPrinter(oCtx, inDocElem);
		
		if (!YFCObject.isNull(ueOutElem)) {
			// getPrinterForPrinterId reads PrintDocumentId from the element it is given, so the
			// exit's output element is completed with it before any re-lookup.
			ueOutElem.setAttribute("PrintDocumentId",inDocElem.getAttribute("PrintDocumentId"));
			
			// Builds the PrinterPreference child that getPrinterForPrinterId expects;
			// OrganizationCode is not copied, so the re-lookup is not limited to an organization.
			YFCElement uePrefElem = ueOutElem.createChild("PrinterPreference");
			uePrefElem.setAttribute("PrinterId",ueOutElem.getAttribute("PrinterId"));

			// Only a changed id triggers a new lookup, which can throw YCP0176 when the id is
			// unknown or YCP0177 when its type is not linked to the print document.
			if(!YFCObject.equals(ueOutElem.getAttribute("PrinterId"),oDevice.getDevice_Id())) { 
				oDevice = getPrinterForPrinterId(oCtx,ueOutElem);
			}
		}	
		return oDevice;		
	}
	
	/**
	 * Determines the format, writes its id into the input element so the user exit receives it,
	 * then lets the exit override it. When the exit names a different format, that format is
	 * loaded again and the exit's NoOfCopies replaces the input's value.
	 */
	public YFS_Label_Format getLabelFormat(YFSContext oCtx, YFCElement inDocElem){
		
		/**
		 * Check The PrintDocument id and validate
		 */
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose("< < < Entering getLabelFormat > > >");
		validatePrintDocumentId(oCtx, inDocElem);
		
		YFS_Label_Format oLabelFormat = processGetLabelFormat(oCtx, inDocElem);
		
		if(inDocElem!=null)
			inDocElem.setAttribute("LabelFormatId",oLabelFormat.getLabel_Format_Id());
			
		/** 
		 * Let the user exit override the determined label format
		 */	
			
		YFCElement ueOutElem =  callUserExitForGetLabelFormat(oCtx, inDocElem);
		if (!YFCObject.isNull(ueOutElem)) {
			// getLabelFormatForLabelFormatId queries by both LabelFormatId and PrintDocumentId, so
			// the exit's output needs the document id before a re-lookup.
			ueOutElem.setAttribute("PrintDocumentId",inDocElem.getAttribute("PrintDocumentId"));
			if(!YFCObject.equals(ueOutElem.getAttribute("LabelFormatId"),oLabelFormat.getLabel_Format_Id())) {
				oLabelFormat = getLabelFormatForLabelFormatId(oCtx,ueOutElem);
				// Copies are taken from the exit only together with a changed format; when the
				// exit keeps the same format its NoOfCopies is ignored.
				inDocElem.setAttribute("NoOfCopies",ueOutElem.getAttribute("NoOfCopies"));
			}
		}
		return oLabelFormat;		
	}
	
	/**
	 * Precedence is explicit PrinterId first, then WorkStationId, then best-matched preferences.
	 * An explicit id never falls through: it either resolves or throws.
	 */
	private YFS_Device processGetPrinter(YFSContext oCtx, YFCElement inDocElem){

		YFS_Device oPrinter = null;
		
		YFCElement prefElem = inDocElem.getChildElement("PrinterPreference");
		
		// prefElem is never null here because getPrinter validates it before calling this method.
		if (!YFCObject.isVoid(prefElem.getAttribute("PrinterId"))) {
			oPrinter = getPrinterForPrinterId(oCtx, inDocElem);
		} else {
			// A workstation that yields no printer returns null, which the next check catches.
			if (!YFCObject.isVoid(prefElem.getAttribute("WorkStationId"))) {
				oPrinter = getPrinterForEquipmentId(oCtx, inDocElem);
			}
			// Covers both a missing WorkStationId and a workstation with no suitable device, so
			// both end in the preference-based search.
			if (YFCObject.isVoid(oPrinter))
				oPrinter = getBestMatchedPrinter(oCtx, inDocElem);
		}
		return oPrinter;	
	}
	
	/**
	 * Loads the device by id, optionally limited to the given organization, and takes the first
	 * row. It then requires at least one YFS_Printer_Type_Prnt_Docs row pairing the device's sub
	 * type key with the print document. An unknown id throws YCP0176 and an unlinked type throws
	 * YCP0177.
	 */
	private YFS_Device getPrinterForPrinterId(YFSContext oCtx, YFCElement inDocElem) {
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose(" <<<<< --- getPrinterForPrinterId --- >>>> ");
		
		PLTQueryBuilder oPLT = new PLTQueryBuilder(YFS_DeviceDBHome.getInstance());

		YFCElement printerPrefElem = inDocElem.getChildElement("PrinterPreference");
		oPLT.appendWHERE().appendString(YFS_Device.getTableCode() + ".DEVICE_ID", "=", printerPrefElem.getAttribute("PrinterId"));
		
		// Without an organization code the id is matched across all organizations.
		if(!YFCObject.isNull(printerPrefElem) && !YFCObject.isVoid(printerPrefElem.getAttribute("OrganizationCode")))
			oPLT.appendAND().appendString(YFS_Device.getTableCode() + ".ORGANIZATION_CODE", "=", printerPrefElem.getAttribute("OrganizationCode"));

		List oPrinterList = YFS_DeviceDBHome.getInstance().listWithWhere(oCtx, oPLT, Integer.MAX_VALUE);
		
		if (oPrinterList.size() == 0) {
			YFCException yex = new YFCException("YCP0176");
			yex.setAttribute("PrinterId", printerPrefElem.getAttribute("PrinterId"));
			throw yex;
		}
		
		// When several organizations share the id and no organization filter was given, the first
		// row returned wins.
		YFS_Device oPrinter = (YFS_Device)oPrinterList.get(0);
				
		/**
		 * Validate whether the printer type is associated with Print Document
		 */
		YFCElement queryElem = YFCDocument.createDocument(YFS_Printer_Type_Prnt_DocsDBHome.getInstance().getXMLName()).getDocumentElement();
		queryElem.setAttribute("PrintDocumentId", inDocElem.getAttribute("PrintDocumentId"));
		// Uses the key of the device's sub type record, because the link table stores printer
		// types by key.
		queryElem.setAttribute("PrinterTypeKey", oPrinter.getSub_Type_Of_Device().getDevice_Sub_Type_Key());
		
		PLTQueryBuilder oPLT2 = new PLTQueryBuilder();
		oPLT2.appendOpenParenthesis()
				 .appendQueryBuilder(YFS_Printer_Type_Prnt_DocsDBHome.getInstance().getWhereClausePS(queryElem))
		     .appendCloseParenthesis();
		
		List oPrintTypeDocList = YFS_Printer_Type_Prnt_DocsDBHome.getInstance().listWithWhere(oCtx, oPLT2, Integer.MAX_VALUE);
		if (oPrintTypeDocList.size() == 0) {
			YFCException yex = new YFCException("YCP0177");
			yex.setAttribute("PrinterId", printerPrefElem.getAttribute("PrinterId"));
			yex.setAttribute("PrintDocumentId", inDocElem.getAttribute("PrintDocumentId"));
			yex.setAttribute("PrinterTypeKey", oPrinter.getDevice_Sub_Type());
			throw yex;
		}

		return oPrinter;
	}
	
	/**
	 * Narrows the candidates through five queries, and any empty step returns null so that
	 * processGetPrinter falls back to preference matching. The steps are: equipment-device rows
	 * for the workstation; those devices that have a matching sub type row; the equipment-device
	 * rows of those devices; the sub types linked to the print document; and finally devices
	 * limited by organization, device key and sub type. The first device of the last query is
	 * returned.
	 */
	private YFS_Device getPrinterForEquipmentId(YFSContext oCtx, YFCElement inDocElem) {
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose(" <<<<< --- getBestMatchedPrinterForEquipmentId --- >>>> ");
		
		String sEquipmentId = "";
		String sOrgCode = "";

		YFCElement printerPrefElem = inDocElem.getChildElement("PrinterPreference");

		if (!YFCObject.isNull(printerPrefElem)) {
			sEquipmentId = printerPrefElem.getAttribute("WorkStationId");
			sOrgCode = printerPrefElem.getAttribute("OrganizationCode");
		}
		
		if(YFCObject.isVoid(sEquipmentId))
			return null;
		
					
		/*
		 * Query the YFS_Equipment_Device table to retrieve the device keys
		 * that are associated to the equipment id.
		 */

		PLTQueryBuilder equipmentWC = new PLTQueryBuilder(false);
		// The appended text names a second table before the WHERE, so the list query joins
		// YFS_EQUIPMENT to reach EQUIPMENT_ID.
		equipmentWC.append(" , YFS_EQUIPMENT").appendWHERE();
	    
		equipmentWC.appendString("EQUIPMENT_ID", "=", sEquipmentId);
		equipmentWC.appendAND();
		equipmentWC.append("YFS_EQUIPMENT.EQUIPMENT_KEY = YFS_EQUIPMENT_DEVICE.EQUIPMENT_KEY");
		
		List<YFS_Equipment_Device> eDeviceList = YFS_Equipment_DeviceDBHome.getInstance().listWithWhere(oCtx, equipmentWC, Integer.MAX_VALUE);
		if(eDeviceList==null || eDeviceList.size()==0)
			return null;
		
		List<String> equipmentDeviceKeyList = new ArrayList<String>();
		for(YFS_Equipment_Device oDevice: eDeviceList){
			equipmentDeviceKeyList.add(oDevice.getDevice_Key());
		}
		
		// Each device key comes from one equipment-device row, so the array may repeat a key; the
		// IN list below tolerates repeats.
		String[] eDeviceKeys = equipmentDeviceKeyList.toArray(new String[equipmentDeviceKeyList.size()]);
	
		/*
		 * Query the YFS_Device table to retrieve the device keys
		 * that are associated to the above equipment device keys.
		 */
		PLTQueryBuilder deviceWC = new PLTQueryBuilder(false);
		// Joining YFS_DEVICE_SUB_TYPE on sub type, organization and device type drops devices
		// whose sub type has no definition.
		deviceWC.append(" , YFS_DEVICE_SUB_TYPE").appendWHERE();
		
		deviceWC.append(" YFS_DEVICE.DEVICE_SUB_TYPE = YFS_DEVICE_SUB_TYPE.DEVICE_SUB_TYPE").appendAND();
		deviceWC.append(" YFS_DEVICE.ORGANIZATION_CODE = YFS_DEVICE_SUB_TYPE.ORGANIZATION_CODE ").appendAND();
		deviceWC.append(" YFS_DEVICE.DEVICE_TYPE = YFS_DEVICE_SUB_TYPE.DEVICE_TYPE ");
		
		// Limits the device rows to those linked to the workstation in the first query.
		deviceWC.appendAND().appendStringForIN("YFS_DEVICE.DEVICE_KEY", eDeviceKeys);
		
		List<YFS_Device> deviceList = YFS_DeviceDBHome.getInstance().listWithWhere(oCtx, deviceWC, Integer.MAX_VALUE);
		if(deviceList==null || deviceList.size()==0)
			return null;
				
		List<String> deviceKeyList = new ArrayList<String>();
		for(YFS_Device oDevice: deviceList){
			deviceKeyList.add(oDevice.getDevice_Key());
		}
		
		String[] deviceKeys = deviceKeyList.toArray(new String[deviceKeyList.size()]);
		
		/*
		 * Query the YFS_Equipment_Device table to retrieve the device keys
		 * that are associated to the above device keys.
		 */
		PLTQueryBuilder equipmentDeviceWC = new PLTQueryBuilder();	
		// The device keys taken from these rows are a subset of deviceKeys, possibly repeated, so
		// this step keeps only devices that still have an equipment link.
		equipmentDeviceWC.appendStringForIN("DEVICE_KEY", deviceKeys);
		
		List<YFS_Equipment_Device> equipDeviceList = YFS_Equipment_DeviceDBHome.getInstance().listWithWhere(oCtx, equipmentDeviceWC, Integer.MAX_VALUE);
		if(equipDeviceList==null || equipDeviceList.size()==0)
			return null;
		
		List<String> eDeviceKeyList = new ArrayList<String>();
		for(YFS_Equipment_Device oEquipmentDevice: equipDeviceList){
			eDeviceKeyList.add(oEquipmentDevice.getDevice_Key());
		}
		
		String[] eDeviceKey = eDeviceKeyList.toArray(new String[eDeviceKeyList.size()]);
		
		/*
		 * Query the YFS_Device_Sub_Type table to retrieve the device sub types
		 * that are associated to the print document.
		 */
		PLTQueryBuilder deviceSubTypeWC = new PLTQueryBuilder(false);
		// Finds sub types whose key appears in the link table for this print document; the sub
		// type codes are collected, not their keys.
		deviceSubTypeWC.append(", YFS_PRINTER_TYPE_PRNT_DOCS ").appendWHERE();
		
		deviceSubTypeWC.append("YFS_PRINTER_TYPE_PRNT_DOCS.PRINTER_TYPE_KEY = YFS_DEVICE_SUB_TYPE.DEVICE_SUB_TYPE_KEY");
		deviceSubTypeWC.appendAND();
		deviceSubTypeWC.appendString("YFS_PRINTER_TYPE_PRNT_DOCS.PRINT_DOCUMENT_ID", "=", inDocElem.getAttribute("PrintDocumentId"));
		
		List<YFS_Device_Sub_Type> deviceSubTypeList = YFS_Device_Sub_TypeDBHome.getInstance().listWithWhere(oCtx, deviceSubTypeWC, Integer.MAX_VALUE);
		if(deviceSubTypeList==null || deviceSubTypeList.size()==0)
			return null;
		
		List<String> sDeviceSubTypeList = new ArrayList<String>();
		for(YFS_Device_Sub_Type oDeviceSubType: deviceSubTypeList){
			sDeviceSubTypeList.add(oDeviceSubType.getDevice_Sub_Type());
		}
		
		// Holds sub type codes, which are matched against YFS_DEVICE.DEVICE_SUB_TYPE in the final
		// query.
		String[] eDeviceSubType = sDeviceSubTypeList.toArray(new String[sDeviceSubTypeList.size()]);
		
		
		/**
		 * Invoking query builder to get the printer with the specified parameters.
		 */
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE();
		// Only decides whether an AND is needed after the optional organization clause; without an
		// organization the EXISTS clause follows WHERE directly.
		boolean isWhere = false;
		/**
		 * Append organization code if its not void.
		 */
		if(!YFCObject.isVoid(sOrgCode)){
			oPLT.appendString(YFS_Device.getTableCode() + ".ORGANIZATION_CODE", "=", sOrgCode);
			isWhere = true;
		}
		
		if(isWhere)
			oPLT.appendAND();
	

		// This subquery uses no YFS_DEVICE column, so for each device row it is true whenever any
		// printer type link exists. The print document restriction comes from the DEVICE_SUB_TYPE
		// list added below.
		oPLT.append(" EXISTS ( SELECT '1' FROM " +
				  "YFS_DEVICE_SUB_TYPE, " +
				  "YFS_PRINTER_TYPE_PRNT_DOCS " +
				  "WHERE ");
		
		oPLT.append(" YFS_PRINTER_TYPE_PRNT_DOCS.PRINTER_TYPE_KEY = YFS_DEVICE_SUB_TYPE.DEVICE_SUB_TYPE_KEY )");
		
		// For example, with keys K1 and K2 and sub type LASER, only devices K1 or K2 of sub type
		// LASER in the given organization remain.
		oPLT.appendAND().appendStringForIN("DEVICE_KEY", eDeviceKey);
		oPLT.appendAND().appendStringForIN("DEVICE_SUB_TYPE", eDeviceSubType);
		
		List oPrinterList = YFS_DeviceDBHome.getInstance().listWithWhere(oCtx, oPLT, Integer.MAX_VALUE);
		if (oPrinterList.size() == 0) {
			return null;
		}
		// The order of several matches is whatever the query returns, and the first is taken.
		return (YFS_Device)oPrinterList.get(0);
	}
	
	/**
	 * Tries user printer preferences first. With none, it takes any device of the requested
	 * organization whose sub type is linked to the print document, and throws YCP0178 when there
	 * is none. One preference is used directly; several are ranked by
	 * getBestMatchedRecordForCriteria on UserId and UsergroupId.
	 */
	private YFS_Device getBestMatchedPrinter(YFSContext oCtx, YFCElement inDocElem) {
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose(" <<<<< --- getBestMatchedPrinter --- >>>> ");
		
		// A HashMap, so the order of the two criteria is not fixed; only the priority numbers 1
		// for UserId and 2 for UsergroupId distinguish them.
		Map oAttrPriorityMap =  new HashMap();		
		oAttrPriorityMap.put("UserId", new Integer(1));
		oAttrPriorityMap.put("UsergroupId", new Integer(2));
		
		YFCElement printerPrefElem = inDocElem.getChildElement("PrinterPreference");
		if (YFCObject.isVoid(printerPrefElem))
			printerPrefElem = YFCDocument.createDocument("PrinterPreference").getDocumentElement();

		if (YFCLogUtil.isVerboseEnabled())
			cat.debug("PrinterPreferences Element: " + printerPrefElem);

		
		List oPrinterPrefList = getUserPrinterPreferenceWithDevice(oCtx, inDocElem, printerPrefElem);
		if(oPrinterPrefList==null || oPrinterPrefList.size()==0){
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			// The subqueries nest: the link-table EXISTS encloses a second EXISTS on
			// YFS_DEVICE_SUB_TYPE that ties the link's printer type key to the outer device's sub
			// type and organization. The final ") )" closes both.
			oPLT.appendWHERE().append(" EXISTS ( SELECT '1' FROM " +
					  "YFS_PRINTER_TYPE_PRNT_DOCS ");
			
			// This second WHERE belongs to the link-table subquery, not to the outer device query.
			oPLT.appendWHERE().appendString("YFS_PRINTER_TYPE_PRNT_DOCS.PRINT_DOCUMENT_ID", "=", inDocElem.getAttribute("PrintDocumentId"));
			oPLT.append(" AND ");
			oPLT.append(" EXISTS ( SELECT '1' FROM " +
					    "YFS_DEVICE_SUB_TYPE " +
					     "WHERE ");
			oPLT.append(" YFS_PRINTER_TYPE_PRNT_DOCS.PRINTER_TYPE_KEY = YFS_DEVICE_SUB_TYPE.DEVICE_SUB_TYPE_KEY ");
			oPLT.append(" AND YFS_DEVICE_SUB_TYPE.DEVICE_SUB_TYPE=YFS_DEVICE.DEVICE_SUB_TYPE AND YFS_DEVICE_SUB_TYPE.ORGANIZATION_CODE=YFS_DEVICE.ORGANIZATION_CODE) )");
			
			// Without an organization code, devices from any organization can qualify.
			if(!YFCObject.isVoid(printerPrefElem.getAttribute("OrganizationCode")))
				oPLT.appendAND().appendString(YFS_Device.getTableCode() + ".ORGANIZATION_CODE", "=", printerPrefElem.getAttribute("OrganizationCode"));
			
			List oPrinterList = YFS_DeviceDBHome.getInstance().listWithWhere(oCtx, oPLT, Integer.MAX_VALUE);
			if (oPrinterList.size() == 0) {
				YFCException yex = new YFCException("YCP0178");
				yex.setAttribute("PrintDocumentId", inDocElem.getAttribute("PrintDocumentId"));
				throw yex;
			}
			return (YFS_Device)oPrinterList.get(0);
			
		} else {
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Printer pref list size: " + oPrinterPrefList.size());
				cat.verbose("AttrPriorty Map size: " + oAttrPriorityMap.size());	
			}
			// A single preference is used without ranking, even when its user or group is blank
			// rather than an exact match.
			if(oPrinterPrefList.size()==1) {
				YFS_User_Printer_Preference oPrinterPref = (YFS_User_Printer_Preference)oPrinterPrefList.get(0);
				return oPrinterPref.getDevice();
			} else {
				// Ranking only uses attributes that are present on the preference element, so a
				// request without UserId or UsergroupId leaves the order to the sorter.
				YFS_User_Printer_Preference oPrinterPref = (YFS_User_Printer_Preference)getBestMatchedRecordForCriteria(oCtx,oAttrPriorityMap,printerPrefElem,oPrinterPrefList);
				return oPrinterPref.getDevice();
			}
		}
	}
	
	/**
	 * Works in two stages. It first collects the keys of devices, optionally in one organization,
	 * whose sub type is defined and linked to the print document. It then returns the user printer
	 * preferences for those printers whose user and group are blank or equal the request. It
	 * returns null when no device qualifies.
	 */
	private List getUserPrinterPreferenceWithDevice(YFSContext ctx, YFCElement inDocElem, YFCElement printerPrefElem) {
		
		PLTQueryBuilder deviceQB = new PLTQueryBuilder();
		if (!YFCObject.isVoid(printerPrefElem.getAttribute("OrganizationCode"))) {
			deviceQB.appendString("ORGANIZATION_CODE", "=", printerPrefElem.getAttribute("OrganizationCode"));
			deviceQB.appendAND();
		}
		
		// This EXISTS stays open; the next subquery on the link table is nested inside it and
		// closes both at the ") )" further down, so the link check can refer to
		// YFS_DEVICE_SUB_TYPE.
		deviceQB.append(" EXISTS ( SELECT '1' FROM " +
				  "YFS_DEVICE_SUB_TYPE " +
				  "WHERE YFS_DEVICE_SUB_TYPE.DEVICE_SUB_TYPE=YFS_DEVICE.DEVICE_SUB_TYPE AND YFS_DEVICE_SUB_TYPE.DEVICE_TYPE=YFS_DEVICE.DEVICE_TYPE AND YFS_DEVICE_SUB_TYPE.ORGANIZATION_CODE= YFS_DEVICE.ORGANIZATION_CODE");
		
		
		deviceQB.appendAND();
		deviceQB.append(" EXISTS ( SELECT '1' FROM " +
				  "YFS_PRINTER_TYPE_PRNT_DOCS " +
				  "WHERE ");
		deviceQB.appendString("YFS_PRINTER_TYPE_PRNT_DOCS.PRINT_DOCUMENT_ID", "=", inDocElem.getAttribute("PrintDocumentId"));
		
		deviceQB.appendAND();
		deviceQB.append("YFS_DEVICE_SUB_TYPE.DEVICE_SUB_TYPE_KEY = YFS_PRINTER_TYPE_PRNT_DOCS.PRINTER_TYPE_KEY ) )");
		// Only DeviceKey is selected, because only the keys feed the preference query.
		Set<String> columnSet = new HashSet<String>();
		columnSet.add("DeviceKey");
		
		List<YFS_Device> aDeviceList = YFS_DeviceDBHome.getInstance().listWithWhere(ctx, deviceQB, Integer.MAX_VALUE, columnSet);
		if(aDeviceList==null || aDeviceList.size()==0)
			return null;
				
		List<String> deviceList = new ArrayList<String>();
		for(YFS_Device oDevice: aDeviceList){
			deviceList.add(oDevice.getDevice_Key());
		}
		
		String[] deviceKeys = deviceList.toArray(new String[deviceList.size()]);
		
		PLTQueryBuilder userQB = new PLTQueryBuilder();
		/**
		 * A blank user or user group matches preferences that apply to everyone.
		 */
		String sVoid = " ";
		// For example, with UserId U1 and no group the clause becomes (USER_ID=' ' OR
		// USER_ID='U1') AND (USERGROUP_ID=' ') AND PRINTER_KEY IN (the device keys).
		userQB.appendOpenParenthesis();
		userQB.appendString("USER_ID", "=", sVoid);
		if (!YFCObject.isVoid(printerPrefElem.getAttribute("UserId"))) {
			userQB.appendOR();
			userQB.appendString("USER_ID", "=", printerPrefElem.getAttribute("UserId"));
		}
		userQB.appendCloseParenthesis().appendAND();
		userQB.appendOpenParenthesis();
		userQB.appendString("USERGROUP_ID", "=", sVoid);
		if (!YFCObject.isVoid(printerPrefElem.getAttribute("UsergroupId"))) {
			userQB.appendOR();
			userQB.appendString("USERGROUP_ID", "=", printerPrefElem.getAttribute("UsergroupId"));
		}
		userQB.appendCloseParenthesis().appendAND();
		// deviceKeys is non-empty here because an empty device list already returned null.
		userQB.appendStringForIN("PRINTER_KEY", deviceKeys);
		
		return YFS_User_Printer_PreferenceDBHome.getInstance().listWithWhere(ctx, userQB, Integer.MAX_VALUE);
	
	}

	private YFS_Label_Format processGetLabelFormat(YFSContext oCtx, YFCElement inDocElem){
			if (YFCLogUtil.isVerboseEnabled())
				cat.verbose("< < < Entering processGetLabelFormat > > >");
		
		YFS_Label_Format oLabelFormat = null;
		YFS_Label_Preference oOutLabelPref = null;
		// A given LabelFormatId takes precedence over any label preference matching.
		if (!YFCObject.isVoid(inDocElem.getAttribute("LabelFormatId"))) {
			/**
			 * inDoc contains LabelFormatId, use it and get the best matching Label Preference
			 */
			oLabelFormat = getLabelFormatForLabelFormatId(oCtx, inDocElem);
			// Called only for its effect on the input element's NoOfCopies; the format it returns
			// is discarded in this branch.
			getBestMatchedLabelFormat(oCtx, inDocElem, oLabelFormat);
		} else {
			/**
			 * No LabelFormatId in inDoc, take the label format of the best matching Label Preference
			 */
			oLabelFormat = getBestMatchedLabelFormat(oCtx, inDocElem, null);
		}		
		return  oLabelFormat;
	}
	
	
	/**
	 * Looks for a label preference that pairs the format with the print document and returns the
	 * first one's format. Without such a preference it loads the format by id alone, so an
	 * existing format is accepted even when unlinked. Only a format that does not exist throws
	 * YCP0179.
	 */
	private YFS_Label_Format getLabelFormatForLabelFormatId(YFSContext oCtx, YFCElement inDocElem) {
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose(" <<<<< --- getLabelFormatForLabelFormatId --- >>>> ");
		
		// The DB home builds the where clause from this element's attributes, so each attribute
		// set here becomes a filter.
		YFCElement queryElem = YFCDocument.createDocument(YFS_Label_PreferenceDBHome.getInstance().getXMLName()).getDocumentElement();
		queryElem.setAttribute("LabelFormatId", inDocElem.getAttribute("LabelFormatId"));
		queryElem.setAttribute("PrintDocumentId", inDocElem.getAttribute("PrintDocumentId"));
		
		PLTQueryBuilder oPLT_LabelPref = new PLTQueryBuilder();

		oPLT_LabelPref.appendOpenParenthesis()
				 .appendQueryBuilder(YFS_Label_PreferenceDBHome.getInstance().getWhereClausePS(queryElem))
		     .appendCloseParenthesis();
		
		List oLabelPreferencesList = YFS_Label_PreferenceDBHome.getInstance().listWithWhere(oCtx, oPLT_LabelPref, Integer.MAX_VALUE);
		if (oLabelPreferencesList.size() == 0) {
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString(YFS_Label_FormatDBHome.getInstance().getTableCode() + ".LABEL_FORMAT_ID", "=", inDocElem.getAttribute("LabelFormatId"));
			YFS_Label_Format oLabelFormat = YFS_Label_FormatDBHome.getInstance().selectWithWhere(oCtx,oPLT);
			if (oLabelFormat != null)
				return oLabelFormat;
			else {
				YFCException yex = new YFCException("YCP0179");
				yex.setAttribute("LabelFormatId", inDocElem.getAttribute("LabelFormatId"));
				yex.setAttribute("PrintDocumentId", inDocElem.getAttribute("PrintDocumentId"));
				throw yex;
			}
				
		}
			
		// With several preferences for the same format and document, all point to that format, so
		// taking the first is enough.
		YFS_Label_Preference oLabelPreference = (YFS_Label_Preference)oLabelPreferencesList.get(0);
		return oLabelPreference.getLabel_Format();		
	}
	

	
	/**
	 * Selects label preferences whose six standard columns are blank or equal the request and that
	 * match the print document, and the given format when one is passed. It then drops records
	 * whose extended attributes differ. No records: it defaults copies to 1 and returns null when
	 * a format was passed, else returns the print document's default format or throws YCP0180. One
	 * record: its default copies and format. Several: the ranked best.
	 */
	private YFS_Label_Format getBestMatchedLabelFormat(YFSContext oCtx, YFCElement inDocElem, YFS_Label_Format oInLabelFormat) {

		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose(" <<<<< --- In getBestMatchedLabelFormat  --- >>>> ");  
          
		// Insertion order is kept, so criteria reach the ranking as Node, EnterpriseCode,
		// SellerOrganizationCode, BuyerOrganizationCode, SCAC, EquipmentType, then the extended
		// attributes, all with priority 1.
		Map oAttrPriorityMap =  new LinkedHashMap();
		
		boolean bFindBestPrefForLabelFormat = false;
		
		YFCElement labelPrefElem = inDocElem.getChildElement(YFS_Label_PreferenceDBHome.getInstance().getXMLName());
		if (YFCObject.isVoid(labelPrefElem))
			labelPrefElem = YFCDocument.createDocument(YFS_Label_PreferenceDBHome.getInstance().getXMLName()).getDocumentElement();
		
		// Copies given on LabelPreference are placed on the input first, so the later hasAttribute
		// checks keep them instead of preference defaults.
		if (labelPrefElem.hasAttribute("NoOfCopies"))
			inDocElem.setAttribute("NoOfCopies", labelPrefElem.getAttribute("NoOfCopies"));
	
		if (YFCLogUtil.isVerboseEnabled())
			cat.debug("LabelPreferences Element :" + labelPrefElem);
		
		// Ship Node
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE();
		// For example, Node N1 produces ( NODE_KEY = ' ' OR NODE_KEY = 'N1' ) AND; without Node
		// only blank-node records match.
		oPLT.append(" ( NODE_KEY = ' ' ");
		if (!YFCObject.isVoid(labelPrefElem.getAttribute("Node")))
			oPLT.appendOR().appendString("NODE_KEY", "=", labelPrefElem.getAttribute("Node"));
		oPLT.append(" ) AND ");

		// Enterprise code
		oPLT.append(" ( ENTERPRISE_CODE = ' ' ");
		// The priority entries are interleaved with the query text, but only their insertion order
		// matters, not where they sit among the clauses.
		oAttrPriorityMap.put("Node", new Integer(1));
		if (!YFCObject.isVoid(labelPrefElem.getAttribute("EnterpriseCode")))
			oPLT.appendOR().appendString("ENTERPRISE_CODE", "=", labelPrefElem.getAttribute("EnterpriseCode"));
		oPLT.append(" ) AND ");

		// Seller Org code
		oPLT.append(" ( SELLER_ORGANIZATION_CODE = ' ' ");
		oAttrPriorityMap.put("EnterpriseCode", new Integer(1));
		if (!YFCObject.isVoid(labelPrefElem.getAttribute("SellerOrganizationCode")))
			oPLT.appendOR().appendString("SELLER_ORGANIZATION_CODE", "=", labelPrefElem.getAttribute("SellerOrganizationCode"));
		oPLT.append(" ) AND ");

		// Buyer Org code		
		oPLT.append(" ( BUYER_ORGANIZATION_CODE = ' ' ");
		oAttrPriorityMap.put("SellerOrganizationCode", new Integer(1));
		if (!YFCObject.isVoid(labelPrefElem.getAttribute("BuyerOrganizationCode")))
			oPLT.appendOR().appendString("BUYER_ORGANIZATION_CODE", "=", labelPrefElem.getAttribute("BuyerOrganizationCode"));
		oPLT.append(" ) AND ");
		
		// SCAC
		oPLT.append(" ( SCAC = ' ' ");
		oAttrPriorityMap.put("BuyerOrganizationCode", new Integer(1));
		if (!YFCObject.isVoid(labelPrefElem.getAttribute("SCAC")))
			oPLT.appendOR().appendString("SCAC", "=", labelPrefElem.getAttribute("SCAC"));
		oPLT.append(" ) AND ");
		
		// Equipment Type
		oPLT.append(" ( EQUIPMENT_TYPE = ' ' ");
		oAttrPriorityMap.put("SCAC", new Integer(1));
		if (!YFCObject.isVoid(labelPrefElem.getAttribute("EquipmentType")))
			oPLT.appendOR().appendString("EQUIPMENT_TYPE", "=", labelPrefElem.getAttribute("EquipmentType"));
		oPLT.append(" ) ");
			
		// Print Document Id 
		oPLT.appendAND().appendOpenParenthesis().appendString("PRINT_DOCUMENT_ID", "=", inDocElem.getAttribute("PrintDocumentId")).appendCloseParenthesis();
		// The label format filter below uses the input's LabelFormatId attribute, which matches
		// the passed format's id when called from processGetLabelFormat.
		oAttrPriorityMap.put("EquipmentType", new Integer(1));

		// Label Format Id
		if (!YFCObject.isVoid(oInLabelFormat)) {
			oPLT.appendAND().appendOpenParenthesis().appendString("LABEL_FORMAT_ID", "=", inDocElem.getAttribute("LabelFormatId")).appendCloseParenthesis();
			bFindBestPrefForLabelFormat = true;
		}
			
		List oLabelPrefList = YFS_Label_PreferenceDBHome.getInstance().listWithWhere(oCtx, oPLT, Integer.MAX_VALUE);
				
		/**
		 * Filter X_ATTRs 
		 */
		HashMap oXAttrMap = new HashMap();		
		// Extended attributes are not part of the SQL, so they are filtered in memory.
		Set oExtAttrSet = YFS_Label_Preference.getXMLExtendedAttributeNames();
		
		if (!YFCObject.isVoid(oExtAttrSet)){
			// A record is removed when its value differs from the request's value for any extended
			// attribute, so these need an exact match, unlike the blank-or-equal standard columns.
			for (Iterator i=oExtAttrSet.iterator(); i.hasNext();){
				String sAttributeName = (String)i.next();
				oAttrPriorityMap.put(sAttributeName, new Integer(1));							
				for (int k = 0; k < oLabelPrefList.size(); k++) {
					YFS_Label_Preference oLabelPreference = (YFS_Label_Preference)oLabelPrefList.get(k);
					String sAttrValue = labelPrefElem.getAttribute(sAttributeName);
					if (! YFCObject.equals((String)oLabelPreference.getAttrForXMLName(sAttributeName), sAttrValue)) {
						// After a removal, the next record shifts into index k, and the decrement
						// makes the loop check that index again. For example, in [A, B], removing
						// A at k=0 sets k to -1, the loop raises it to 0, and B is then checked.
						oLabelPrefList.remove(oLabelPreference);
						k--;	
					}	
				}
			}
		}
			
		if (oLabelPrefList.size() == 0) {
			if (bFindBestPrefForLabelFormat) {		
				// A missing, zero or negative copy count becomes 1; for example NoOfCopies "0"
				// becomes 1, while "2" is left alone.
				if (YFCObject.isVoid(inDocElem.getAttribute("NoOfCopies")) || inDocElem.getDoubleAttribute("NoOfCopies") <= 0)
					inDocElem.setAttribute("NoOfCopies", 1L);
				return null;
			}

			// With no explicit format and no matching preference, the print document's default
			// label format is the fallback.
			YFCElement tempElem = YFCDocument.createDocument(YFS_Print_DocumentDBHome.getInstance().getXMLName()).getDocumentElement();
			tempElem.setAttribute("PrintDocumentId", inDocElem.getAttribute("PrintDocumentId"));
			YFS_Print_Document oPrintDocument = YFS_Print_DocumentDBHome.getInstance().selectWithKey(oCtx, tempElem);
		
			if (YFCObject.isVoid(oPrintDocument) || YFCObject.isVoid(oPrintDocument.getDefault_Label_Format())) {
				YFCException yex = new YFCException("YCP0180");
				yex.setAttribute("PrintDocumentId", inDocElem.getAttribute("PrintDocumentId"));
				// The request's label preference attributes are copied onto the error to show
				// which criteria found nothing.
				yex.setAttributes(labelPrefElem.getAttributes());
				throw yex;
			}
			return oPrintDocument.getDefault_Label_Format();
		}

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("label pref list size: " + oLabelPrefList.size());
			cat.verbose("AttrPriorty Map size: " + oAttrPriorityMap.size());
		}
		// A single match is used without ranking; its default copy count applies only when no
		// count is already on the input.
		if (oLabelPrefList.size() == 1) {
			YFS_Label_Preference oLabelPref = (YFS_Label_Preference)oLabelPrefList.get(0);
			if (!inDocElem.hasAttribute("NoOfCopies"))
				inDocElem.setAttribute("NoOfCopies", oLabelPref.getDefault_No_Of_Copies());
			// With a passed format the caller ignores the result, so null here does not clear the
			// format.
			if (bFindBestPrefForLabelFormat)
				return null;
			else {
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("The Label Format ID is : " + oLabelPref.getLabel_Format_Id());
				return oLabelPref.getLabel_Format();
			}			
		}

		// Ranking only uses criteria whose attribute is set on the request element; an empty
		// request leaves the order to the sorter.
		YFS_Label_Preference oLabelPref = (YFS_Label_Preference)getBestMatchedRecordForCriteria(oCtx,oAttrPriorityMap,labelPrefElem,oLabelPrefList);
							
		if (oLabelPref != null) {
			if (!inDocElem.hasAttribute("NoOfCopies"))
				inDocElem.setAttribute("NoOfCopies", oLabelPref.getDefault_No_Of_Copies());
			// When a format was passed in, the best preference only supplies the copy count and
			// the passed format is returned.
			if (bFindBestPrefForLabelFormat)
				return oInLabelFormat; 
			return oLabelPref.getLabel_Format();
		}

		// Reached only when ranking returned nothing for a non-empty list.
		return null;				
	}

	
	/**
	 * Returns null when no determinePrinter user exit is configured. Otherwise it passes a copy of
	 * the input element and returns the exit's root element, which must carry a PrinterId or
	 * YCP0181 is thrown. Errors from the exit are rethrown as YFCException with the exit's
	 * property name attached.
	 */
	private YFCElement callUserExitForGetPrinter(YFSContext oCtx, YFCElement inDocElem){
		String sPrinterId=null;
		boolean bUserExitCalled=false;
			
		try {
			cat.beginTimer("determinePrinter");
			/**
			 * Organization code of a nested printer preference; the user exit is looked up without it
			 */
			String organizationCode = "";
			if(!YFCObject.isNull(inDocElem.getChildElement("PrinterPreference")) && !YFCObject.isNull(inDocElem.getChildElement("PrinterPreference").getChildElement("PrinterPreference"))){
				YFCElement printerPreElem = inDocElem.getChildElement("PrinterPreference").getChildElement("PrinterPreference");
				if(printerPreElem.hasAttribute("OrganizationCode")) {
					organizationCode = printerPreElem.getAttribute("OrganizationCode");
				}
			}
			cat.debug("YCPDeterminePrinterUE: Not taking Enterprize Code"); 
			// The exit is looked up with a null organization, so one configured exit serves every
			// organization.
			YCPDeterminePrinterUE oUserExit = (YCPDeterminePrinterUE) YFSUserExitHelper.getUserExit(oCtx, null, "ycp.ue.determinePrinter.class");
			if (YFCObject.isVoid(oUserExit))
				return null;
			// The configured exit is cast to the proxy type to set its default error code; an exit
			// object of another class would fail this cast.
			YSCUserExitProxy proxy = (YSCUserExitProxy)oUserExit;
			proxy.setDefaultErrorCode("YCP0182");
			
			YFCDocument userExitDoc = YFCDocument.createDocument();
			// The exit receives the input element, including the PrinterPreference that now holds
			// the determined PrinterId, imported into a fresh document.
			YFCElement userExitDocElem = userExitDoc.importNode(inDocElem, true);
			userExitDoc.appendChild(userExitDocElem);
			
			if (YFCLogUtil.isVerboseEnabled())
				cat.verbose("<<<<<------ determinePrinter input : " +  userExitDoc.getDocumentElement() );
			Document oDoc = oUserExit.determinePrinter(oCtx.getEnvironment(), userExitDoc.getDocument());
			YFCDocument yfcDoc = YFCDocument.getDocumentFor(oDoc);
			// A missing output or PrinterId in the user exit output raises YCP0181.
			if (YFCObject.isVoid(yfcDoc) || YFCObject.isVoid(yfcDoc.getDocumentElement()) || YFCObject.isVoid(yfcDoc.getDocumentElement().getAttribute("PrinterId"))) {
				// A void PrinterId counts as a missing answer, so an exit cannot clear the
				// printer.
				YFCException yex = new YFCException("YCP0181");
				yex.setAttribute("PrinterId", "");
				throw yex;
			}
			
			YFCElement ueOutElem = yfcDoc.getDocumentElement();
			return ueOutElem;
			
		} catch (YFSUserExitException ex) {
			// Keeps the original exception as the cause and records which user exit property
			// failed.
			YFCException yex = new YFCException(ex, ex.getMessage());
			yex.setAttribute("UserExit", "ycp.ue.determinePrinter.class");				
			throw yex;
		} finally {
			cat.endTimer("determinePrinter");
		}
		
	}
	
	/**
	 * Looks up the determineLabelFormat exit for the enterprise code on the LabelPreference child,
	 * using a blank code when absent. With no exit configured it returns null. Otherwise the
	 * exit's root element must carry LabelFormatId or YCP0183 is thrown, and exit errors are
	 * wrapped as YFCException.
	 */
	private YFCElement callUserExitForGetLabelFormat(YFSContext oCtx, YFCElement inDocElem){
		String sLabelFormatId=null;
		YFCElement retElem = null;
		
		try {
			cat.beginTimer("determineLabelFormat");
			
			/**
			 * Getting Enterprise code to call user exit 
			 */
			String eCode = "";
			
			cat.debug("YCPDetermineLabelFormatUE: Document Element" + inDocElem);
			if(!YFCObject.isNull(inDocElem.getChildElement("LabelPreference"))){
				YFCElement labelPreElem = inDocElem.getChildElement("LabelPreference");
				if(labelPreElem.hasAttribute("EnterpriseCode")) {
					 eCode = labelPreElem.getAttribute("EnterpriseCode");
				}
			}
			cat.debug("YCPDetermineLabelFormatUE: Enterprise Code" + eCode);
			YCPDetermineLabelFormatUE oUserExit = (YCPDetermineLabelFormatUE) YFSUserExitHelper.getUserExit(oCtx, eCode, "ycp.ue.determineLabelFormat.class");
		
			// A missing exit is not an error here; retElem stays null and getLabelFormat keeps its
			// own result.
			if(!YFCObject.isVoid(oUserExit)){
			
				YSCUserExitProxy proxy = (YSCUserExitProxy)oUserExit;
				proxy.setDefaultErrorCode("YCP0184");
				
				YFCDocument userExitDoc = YFCDocument.createDocument();
				// The input, already holding the determined LabelFormatId and NoOfCopies, is
				// imported into a new document for the exit.
				YFCElement userExitDocElem = userExitDoc.importNode(inDocElem, true);
				userExitDoc.appendChild(userExitDocElem);
				
					
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("<<<<<------ determineLabelFormat input : " +  userExitDoc.getDocumentElement());
				Document outputDoc = oUserExit.determineLabelFormat(oCtx.getEnvironment(), userExitDoc.getDocument());
				YFCDocument outDoc = YFCDocument.getDocumentFor(outputDoc);
					
				// A missing output or one without LabelFormatId raises YCP0183.
				if (YFCObject.isVoid(outDoc) || YFCObject.isVoid(outDoc.getDocumentElement()) || YFCObject.isVoid(outDoc.getDocumentElement().getAttribute("LabelFormatId"))) {
					YFCException yex = new YFCException("YCP0183");
					yex.setAttribute("LabelFormatId", sLabelFormatId);
					throw yex;
				}
				retElem = outDoc.getDocumentElement();
			}
			
		} catch (YFSUserExitException ex) {
			// Keeps the exit's exception as the cause and names the exit property, as in the
			// printer exit.
			YFCException yex = new YFCException(ex, ex.getMessage());
			yex.setAttribute("UserExit", "ycp.ue.determineLabelFormat.class");				
			throw yex;
		} finally {
			cat.endTimer("determineLabelFormat");
		}
		return retElem;
	}	
	
	/**
	 * 	Ranks the preference records by the given attribute priorities and returns the best match, or null.
	 */
	private YFCEntity getBestMatchedRecordForCriteria(YFSContext oCtx, Map oAttributeMap, YFCElement preferenceElem, List oPreferenceDBList) {     
		
		// One criterion is built per attribute that has a value on the preference element; its
		// possible values are that value followed by a blank. Attributes missing from the element
		// add no criterion. The records are sorted by YCPBestMatch with YCPMatchEvaluatorImpl and
		// the first is returned, or null when the sorted list is empty.
		List oCriteriaList = new ArrayList();
			
		for (Iterator i=oAttributeMap.keySet().iterator(); i.hasNext();) {
			String sAttributeName = (String)i.next();
			int nAttributePriority = ((Integer)oAttributeMap.get(sAttributeName)).intValue();			
			if (YFCLogUtil.isVerboseEnabled())
				cat.verbose("The Attribute Name is : " + sAttributeName + " Priority : " + nAttributePriority);
			// Skipping void attributes means a request without, say, UsergroupId does not rank
			// records by group at all.
			if (YFCObject.isVoid(preferenceElem.getAttribute(sAttributeName)))
				continue;
			YCPBestMatchCriteria oAttributeCriteria  = new YCPBestMatchCriteria();
			oAttributeCriteria.setAttributePriority(nAttributePriority);	
			oAttributeCriteria.setAttributeName(sAttributeName);		
			if (!YFCObject.isVoid(preferenceElem.getAttribute(sAttributeName))) {
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("Appending Possible Values : " + preferenceElem.getAttribute(sAttributeName));
				oAttributeCriteria.appendPossibleValues(preferenceElem.getAttribute(sAttributeName));
			}					
			// The blank is listed after the specific value, so both exact records and records left
			// blank for that attribute qualify as candidates.
			oAttributeCriteria.appendPossibleValues(" ");			
			oCriteriaList.add(oAttributeCriteria);
		}
	
		YCPMatchEvaluator eval = new YCPMatchEvaluatorImpl();
		YCPBestMatch oBestMatch = new YCPBestMatch();
		oBestMatch.setMatchEvaluator(eval);
		List oSortedList = oBestMatch.getSortedListForBestMatchCriteria(oPreferenceDBList, oCriteriaList);
		if(oSortedList!=null && oSortedList.size()>0)
			return (YFCEntity)oSortedList.get(0);
		return null;	
	}
	
	private YFCDocument getOutputXML(YFSContext oCtx, String sAPIName, YFCDocument inDoc, YFCEntity oEntity, Integer oNoOfCopies) {
			
		// The output document uses the context's locale.
		YFCDocument outDoc = YFCDocument.createDocument(oCtx.getYFCLocale());
		
		/**
		 * Getting Template from template manager 
		 */			
		YFCDocument templateDoc = null;
		// The template for the API name may be null, in which case every entity attribute is
		// written and both extra attributes below are added.
		templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, sAPIName, inDoc, null);
		YFCElement templateElem = ((templateDoc != null)? templateDoc.getDocumentElement() : null);			
		// Entities other than YFS_DeviceImpl are written under the label format element name.
		String elementName = YFS_Label_FormatDBHome.getInstance().getXMLName();				
		if(oEntity instanceof YFS_DeviceImpl){
			elementName="Printer";
			if (YFCLogUtil.isVerboseEnabled()) cat.verbose("The Entity is " + oEntity);
			// Entity attributes use device names, so template names are translated before getXML,
			// and the output is translated back afterwards.
			if (templateElem != null)
				massagePrinterTemplateElement(templateElem);
			if (YFCLogUtil.isVerboseEnabled()) cat.verbose("The Template Elem is " + templateElem);
		}
		YFCElement outElem = oEntity.getXML(outDoc, templateElem, elementName);
		
		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose("The Output Element : " +outElem.getString());
		
		// Checked by element name, so only printer output gets its attributes renamed back.
		if(YFCObject.equals(outElem.getNodeName(),"Printer")){
			massagePrinterElement(outElem);
		
		}
		// A template limits output: NoOfCopies and PrintDocumentId are added only when it lists
		// them, or when there is no template.
		if (!YFCObject.isVoid(oNoOfCopies) && (templateElem == null || templateElem.hasAttribute("NoOfCopies")))
			outElem.setAttribute("NoOfCopies", oNoOfCopies.intValue());
		if (templateElem == null || templateElem.hasAttribute("PrintDocumentId"))				
			outElem.setAttribute("PrintDocumentId", inDoc.getDocumentElement().getAttribute("PrintDocumentId"));				
			
		outDoc.appendChild(outElem);
		
		return outDoc;
	}
	
	/**
	 * Renames device attributes of the output to their printer names and moves the device params under PrinterParams.
	 */
	private void massagePrinterElement(YFCElement outElem){
		// For example, DeviceId P1 becomes PrinterId P1, and DeviceSubType becomes PrinterType.
		// The DeviceParamsXML attribute is dropped, and the first element inside a DeviceParamsXML
		// child is moved under a new PrinterParams child. PrinterParams is created even when there
		// are no params.
		if(outElem.hasAttribute("DeviceId")) {
			outElem.setAttribute("PrinterId",outElem.getAttribute("DeviceId"));
			outElem.removeAttribute("DeviceId");
		}
		
		if(outElem.hasAttribute("DeviceSubType")) {
			outElem.setAttribute("PrinterType",outElem.getAttribute("DeviceSubType"));
			outElem.removeAttribute("DeviceSubType");
		}
		
		// The template translation sets DeviceParamsXML as an attribute, so it can appear here as
		// an attribute as well as a child element.
		if(outElem.hasAttribute("DeviceParamsXML"))
			outElem.removeAttribute("DeviceParamsXML");
		
		YFCElement printerParamsElem = outElem.createChild("PrinterParams");
		YFCElement deviceParamsElem = outElem.getChildElement("DeviceParamsXML");
		  
		if (deviceParamsElem != null) {
			// Only the first child element of DeviceParamsXML is carried over; any others are
			// dropped with the removed element.
			printerParamsElem.importNode(deviceParamsElem.getFirstChildElement());
			outElem.removeChild(deviceParamsElem);
		}		
	}
	
	/**
	 * Translates printer attribute names of the template to the device names used by the entity.
	 */
	private void massagePrinterTemplateElement(YFCElement templateElem){
		// The template names printer fields; empty device-named attributes are put in their place
		// so getXML writes those device fields.
		if(templateElem.hasAttribute("PrinterId")) {
			templateElem.setAttribute("DeviceId","");
			templateElem.removeAttribute("PrinterId");
		}
		
		if(templateElem.hasAttribute("PrinterType")){
			templateElem.setAttribute("DeviceSubType","");
			templateElem.removeAttribute("PrinterType");
		}
		
		YFCElement printerParamsElem = templateElem.getChildElement("PrinterParams");
		if(printerParamsElem!=null){
			// Both the attribute and a DeviceParamsXML child are added, so the params are written
			// out. PrinterParams is removed only when it has an Attributes child to copy.
			templateElem.setAttribute("DeviceParamsXML","");
			YFCElement newTemplateParamsElem = templateElem.createChild("DeviceParamsXML");
			YFCElement attrsElem = printerParamsElem.getChildElement("Attributes");
			if(attrsElem!=null){
				newTemplateParamsElem.importNode(attrsElem.cloneNode(true));
				templateElem.removeChild(printerParamsElem);
			}
		}		
		
	}
	
	/**
	 * API Input validation logic is placed here.
	 * @param oCtx
	 * @param inDoc
	 * @param sRootNodeName
	 */
	private void validateInputXML(YFSContext oCtx, YFCDocument inDoc, String sRootNodeName){
		// 1. Check for Null
		if (inDoc == null || inDoc.getDocumentElement() == null)
			throw new YFCException("YCP0042");

		// 2. Check for Incorrect Root Node.
		if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(), sRootNodeName)) {
			// A wrong root gives the same YCP0042 code as a null document, with the expected and
			// found names attached under localized attribute names.
			YFCException yex = new YFCException("YCP0042");
			yex.setAttribute(YFSSystem.getString(oCtx, "Expected_Node"), sRootNodeName);
			yex.setAttribute(YFSSystem.getString(oCtx, "Found_Node"), inDoc.getDocumentElement().getTagName());
			throw yex;
		}
	}
	
	private void validatePrintDocumentId(YFSContext oCtx, YFCElement inDocElem){
		// A void id fails with YCP0046 before any query is made.
		if (YFCObject.isVoid(inDocElem.getAttribute("PrintDocumentId"))) {
			YFCException yex = new YFCException("YCP0046");
			yex.setAttribute("PrintDocumentId", inDocElem.getAttribute("PrintDocumentId"));
			throw yex;
		}
		
		YFCElement queryElem = YFCDocument.createDocument(YFS_Print_DocumentDBHome.getInstance().getXMLName()).getDocumentElement();
		queryElem.setAttribute("PrintDocumentId", inDocElem.getAttribute("PrintDocumentId"));
		YFS_Print_Document oPrintDocument = YFS_Print_DocumentDBHome.getInstance().selectWithKey(oCtx, queryElem);
		// An id with no print document record fails with YCP0185, so later lookups can rely on the
		// document existing.
		if(YFCObject.isVoid(oPrintDocument)) {
			YFCException yex = new YFCException("YCP0185");
			yex.setAttribute("PrintDocumentId", inDocElem.getAttribute("PrintDocumentId"));
			throw yex;
		}
	}
	
	private void validatePrinterPreference(YFSContext oCtx, YFCElement printerPrefElem){
		// A missing PrinterPreference element fails with YFS10198, which lets processGetPrinter
		// read it without a null check.
		if (YFCObject.isNull(printerPrefElem)) {
			YFCException yex = new YFCException("YFS10198");
			yex.setAttribute("PrinterPreference", "");
			throw yex;
		}
		
		// At least one of OrganizationCode or PrinterId is required; for example a preference with
		// only WorkStationId fails with YCP0046.
		if (YFCObject.isVoid(printerPrefElem.getAttribute("OrganizationCode")) && YFCObject.isVoid(printerPrefElem.getAttribute("PrinterId"))) {
			YFCException yex = new YFCException("YCP0046");
			yex.setAttribute("OrganizationCode", printerPrefElem.getAttribute("OrganizationCode"));
			yex.setAttribute("PrinterId", printerPrefElem.getAttribute("PrinterId"));
			throw yex;
		}
		
		// The organization is checked only when given, so a request with only a PrinterId skips
		// this check.
		if (!YFCObject.isVoid(printerPrefElem.getAttribute("OrganizationCode"))) {
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", printerPrefElem.getAttribute("OrganizationCode"));
			int count = YFS_OrganizationDBHome.getInstance().countWithWhere(oCtx, oPLT);

			// A count of zero means the organization code does not exist, which fails with
			// YCP0040.
			if(count==0) {
				YFCException yex = new YFCException("YCP0040");
				yex.setAttribute("OrganizationCode", printerPrefElem.getAttribute("OrganizationCode"));
				throw yex;				
			}
		}
	}	

}
