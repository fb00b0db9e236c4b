/*
 * Turns one order release at a ship node into a series of fixed-width text records and inserts
 * each one as a row in a download interface table. InsertShipAdviceInWMS drives the run. It loads
 * the order header, bill-to and ship-to, checks whether the ship node and ship-to countries
 * differ, and then writes records in a set order: header, optional mark-for address, bill-to
 * address, optional name records, header instructions, and for each release line a detail record
 * followed by that line's instructions and kit components. Each make...InDCSFormat method builds
 * one record into a StringHolder. When a user exit is configured, callUE may append text to that
 * record before it is inserted. RPAD forces every field to its fixed width so that column
 * positions line up. All rows from one call share one timestamp and one base sequence number, and
 * each row gets its own counter from 1 to 99999.
 */
package com.pelmevel.omp.business.order.send;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSOrderReleaseLineStruct;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.dblaypgm.YFS_Infc_Dnld_Tab_1;
import com.pelmevel.yfs.dblaypgm.YFS_Infc_Dnld_Tab_1DBHome;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeSendShipAdviceToWMSUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.List;

import org.omg.CORBA.StringHolder;

/**
 * Formats one ship advice into interface rows. The literals and error constants come from the two
 * implemented interfaces. Apart from instrseq and the sequence field, state lives in locals of
 * InsertShipAdviceInWMS.
 */
public class YFSShipmentAdviceAdapter_DCS implements YFSErrors,
		YFSAPILiterals {
	/**
	 * One logger is shared by all instances. Every builder method uses it for begin/end timers
	 * and, when verbose logging is on, for a dump of its parameters.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSShipmentAdviceAdapter_DCS.class);

	/**
	 * Passed as the target file name to every YFSBusinessCommon.logDebugMessage call in this
	 * class.
	 */
	private static final String sDebugFileName = "";

	/**
	 * Person-info type codes passed to makeSAAddrInDCSFormat as PIType. That method writes the
	 * address record prefix and the FT/BT type code only for MARKFOR and BILLTO.
	 */
	private final int SHIPTO = 0;

	private final int BILLTO = 1;

	private final int CONTACT = 2;

	private final int MARKFOR = 3;

	/**
	 * Instance field, so it keeps its value from one call to the next on the same object. The
	 * header instruction loop sets it to the header instruction count, and each line instruction
	 * then adds one.
	 */
	int instrseq = 0;

	private long _lCurrentSeqNo = 0;

	public YFSShipmentAdviceAdapter_DCS() {
	}

	private static final String _className = "YFSShipmentAdviceAdapter_DCS";

	/**
	 * 
	 * @param oEnv
	 *            A <code>YFSContext</code> Object.
	 * @param st_ShpAdvice
	 *            A <code>YFS_ShipAdvice_struct</code> Object.
	 * @exception YFCException
	 *                Thrown as and when required by the system.
	 * 
	 *        Formats the Shipment Advice in DCS specific format and inserts
	 *        the records into the order download interface table.
	 */

	public void InsertShipAdviceInWMS(YFSContext oEnv,
			YFS_ShipAdvice_struct st_ShpAdvice) throws YFCException {

		// The timer started here is closed by endTimer at the end of this method on a normal
		// return.
		cat.beginTimer("InsertShipAdviceInWMS");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :"
					+ YFCLogUtil.toString(st_ShpAdvice));
		}

		// Each holder is a reusable output buffer. A make...InDCSFormat call overwrites its value,
		// callUE may append to it, and the value is then inserted as one row.
		StringHolder SAHdrStr = new StringHolder();
		StringHolder SALineStr = new StringHolder();
		StringHolder instructStr = new StringHolder();
		StringHolder BOMStr = new StringHolder();

		// Mark-for and bill-to use separate holders, so each address record is built from a fresh
		// value.
		StringHolder addrStrMarkFor = new StringHolder();
		StringHolder addrStrBillTo = new StringHolder();
		StringHolder nameStr = new StringHolder();

		// These stay empty for header instructions, so those records carry blank line-number
		// fields. Inside the line loops they are set from the current order line for every
		// instruction and kit component.
		String PrimeLineNo = "";
		String SubLineNo = "";

		// Working values for name records: record name code, value code and three reference
		// fields. They are reassigned before each name record is built.
		String sName = "";
		String sValue = "";
		String sRefFld1 = "";
		String sRefFld2 = "";
		String sRefFld3 = "";

		YFCDate tmpDate = null;

		// Becomes true only when both the ship node address and the ship-to have a non-empty
		// country and the two countries differ. It controls the import and export name records
		// further down.
		boolean isInternational = false;

		// Created before the bill-to lookup so that, if that lookup throws and is only logged,
		// hPerson still holds the object from newInstance when the bill-to record is built.
		YFS_Person_Info hPerson = YFS_Person_Info
				.newInstance(oEnv);

		YFSOrderReleaseLineStruct oOrderReleaseLineStruct = null;
		YFS_Order_Line oOrderLine = null;
		YFS_Order_Line oTmpOrderLine = null;
		// Read once so that every row inserted for this ship advice carries the same transaction
		// timestamp.
		YFCDate timeStamp = oEnv.getDBDate();
		// seqNo1 is the per-ship-node base and seqNo2 is the per-record counter. seqNo2 is
		// post-incremented on every insert, so the header is always record 1.
		// InsertDCSOrdDnldinfc_dnld_tab_1 combines the two into one key.
		long seqNo1 = 0;
		long seqNo2 = 1;

		// The first release line is read without a size check, so an empty line list fails here.
		// Its order line is used only for the import licence fields of the import name record.
		List colOrderReleaseLineStruct = st_ShpAdvice.colOrderLines;
		oOrderReleaseLineStruct = (YFSOrderReleaseLineStruct) colOrderReleaseLineStruct
				.get(0);
		oTmpOrderLine = oOrderReleaseLineStruct.orderReleaseLine;

		// Ship-to is fetched once. Here it is used for the country comparison and for the
		// consignee phone record, and both uses check it for null.
		YFS_Person_Info oShipTo = st_ShpAdvice.oOrderRelease
				.getShipTo(oEnv, false);

		// chk whether international
		String sShipNodeAdrsKey = st_ShpAdvice.oShipNode
				.getShip_Node_Address_Key();
		// The country comparison runs only when the ship node has an address key and the person
		// lookup for that key returns a record.
		if (!YFCUtils.isVoid((sShipNodeAdrsKey))) {
			YFS_Person_Info oShipNodeAdrs = YSCFactory
					.getInstance().getPersonInfo(oEnv, sShipNodeAdrsKey,
							st_ShpAdvice.oShipNode.getTableName());
			if (oShipNodeAdrs != null) {
				if (oShipTo != null) {
					if (!YFCUtils.isVoid(oShipNodeAdrs.getCountry())
							&& !YFCUtils.isVoid(oShipTo.getCountry())) {
						if (!YFCUtils.equals(oShipNodeAdrs.getCountry(),
								(oShipTo.getCountry()))) {
							isInternational = true;
						}
					}
				}
			}
		}

		// A lookup failure is rethrown with the order header key attached. The header is needed
		// for the bill-to key, user exit parameters, payment rule and taxpayer id.
		YFS_Order_Header oHeader = null;
		try {
			oHeader = YFS_Order_HeaderDBHome
					.getInstance().selectWithPKForUpd(oEnv,
							st_ShpAdvice.oOrderRelease.getOrder_Header_Key());
		} catch (YFCException ex) {
			YFCException yex = new YFCException(ex,
					"Get order header failure");
			yex.setAttribute("ORDER_HEADER_KEY", st_ShpAdvice.oOrderRelease
					.getOrder_Header_Key());
			throw yex;
		}

		try {
			// A failed bill-to lookup only prints a stack trace and processing continues. The
			// bill-to record is then built from whatever hPerson holds.
			hPerson = YSCFactory
					.getInstance().getPersonInfo(oEnv,
							oHeader.getBill_To_Key(),
							YFS_Order_Header.getTableCode());
		} catch (YFCException ex) {
			ex.printStackTrace();
		}
		// Order number and release number are repeated in the prefix of every record after the
		// header.
		String sShipNode = st_ShpAdvice.oShipNode.getShip_Node();
		String SANo = st_ShpAdvice.oOrderRelease.getSales_Order_No();
		String RelNo = String.valueOf(st_ShpAdvice.oOrderRelease
				.getRelease_No());

		// next sequence number for this ship node
		seqNo1 = GetNextDBSeqNo(oEnv, sShipNode);

		// These user exit parameters are set before the exit is looked up and called for any
		// record.
		oEnv.setUEParam("DocumentType", oHeader.getDocument_Type());
		oEnv.setUEParam("EnterpriseCode", oHeader.getEnterprise_Key());
		// try to lookup the UE
		YFSBeforeSendShipAdviceToWMSUE ue = (YFSBeforeSendShipAdviceToWMSUE) oEnv
				.getUserExit("yfs.ue.beforeSendShipAdviceToWMS.class");

		// The header record is always built and inserted first, taking counter value 1.
		makeSAHdrInDCSFormat(oEnv, st_ShpAdvice, SAHdrStr, hPerson, sShipNode,
				oHeader);

		// The user exit runs once per record only when one is configured. It receives a small XML
		// description of the record and can append data to it.
		if (ue != null) {
			YFCDocument inDoc = getUEInputForHeader(oEnv, st_ShpAdvice);
			callUE(oEnv, ue, inDoc, SAHdrStr);
		}

		YFSBusinessCommon
				.logDebugMessage(oEnv, sDebugFileName,
						"**************HEADER*******************\n"
								+ SAHdrStr);

		// Insert failures are wrapped as YFS10079 with the ship node key. The same pattern repeats
		// for every record type up to the line loop.
		try {
			InsertDCSOrdDnldinfc_dnld_tab_1(oEnv, sShipNode, SAHdrStr.value,
					timeStamp, seqNo1, seqNo2++);

		} catch (YFCException ex) {
			YFCException yex = new YFCException(ex,
					"YFS10079");
			yex.setAttribute("SHIP_NODE_KEY", sShipNode);
			throw yex;
		}

		// output Mark For address
		if (!YFCUtils.isVoid(st_ShpAdvice.oOrderRelease.getMark_For_Key())) {
			// The mark-for record is written, and uses up a counter value, only when the release
			// has a mark-for key and the person object is found.
			YFS_Person_Info oPerson = st_ShpAdvice.oOrderRelease
					.getMarkFor(oEnv, false);

			if (oPerson != null) {

				makeSAAddrInDCSFormat(oPerson, SANo, RelNo, MARKFOR,
						addrStrMarkFor, sShipNode);

				if (ue != null) {
					YFCDocument inDoc = getUEInputForAddress(oEnv, st_ShpAdvice,
							"FT");
					callUE(oEnv, ue, inDoc, addrStrMarkFor);
				}
				YFSBusinessCommon.logDebugMessage(oEnv, sDebugFileName,
						"\n**************MARKFOR*******************\n", "a+");
				YFSBusinessCommon.logDebugMessage(oEnv, sDebugFileName,
						addrStrMarkFor + "\n", "a+");
				try {
					InsertDCSOrdDnldinfc_dnld_tab_1(oEnv, sShipNode,
							addrStrMarkFor.value, timeStamp, seqNo1,
							seqNo2++);
				} catch (YFCException ex) {
					YFCException yex = new YFCException(ex,
							"YFS10079");
					yex.setAttribute("SHIP_NODE_KEY", sShipNode);
					throw yex;
				}

			}
		}

		// output Bill To address

		makeSAAddrInDCSFormat(hPerson, SANo, RelNo, BILLTO, addrStrBillTo,
				sShipNode);

		// Unlike mark-for, the bill-to address record is always written, even when hPerson holds
		// no real data.
		if (ue != null) {
			YFCDocument inDoc = getUEInputForAddress(oEnv, st_ShpAdvice,
					"BT");
			callUE(oEnv, ue, inDoc, addrStrBillTo);
		}
		YFSBusinessCommon.logDebugMessage(oEnv, sDebugFileName,
				"\n**************BILLTO*******************\n", "a+");
		YFSBusinessCommon.logDebugMessage(oEnv, sDebugFileName,
				addrStrBillTo + "\n", "a+");

		try {
			InsertDCSOrdDnldinfc_dnld_tab_1(oEnv, sShipNode,
					addrStrBillTo.value, timeStamp, seqNo1, seqNo2++);
		} catch (YFCException ex) {
			YFCException yex = new YFCException(ex,
					"YFS10079");
			yex.setAttribute("SHIP_NODE_KEY", sShipNode);
			throw yex;
		}

		// Name record For COD
		if (YFCUtils.equals(oHeader.getPayment_Rule_Id(), "COD")) {

			// prepare name
			sName = "100";
			// Written only when the header payment rule is exactly "COD". Name code 100 and value
			// code 103 are sent with "COD" as the first reference field and single blanks as the
			// other two, which RPAD widens to 40 characters each.
			sValue = "103";
			sRefFld1 = "COD";
			sRefFld2 = " ";
			sRefFld3 = " ";

			makeSANameInDCSFormat(oEnv, SANo, RelNo, sShipNode, nameStr, sName,
					sValue, sRefFld1, sRefFld2, sRefFld3);
			if (ue != null) {
				YFCDocument inDoc = getUEInputForName(oEnv, st_ShpAdvice,
						sName, sValue);
				callUE(oEnv, ue, inDoc, nameStr);
			}
			YFSBusinessCommon
					.logDebugMessage(oEnv, sDebugFileName,
							"**************Name Record For COD *******************\n"
									+ nameStr);
			try {
				InsertDCSOrdDnldinfc_dnld_tab_1(oEnv, sShipNode,
						nameStr.value, timeStamp, seqNo1, seqNo2++);
			} catch (YFCException ex) {
				YFCException yex = new YFCException(ex,
						"YFS10079");
				yex.setAttribute("SHIP_NODE_KEY", sShipNode);
				throw yex;
			}
			// Cleared after each insert. The next makeSANameInDCSFormat call rebuilds the value
			// from the warehouse field onward in any case.
			nameStr.value = "";
		}

		// Name Record For Consignee Phone
		if (oShipTo != null && !YFCUtils.isVoid(oShipTo.getDay_Phone())) {
			// The consignee phone record needs a ship-to with a non-empty day phone. That phone is
			// the first reference field, under name 300 and value 301.
			sName = "300";
			sValue = "301";
			sRefFld1 = oShipTo.getDay_Phone();
			sRefFld2 = " ";
			sRefFld3 = " ";
			makeSANameInDCSFormat(oEnv, SANo, RelNo, sShipNode, nameStr, sName,
					sValue, sRefFld1, sRefFld2, sRefFld3);
			if (ue != null) {
				YFCDocument inDoc = getUEInputForName(oEnv, st_ShpAdvice,
						sName, sValue);
				callUE(oEnv, ue, inDoc, nameStr);
			}
			YFSBusinessCommon
					.logDebugMessage(oEnv, sDebugFileName,
							"**************Name Record For Consignee Phone*******************\n"
									+ nameStr);
			try {
				InsertDCSOrdDnldinfc_dnld_tab_1(oEnv, sShipNode,
						nameStr.value, timeStamp, seqNo1, seqNo2++);
			} catch (YFCException ex) {
				YFCException yex = new YFCException(ex,
						"YFS10079");
				yex.setAttribute("SHIP_NODE_KEY", sShipNode);
				throw yex;
			}
			nameStr.value = "";
		}

		// Name Record For Import information
		if (isInternational) {
			// Import data: taxpayer id from the order header, and licence number and expiry date
			// from the first release line's order line. A null expiry date becomes an empty
			// string, which RPAD turns into 40 blanks.
			sName = "400";
			sValue = "402";
			sRefFld1 = oHeader.getTaxpayer_Id();
			sRefFld2 = (oTmpOrderLine.getImport_License_No());
			tmpDate = oTmpOrderLine.getImport_License_Exp_Date();
			if (tmpDate != null) {
				sRefFld3 = tmpDate.toString();
			} else {
				sRefFld3 = "";
			}
			makeSANameInDCSFormat(oEnv, SANo, RelNo, sShipNode, nameStr, sName,
					sValue, sRefFld1, sRefFld2, sRefFld3);
			if (ue != null) {
				YFCDocument inDoc = getUEInputForName(oEnv, st_ShpAdvice,
						sName, sValue);
				callUE(oEnv, ue, inDoc, nameStr);
			}
			YFSBusinessCommon
					.logDebugMessage(oEnv, sDebugFileName,
							"**************Name Record For Import Information*******************\n"
									+ nameStr);
			try {
				InsertDCSOrdDnldinfc_dnld_tab_1(oEnv, sShipNode,
						nameStr.value, timeStamp, seqNo1, seqNo2++);
			} catch (YFCException ex) {
				YFCException yex = new YFCException(ex,
						"YFS10079");
				yex.setAttribute("SHIP_NODE_KEY", sShipNode);
				throw yex;
			}
			nameStr.value = "";
		}

		// Name Record For Export information of the ship node
		if (isInternational) {
			// The export record uses the ship node's export taxpayer id, licence number and expiry
			// date under name 400 and value 401. It is written only for international shipments,
			// right after the import record.
			sName = "400";
			sValue = "401";
			sRefFld1 = st_ShpAdvice.oShipNode.getExport_Taxpayer_Id();
			sRefFld2 = st_ShpAdvice.oShipNode.getExport_License_No();
			tmpDate = st_ShpAdvice.oShipNode.getExport_License_Exp_Date();
			if (tmpDate != null) {
				sRefFld3 = tmpDate.toString();
			} else {
				sRefFld3 = "";
			}
			makeSANameInDCSFormat(oEnv, SANo, RelNo, sShipNode, nameStr, sName,
					sValue, sRefFld1, sRefFld2, sRefFld3);
			if (ue != null) {
				YFCDocument inDoc = getUEInputForName(oEnv, st_ShpAdvice,
						sName, sValue);
				callUE(oEnv, ue, inDoc, nameStr);
			}
			YFSBusinessCommon
					.logDebugMessage(oEnv, sDebugFileName,
							"**************Name Record For Import Information*******************\n"
									+ nameStr);
			try {
				InsertDCSOrdDnldinfc_dnld_tab_1(oEnv, sShipNode,
						nameStr.value, timeStamp, seqNo1, seqNo2++);
			} catch (YFCException ex) {
				YFCException yex = new YFCException(ex,
						"YFS10079");
				yex.setAttribute("SHIP_NODE_KEY", sShipNode);
				throw yex;
			}
			nameStr.value = "";
		}

		// Instructions records
		for (int iCount = 0; iCount < st_ShpAdvice.aHeaderInstrDtl.size(); iCount++) {
			// Header instructions are numbered 1, 2, 3... in the record's sequence field by their
			// position in the list, not by their stored sequence number.
			YFS_Instruction_Detail oInstr = (YFS_Instruction_Detail) st_ShpAdvice.aHeaderInstrDtl
					.get(iCount);

			makeSAInstructInDCSFormat(oInstr, SANo, RelNo, PrimeLineNo,
					SubLineNo, iCount + 1, instructStr, sShipNode);

			if (ue != null) {
				YFCDocument inDoc = getUEInputForInstructionsHeader(oEnv,
						st_ShpAdvice, oInstr);
				callUE(oEnv, ue, inDoc, instructStr);
			}

			// After this loop, instrseq equals the number of header instructions, and line
			// instructions continue counting from there.
			instrseq = iCount + 1;

			YFSBusinessCommon
					.logDebugMessage(
							oEnv,
							sDebugFileName,
							"\n**************INSTRUCTION, iCount, *******************\n",
							"a+");
			YFSBusinessCommon.logDebugMessage(oEnv, sDebugFileName,
					instructStr + "\n", "a+");
			try {
				InsertDCSOrdDnldinfc_dnld_tab_1(oEnv, sShipNode,
						instructStr.value, timeStamp, seqNo1, seqNo2++);
			} catch (YFCException ex) {
				YFCException yex = new YFCException(ex,
						"YFS10079");
				yex.setAttribute("SHIP_NODE_KEY", sShipNode);
				throw yex;
			}

			instructStr.value = "";
		}

		// Line detail record
		for (int iCount = 0; iCount < colOrderReleaseLineStruct.size(); iCount++) {

			// For each release line, the rows are written in this order: detail, then that line's
			// instructions, then its kit components. Their counter values are therefore contiguous
			// for each line.
			oOrderReleaseLineStruct = (YFSOrderReleaseLineStruct) colOrderReleaseLineStruct
					.get(iCount);
			oOrderLine = oOrderReleaseLineStruct.orderReleaseLine;

			makeSALineInDCSFormat(oEnv, oOrderReleaseLineStruct, SANo, RelNo,
					SALineStr, sShipNode);

			if (ue != null) {
				YFCDocument inDoc = getUEInputForLine(oEnv, st_ShpAdvice,
						oOrderLine);
				callUE(oEnv, ue, inDoc, SALineStr);
			}
			YFSBusinessCommon.logDebugMessage(oEnv, sDebugFileName,
					"\n**************LINE, iCount, *******************\n",
					"a+");
			YFSBusinessCommon.logDebugMessage(oEnv, sDebugFileName,
					SALineStr + "\n", "a+");

			try {
				InsertDCSOrdDnldinfc_dnld_tab_1(oEnv, sShipNode,
						SALineStr.value, timeStamp, seqNo1, seqNo2++);
			} catch (YFCException ex) {
				// Failures from the line loop are wrapped as YFS10000, not YFS10079, with the ship
				// node key attached.
				YFCException yex = new YFCException(ex,
						"YFS10000");
				yex.setAttribute("SHIP_NODE_KEY", sShipNode);
				throw yex;
			}

			// process Instructions records
			List aLineInstrDtl = oOrderLine.getInstructions(oEnv,
					false);
			// Line instruction numbering in the record restarts at 1 for every order line, because
			// iCount1 + 1 is passed as SeqNo.
			for (int iCount1 = 0; iCount1 < aLineInstrDtl.size(); iCount1++) {
				PrimeLineNo = String.valueOf(oOrderLine.getPrime_Line_No());
				SubLineNo = String.valueOf(oOrderLine.getSub_Line_No());
				YFS_Instruction_Detail oInstr = (YFS_Instruction_Detail) aLineInstrDtl
						.get(iCount1);

				instrseq++;

				makeSAInstructInDCSFormat(oInstr, SANo, RelNo, PrimeLineNo,
						SubLineNo, iCount1 + 1, instructStr, sShipNode);

				if (ue != null) {
					YFCDocument inDoc = getUEInputForInstructionsLine(oEnv,
							st_ShpAdvice, oOrderLine, oInstr);
					callUE(oEnv, ue, inDoc, instructStr);
				}
				YFSBusinessCommon
						.logDebugMessage(
								oEnv,
								sDebugFileName,
								"\n**************LINE INSTRUCT, iCount1, *******************\n",
								"a+");
				YFSBusinessCommon.logDebugMessage(oEnv, sDebugFileName,
						instructStr + "\n", "a+");
				try {
					InsertDCSOrdDnldinfc_dnld_tab_1(oEnv, sShipNode,
							instructStr.value, timeStamp, seqNo1, seqNo2++);

				} catch (YFCException ex) {
					YFCException yex = new YFCException(ex,
							"YFS10000");
					yex.setAttribute("SHIP_NODE_KEY", sShipNode);
					throw yex;
				}
				instructStr.value = "";
			}

			// Bill Of Materials record
			List aKitLines = oOrderLine.getKitLines(oEnv, false);
			// Kit component records use the parent line's prime and sub line numbers and are
			// numbered 1, 2, 3... within that line.
			for (int iCount1 = 0; iCount1 < aKitLines.size(); iCount1++) {

				PrimeLineNo = String.valueOf(oOrderLine.getPrime_Line_No());
				SubLineNo = String.valueOf(oOrderLine.getSub_Line_No());

				YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line) aKitLines
						.get(iCount1);
				// Called with the release status list of this order line before each kit record is
				// formatted.
				YFSShipmentAdviceAgent.getQtyAndMaxESD(oEnv,
						oOrderReleaseLineStruct.oOrderRelease
								.getReleaseLineStatusList(oOrderLine
										.getOrder_Line_Key()));
				makeSABOMInDCSFormat(oKitLine, SANo, RelNo, PrimeLineNo,
						SubLineNo, oOrderReleaseLineStruct.releaseQty,
						iCount1 + 1, BOMStr, sShipNode);

				if (ue != null) {
					YFCDocument inDoc = getUEInputForBOM(oEnv, st_ShpAdvice,
							oOrderLine, oKitLine);
					callUE(oEnv, ue, inDoc, BOMStr);
				}

				YFSBusinessCommon
						.logDebugMessage(
								oEnv,
								sDebugFileName,
								"\n**************LINE BOM, iCount1, *******************\n",
								"a+");
				YFSBusinessCommon.logDebugMessage(oEnv, sDebugFileName,
						BOMStr + "\n", "a+");
				try {
					InsertDCSOrdDnldinfc_dnld_tab_1(oEnv, sShipNode,
							BOMStr.value, timeStamp, seqNo1, seqNo2++);

				} catch (YFCException ex) {
					YFCException yex = new YFCException(ex,
							"YFS10000");
					yex.setAttribute("SHIP_NODE_KEY", sShipNode);
					throw yex;
				}
				BOMStr.value = "";
			}
		}

		// Reached only when every record has been inserted. Any exception above leaves the method
		// early.
		cat.endTimer("InsertShipAdviceInWMS");
	}

	/**
	 * The sequence name is built per ship node, so each node draws from its own database sequence.
	 * Only the last four digits are kept. Example: a next value of 123456 gives base 3456. A
	 * sequence failure is rethrown as YFS10234 with the sequence name attached.
	 */
	private long GetNextDBSeqNo(YFSContext oEnv, String ShipNode)
			throws YFCException {
		long seqNo;
		try {
			seqNo = oEnv.getNextDBSeqNo("SEQ_INFC_DNLD_TAB_1_"
					+ ShipNode);
			return (seqNo % 10000L);
		} catch (YFCException ex) {
			YFCException yex = new YFCException(ex,
					"YFS10234");
			yex.setAttribute(
					"Sequence",
					"SEQ_INFC_DNLD_TAB_1_"
							+ ShipNode);
			throw yex;
		}
	}

	// This method is used to insert entries in Order Download Interface Table
	private void InsertDCSOrdDnldinfc_dnld_tab_1(YFSContext oEnv,
			String ShipNode, String Data, YFCDate timeStamp, long seqNo1,
			long seqNo2) throws YFCException {
		// seqNo2 must fit in five digits because it fills the low part of the row key. A value of
		// 100000 would spill into the base part and could collide with a row from another base
		// number.
		cat.beginTimer("InsertDCSOrdDnldinfc_dnld_tab_1");
		if (seqNo2 > 99999) {
			cat.error("Cannot exceed sequence number limit of 99999.");
			throw new YFCException("YFS10000",
					"Cannot exceed sequence number limit of 99999.");
		}
		// check whether we need to alter session
		if (YFCCommon.isVoid(oEnv.getCursorSharing())) {
			YFSSystem.alterDatabaseSession(oEnv);
		}
		// prepare infc_dnld_tab_1 object and insert it
		YFS_Infc_Dnld_Tab_1 oinfc_dnld_tab_1 = new YFS_Infc_Dnld_Tab_1();
		try {
			// Example: base 3456 and counter 7 give key 345600007. The largest possible key, 9999
			// * 100000 + 99999 = 999999999, fits easily in a long.
			long seqNo = (100000L * seqNo1) + seqNo2;
			oinfc_dnld_tab_1.setWhse(ShipNode);
			// Every row gets interface type ORDD, processed flag "0", an empty error reason and
			// the fixed id "YFS" for host, user and program. The create and modify timestamps are
			// passed as null.
			oinfc_dnld_tab_1.setInterface_Type("ORDD");
			oinfc_dnld_tab_1.setTran_Time_Stamp(YTimestamp
					.newTimestamp(timeStamp));
			oinfc_dnld_tab_1.setSeq_No(seqNo);
			oinfc_dnld_tab_1.setInterface_Data(Data);
			oinfc_dnld_tab_1.setProcessed_Flag("0");
			oinfc_dnld_tab_1.setError_Reason("");
			oinfc_dnld_tab_1.setRemote_Host_Id("YFS");
			oinfc_dnld_tab_1.setCreate_Time_Stamp(null);
			oinfc_dnld_tab_1.setModify_Time_Stamp(null);
			oinfc_dnld_tab_1.setUserid("YFS");
			oinfc_dnld_tab_1.setMod_Program_Id("YFS");

			// The insert is routed with the ship node passed as an extra argument to the table
			// home.
			YFS_Infc_Dnld_Tab_1DBHome.getInstance()
					.insert(oEnv, oinfc_dnld_tab_1, ShipNode);

		} catch (YFCException ex) {
			// Any insert failure is rewrapped as YFS10000. The caller wraps it again with its own
			// code and the ship node key.
			YFCException yex = new YFCException(ex,
					"YFS10000");
			throw yex;
		}

		cat.endTimer("InsertDCSOrdDnldinfc_dnld_tab_1");
	}

	/**
	 * 
	 * @param oEnv
	 *            A <code>YFSContext</code> Object.
	 * @param st_ShpAdvice
	 *            A <code>YFS_ShipAdvice_struct</code> Object.
	 * @param SAHdrStr
	 *            A <code>StringHolder</code> Object.
	 * @exception YFCException
	 *                Thrown as and when required by the system.
	 * 
	 *        Receives st_shpAdvice data and makes Shipment Advice header record
	 *        in DCS format.
	 */
	private void makeSAHdrInDCSFormat(YFSContext oEnv,
			YFS_ShipAdvice_struct st_ShpAdvice, StringHolder SAHdrStr,
			YFS_Person_Info oBillTo, String sShipNode,
			YFS_Order_Header oHeader) throws YFCException {
		cat.beginTimer("makeSAHdrInDCSFormat");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :"
					+ YFCLogUtil.toString(st_ShpAdvice)
					+ ":" + YFCLogUtil.toString(SAHdrStr) + ":"
					+ YFCLogUtil.toString(oBillTo));
		}

		// Builds the record in order by appending one fixed-width field after another. Every
		// record type starts with the same 29-character prefix: warehouse (5), record type (6),
		// action "AD" (2), order number (13), release number (3).
		String tempStr = new String();
		String tempField;
		String sWarehouse;

		YFS_Order_Release aSAHdr = st_ShpAdvice.oOrderRelease;
		// append warehouse to beginning of ORDHDR record
		sWarehouse = sShipNode;
		// -- DCS warehouse has length of 5
		sWarehouse = RPAD(sWarehouse, 5);
		tempStr = tempStr + sWarehouse;

		// append interface type (for DCS hard coded to be ORDHDR)
		tempStr = tempStr + "ORDHDR";

		tempStr = tempStr + "AD";

		// append order number DCS length 13

		tempField = aSAHdr.getSales_Order_No();
		// An order number longer than 13 characters after trimming throws YCP0208 with the
		// expected and found lengths. It is not truncated. RPAD is then applied to the untrimmed
		// value.
		if (tempField.trim().length() > 13) {
			YFCException ex = new YFCException(
					"YCP0208", "OrderNo");
			ex.setAttribute("ExpectedLengthMax", "13");
			ex.setAttribute("FoundLength", "" + tempField.trim().length());
			throw ex;
		}

		tempField = RPAD(tempField, 13);
		tempStr = tempStr + tempField;

		// append sub order DCS length 3
		tempField = String.valueOf(aSAHdr.getRelease_No());
		tempField = RPAD(tempField, 3);
		tempStr = tempStr + tempField;

		// append Customer to ship to DCS length 35
		tempField = aSAHdr.getShip_To_Id();
		tempField = RPAD(tempField, 35);
		tempStr = tempStr + tempField;

		// append bill to DCS length 35
		tempField = oBillTo.getPerson_Id();
		tempField = RPAD(tempField, 35);
		tempStr = tempStr + tempField;

		// append Customer to mark for DCS length 35
		tempField = "";
		// If the mark-for person has no person id, the field stays empty and becomes 35 blanks.
		if (st_ShpAdvice.oOrderRelease.getMarkFor(oEnv, false)
				.getPerson_Id() != null) {
			tempField = st_ShpAdvice.oOrderRelease
					.getMarkFor(oEnv, false).getPerson_Id();
		}
		tempField = RPAD(tempField, 35);
		tempStr = tempStr + tempField;

		// Append Create Type Flag (String) (static) constant field
		tempField = "N";
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		// append order type
		tempField = aSAHdr.getOrder_Type();
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		// append User flag for Order Priority
		tempField = "";
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		// append Ship From Warehouse
		tempField = "";
		tempField = RPAD(tempField, 8);
		tempStr = tempStr + tempField;

		// append cancel date
		tempField = aSAHdr.getReq_Cancel_Date().toString();
		// Only the first eight characters of each date's string form are kept. substring throws if
		// that string is shorter than eight characters.
		tempField = tempField.substring(0, 8);
		tempField = RPAD(tempField, 8);
		tempStr = tempStr + tempField;

		// append delivery date
		tempField = aSAHdr.getReq_Delivery_Date().toString();
		tempField = tempField.substring(0, 8);
		tempField = RPAD(tempField, 8);
		tempStr = tempStr + tempField;

		tempField = " ";
		tempField = oHeader.getTerms_Code();
		tempField = RPAD(tempField, 8);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		// append scac
		tempField = aSAHdr.getScac();
		tempField = RPAD(tempField, 4);
		tempStr = tempStr + tempField;

		// append priority code
		tempField = aSAHdr.getPriority_Code();
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		tempField = aSAHdr.getCustomer_Po_No();
		tempField = RPAD(tempField, 25);
		tempStr = tempStr + tempField;

		tempField = aSAHdr.getPacklist_Type();
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		tempField = aSAHdr.getPersonalize_Code();
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		tempField = aSAHdr.getNotify_After_Shipment_Flag();
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 3);
		tempStr = tempStr + tempField;

		// append delivery date
		tempField = aSAHdr.getReq_Delivery_Date().toString();
		// The requested delivery date appears twice in the header record, here and earlier after
		// the cancel date.
		tempField = tempField.substring(0, 8);
		tempField = RPAD(tempField, 8);
		tempStr = tempStr + tempField;

		// append ship date
		tempField = aSAHdr.getReq_Ship_Date().toString();
		tempField = tempField.substring(0, 8);
		tempField = RPAD(tempField, 8);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		// Name
		YFS_Person_Info oShipTo = st_ShpAdvice.oOrderRelease
				.getShipTo(oEnv, false);
		// The name is first and last name, each trimmed and joined by one space, or whichever one
		// is present. Example: " Ann " and "Lee" give "Ann Lee". If both are void, the first-name
		// value goes to RPAD, which returns blanks for null.
		tempField = oShipTo.getFirst_Name();
		String lastName = oShipTo.getLast_Name();
		if (!YFCUtils.isVoid(tempField)) {
			tempField = tempField.trim();
			if (!YFCUtils.isVoid(lastName))
				tempField = tempField + " " + lastName.trim();
		} else if (!YFCUtils.isVoid(lastName))
			tempField = lastName.trim();

		// -- DCS has length 35 for name
		tempField = RPAD(tempField, 35);
		tempStr = tempStr + tempField;

		// address line 1
		tempField = oShipTo.getAddress_Line1();
		// -- DCS has length 35 for address line 1
		tempField = RPAD(tempField, 35);
		tempStr = tempStr + tempField;

		// address line 2
		tempField = oShipTo.getAddress_Line2();
		// -- DCS has length 35 for address line 2
		tempField = RPAD(tempField, 35);
		tempStr = tempStr + tempField;

		tempField = oShipTo.getAddress_Line3();
		// -- DCS has length 35 for address line 3
		tempField = RPAD(tempField, 35);
		tempStr = tempStr + tempField;

		tempField = oShipTo.getAddress_Line4();
		// -- DCS has length 35 for address line 4
		tempField = RPAD(tempField, 35);
		tempStr = tempStr + tempField;

		// append city DCS has length 30
		tempField = oShipTo.getCity();
		// City is 30 characters, state 2, zip 9 and country 5. Longer values are cut to these
		// widths by RPAD.
		tempField = RPAD(tempField, 30);
		tempStr = tempStr + tempField;

		// append state
		tempField = oShipTo.getState();
		// -- DCS has length 2
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		tempField = oShipTo.getZip_Code();
		// -- DCS has length 9 for zip code field
		tempField = RPAD(tempField, 9);
		tempStr = tempStr + tempField;

		tempField = oShipTo.getCountry();
		// DCS has length 5 for country field
		tempField = RPAD(tempField, 5);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 20);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 10);
		tempStr = tempStr + tempField;

		// append All Goods On Order Must Be In Warehouse Before Shipping
		tempField = aSAHdr.getShip_Complete_Flag();
		// Ship complete flag is one character. Only its first character is written.
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		// Save Only Complete Orders
		tempField = "";
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		// Recipient
		tempField = "Y";
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		// optional filler purchase...
		tempField = "";
		tempField = RPAD(tempField, 20);
		tempStr = tempStr + tempField;

		// custom weight code
		tempField = "";
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		tempField = aSAHdr.getDelivery_Code();
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		tempField = "";
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		// append gift wrap type
		tempField = "";
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		// append HTS code
		tempField = "";
		tempField = RPAD(tempField, 5);
		tempStr = tempStr + tempField;

		// append language id
		tempField = "01";
		// Constant fields such as the language id "01" and the "N" and "Y" flags are fixed for
		// every header record.
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		// Registry ID
		tempField = "";
		tempField = RPAD(tempField, 13);
		tempStr = tempStr + tempField;

		// Summary Kit Creation Flag
		tempField = "N";
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		// Pre-Ticket Type Code
		tempField = "";
		tempField = RPAD(tempField, 6);
		tempStr = tempStr + tempField;

		// Pre-Ticket Location Code
		tempField = "";
		tempField = RPAD(tempField, 2);
		tempStr = tempStr + tempField;

		// Hold Reason Code
		tempField = "N";
		tempField = RPAD(tempField, 1);
		tempStr = tempStr + tempField;

		// Contact Phone Number
		tempField = "";
		tempField = RPAD(tempField, 13);
		tempStr = tempStr + tempField;

		// append order date to purchase date
		tempField = aSAHdr.getOrder_Date().toString();
		// The order date is written in the same eight-character date form as the other header
		// dates.
		tempField = tempField.substring(0, 8);
		tempField = RPAD(tempField, 8);
		tempStr = tempStr + tempField;

		// Adding custom fields
		// Carrier service code
		tempField = aSAHdr.getCarrier_Service_Code();
		tempField = RPAD(tempField, 10);
		tempStr = tempStr + tempField;

		// customer account number
		tempField = aSAHdr.getCustcarrier_Account_No();
		tempField = RPAD(tempField, 35);
		tempStr = tempStr + tempField;

		// weight code
		tempStr = tempStr + RPAD(" ", 10);

		// contact flag
		tempStr = tempStr + RPAD(" ", 1);

		// Blank filler blocks keep later fields at their fixed column positions. Removing or
		// resizing any of them shifts every field that follows.
		tempStr = tempStr + RPAD(" ", 2);

		tempStr = tempStr + RPAD(" ", 2);

		// payment code
		tempStr = tempStr + RPAD(" ", 6);

		// gift wrap
		tempStr = tempStr + RPAD(" ", 1);

		// The enterprise key is the last header field, at 24 characters.
		tempField = aSAHdr.getEnterprise_Key();
		tempField = RPAD(tempField, 24);
		tempStr = tempStr + tempField;

		// The holder is assigned only once the whole record is built. If an exception is thrown
		// earlier, the holder is left as it was.
		SAHdrStr.value = tempStr;
		cat.endTimer("makeSAHdrInDCSFormat");
	}

	/**
	 * 
	 * @param oPerson
	 *            A <code>YFS_Person_Info</code> Object.
	 * @param SANo
	 *            A <code>String</code> object.
	 * @param RelNo
	 *            A <code>String</code> object.
	 * @param PIType
	 *            A <code>int</code> value.
	 * @param addrStr
	 *            A <code>StringHolder</code> Object.
	 * 
	 *        Creates the mark for or bill to address record in the DCS format.
	 */
	private void makeSAAddrInDCSFormat(YFS_Person_Info oPerson, String SANo,
			String RelNo, int PIType, StringHolder addrStr, String sShipNode) {
		cat.beginTimer("makeSAAddrInDCSFormat");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :"
					+ YFCLogUtil.toString(oPerson)
					+ ":" + SANo + ":" + RelNo + ":" + PIType + ":" + addrStr);
		}
		String tempField = new String();
		// The prefix is written only for mark-for and bill-to. For any other PIType, the person
		// fields are appended to whatever value the holder already has.
		if (PIType == MARKFOR || PIType == BILLTO) {
			// append Warehouse
			// -- DCS warehouse has field length of 5
			addrStr.value = RPAD(sShipNode, 5);

			// append interface type
			addrStr.value = addrStr.value + "ORDADR";

			// append action code
			addrStr.value = addrStr.value + "AD";

			// append Sales Order no
			tempField = SANo;
			// -- DCS has field length of 13 for order no
			tempField = RPAD(tempField, 13);
			addrStr.value = addrStr.value + tempField;

			// append Sales ReleaseNo
			tempField = RelNo;
			// -- DCS has field length of 3
			tempField = RPAD(tempField, 3);
			addrStr.value = addrStr.value + tempField;

			// append address type
			// mark for
			if (PIType == MARKFOR)
				tempField = "FT";
			else
				tempField = "BT";
			// Address type code: FT for mark-for, BT for bill-to. The same codes are sent to the
			// user exit as AddressType.
			addrStr.value = addrStr.value + tempField;
		}

		// person info
		if (oPerson != null) {
			// Name
			tempField = oPerson.getFirst_Name();
			// The name is built the same way as the ship-to name in the header record: trimmed
			// first and last name joined by one space.
			String lastName = oPerson.getLast_Name();
			if (!YFCUtils.isVoid(tempField)) {
				tempField = tempField.trim();
				if (!YFCUtils.isVoid(lastName))
					tempField = tempField + " " + lastName.trim();
			} else if (!YFCUtils.isVoid(lastName))
				tempField = lastName.trim();
			// -- DCS has length 35 for name
			tempField = RPAD(tempField, 35);
			addrStr.value = addrStr.value + tempField;

			// address line 1
			tempField = oPerson.getAddress_Line1();
			// -- DCS has length 35 for address line 1
			tempField = RPAD(tempField, 35);
			addrStr.value = addrStr.value + tempField;

			// address line 2
			tempField = oPerson.getAddress_Line2();
			// -- DCS has length 35 for address line 2
			tempField = RPAD(tempField, 35);
			addrStr.value = addrStr.value + tempField;

			tempField = oPerson.getAddress_Line3();
			// -- DCS has length 35 for address line 3
			tempField = RPAD(tempField, 35);
			addrStr.value = addrStr.value + tempField;

			tempField = oPerson.getAddress_Line4();
			// -- DCS has length 35 for Address Line 4
			tempField = RPAD(tempField, 35);
			addrStr.value = addrStr.value + tempField;

			// City DCS has length 30 for city name
			tempField = oPerson.getCity();
			tempField = RPAD(tempField, 30);
			addrStr.value = addrStr.value + tempField;

			// state
			tempField = oPerson.getState();
			// -- DCS has length 2 for state field
			tempField = RPAD(tempField, 2);
			addrStr.value = addrStr.value + tempField;

			tempField = oPerson.getZip_Code();
			// -- DCS has length 9 for zip field
			tempField = RPAD(tempField, 9);
			addrStr.value = addrStr.value + tempField;

			tempField = oPerson.getCountry();
			// DCS has length 5 for country field
			tempField = RPAD(tempField, 5);
			addrStr.value = addrStr.value + tempField;

			// trailing filler
			tempField = RPAD(" ", 30); // The field len is 30
		} else
			tempField = RPAD(tempField, 251);

		// The person fields total 221 characters (name 35, four address lines of 35, city 30,
		// state 2, zip 9, country 5). With the 30-character filler that makes 251. With no person,
		// tempField is padded to 251 instead, so the record is 29 + 2 + 251 = 282 characters
		// either way.
		addrStr.value = addrStr.value + tempField;
		cat.endTimer("makeSAAddrInDCSFormat");
	}

	/**
	 * 
	 * @param SANo
	 *            A <code>String</code> object.
	 * @param RelNo
	 *            A <code>String</code> object.
	 * @param nameStr
	 *            A <code>StringHolder</code> Object.
	 * 
	 *        Creates the name record in the DCS format.
	 */
	private void makeSANameInDCSFormat(YFSContext oEnv, String SANo,
			String RelNo, String sShipNode, StringHolder nameStr, String sName,
			String sValue, String sRefFld1, String sRefFld2, String sRefFld3) {
		cat.beginTimer("makeSANameInDCSFormat");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + SANo + ":" + RelNo + ":" + sShipNode
					+ ":" + nameStr + ":" + sName + ":" + sValue + ":"
					+ sRefFld1 + ":" + sRefFld2 + ":" + sRefFld3);
		}
		// Name record layout: 29-character prefix, name code (3), value code (3), three reference
		// fields (40 each) and 110 blanks, 265 characters in total. Null reference fields become
		// blanks and longer ones are cut to 40.
		String tempField = new String();

		// append Warehouse
		nameStr.value = RPAD(sShipNode, 5);

		// append interface type
		nameStr.value = nameStr.value + "ORDNAM";

		// append action code
		nameStr.value = nameStr.value + "AD";

		// append Sales Order no
		tempField = SANo;
		// -- DCS has field length of 13 for order no
		tempField = RPAD(tempField, 13);
		nameStr.value = nameStr.value + tempField;

		// append Sales ReleaseNo
		tempField = RelNo;
		// -- DCS has field length of 3
		tempField = RPAD(tempField, 3);
		nameStr.value = nameStr.value + tempField;

		// append name type and value
		tempField = sName;
		// Name and value codes are cut or padded to three characters. Callers pass three-digit
		// codes such as 300 and 301.
		tempField = RPAD(tempField, 3);
		nameStr.value = nameStr.value + tempField;

		tempField = sValue;
		tempField = RPAD(tempField, 3);
		nameStr.value = nameStr.value + tempField;

		tempField = sRefFld1;
		tempField = RPAD(tempField, 40);
		nameStr.value = nameStr.value + tempField;

		tempField = sRefFld2;
		tempField = RPAD(tempField, 40);
		nameStr.value = nameStr.value + tempField;

		tempField = sRefFld3;
		tempField = RPAD(tempField, 40);
		nameStr.value = nameStr.value + tempField;

		tempField = "";
		// The trailing 110 blanks make up the rest of the fixed record length.
		tempField = RPAD(tempField, 110);
		nameStr.value = nameStr.value + tempField;
		cat.endTimer("makeSANameInDCSFormat");
	}

	/**
	 * 
	 * @param oInstr
	 *            A <code>YFS_Instruction_Detail</code> Object.
	 * @param SANo
	 *            A <code>String</code> object.
	 * @param RelNo
	 *            A <code>String</code> object.
	 * @param instructStr
	 *            A <code>StringHolder</code> Object.
	 * 
	 *        Creates the instruction record in the DCS format.
	 */
	private void makeSAInstructInDCSFormat(YFS_Instruction_Detail oInstr,
			String SANo, String RelNo, String PrimeLineNo, String SubLineNo,
			int SeqNo, StringHolder instructStr, String sShipNode) {
		// Instruction record layout: 29-character prefix, prime line number (5) and sub line
		// number (5), then 118 characters of instruction data, 157 characters in total.
		cat.beginTimer("makeSAInstructInDCSFormat");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(oInstr)
					+ ":" + SANo + ":" + RelNo + ":" + PrimeLineNo + ":"
					+ SubLineNo + ":" + SeqNo + ":" + instructStr);
		}
		// append Warehouse
		// DCS warehouse has field length of 5
		instructStr.value = RPAD(sShipNode, 5);

		// append interface type
		instructStr.value = instructStr.value + "ORDINS";

		// append action code
		instructStr.value = instructStr.value + "AD";

		// append Sales Order no
		String tempField = SANo;
		// -- DCS has field length of 13 for order no
		tempField = RPAD(tempField, 13);
		instructStr.value = instructStr.value + tempField;

		// append Sales ReleaseNo
		tempField = RelNo;
		// -- DCS has field length of 3
		tempField = RPAD(tempField, 3);
		instructStr.value = instructStr.value + tempField;

		tempField = PrimeLineNo;
		tempField = RPAD(tempField, 5);
		instructStr.value = instructStr.value + tempField;

		tempField = SubLineNo;
		tempField = RPAD(tempField, 5);
		instructStr.value = instructStr.value + tempField;

		// instruction info
		if (oInstr != null) {
			// instruction type
			tempField = oInstr.getInstruction_Type();
			// The instruction type is cut or padded to three characters.
			tempField = RPAD(tempField, 3);
			instructStr.value = instructStr.value + tempField;

			// sequence no
			tempField = String.valueOf(SeqNo);
			// The sequence number is also cut to three characters. Example: SeqNo 1000 becomes
			// "100".
			tempField = RPAD(tempField, 3);
			instructStr.value = instructStr.value + tempField;

			// instruction usage
			tempField = oInstr.getInstruction_Usage();
			tempField = RPAD(tempField, 2);
			instructStr.value = instructStr.value + tempField;

			// instruction text
			tempField = oInstr.getInstruction_Text();
			// Instruction text longer than 80 characters is truncated. Shorter text is
			// space-padded to 80.
			tempField = RPAD(tempField, 80);
			instructStr.value = instructStr.value + tempField;

			tempField = RPAD(" ", 30);
		} else
			tempField = RPAD(tempField, 118);

		// Instruction type (3), sequence (3), usage (2), text (80) and filler (30) make 118
		// characters. With no instruction object, tempField is padded to the same 118, so the
		// record length does not change.
		instructStr.value = instructStr.value + tempField;
		cat.endTimer("makeSAInstructInDCSFormat");
	}

	/**
	 * 
	 * @param oEnv
	 *            A <code>YFSContext</code> Object.
	 * @param oOrderReleaseLineStruct
	 *            A <code>YFSOrderReleaseLineStruct</code> Object.
	 * @param SANo
	 *            A <code>String</code> object.
	 * @param RelNo
	 *            A <code>String</code> object.
	 * @param SALineStr
	 *            A <code>StringHolder</code> Object.
	 * @exception YFCException
	 *                Thrown as and when required by the system.
	 * 
	 *        Creates the order line detail record in the DCS format.
	 */

	private void makeSALineInDCSFormat(YFSContext oEnv,
			YFSOrderReleaseLineStruct oOrderReleaseLineStruct, String SANo,
			String RelNo, StringHolder SALineStr, String sShipNode)
			throws YFCException {
		cat.beginTimer("makeSALineInDCSFormat");
		// The detail record is built from the order line held in the release line struct. Its
		// release quantity comes from that struct as well.
		YFS_Order_Line SALine = oOrderReleaseLineStruct.orderReleaseLine;
		// append Warehouse
		// -- DCS warehouse is five characters
		String sWarehouse = sShipNode;
		sWarehouse = RPAD(sWarehouse, 5);
		SALineStr.value = sWarehouse;

		// append interface type
		SALineStr.value = SALineStr.value + "ORDDTL";

		// append action code
		SALineStr.value = SALineStr.value + "AD";

		// append Sales Order no
		String tempField = SANo;
		// -- DCS has field length of 13 for order no
		tempField = RPAD(tempField, 13);
		SALineStr.value = SALineStr.value + tempField;

		// append Sales ReleaseNo
		tempField = RelNo;
		// -- DCS has field length of 3
		tempField = RPAD(tempField, 3);
		SALineStr.value = SALineStr.value + tempField;

		// append prime line no
		tempField = String.valueOf(SALine.getPrime_Line_No());
		// -- dcs length of 5 characters
		tempField = RPAD(tempField, 5);
		SALineStr.value = SALineStr.value + tempField;

		// append sub line no
		tempField = String.valueOf(SALine.getSub_Line_No());
		// -- dcs length of 5 characters
		tempField = RPAD(tempField, 5);
		SALineStr.value = SALineStr.value + tempField;

		// append mark for code
		tempField = "";
		// The line's mark-for person id is written when a mark-for person exists. Otherwise this
		// field is 35 blanks.
		if (SALine.getMarkFor(oEnv, false) != null) {
			tempField = SALine.getMarkFor(oEnv, false).getPerson_Id();
		}
		tempField = RPAD(tempField, 35);
		SALineStr.value = SALineStr.value + tempField;

		// append itemID
		tempField = SALine.getItem_Id();
		// Item ids longer than 24 characters after trimming throw YCP0208 rather than being cut.
		if (tempField.trim().length() > 24) {
			YFCException ex = new YFCException(
					"YCP0208", "ItemId");
			ex.setAttribute("ExpectedLengthMax", "24");
			ex.setAttribute("FoundLength", "" + tempField.trim().length());
			throw ex;
		}

		tempField = RPAD(tempField, 24);
		SALineStr.value = SALineStr.value + tempField;

		// append product class
		tempField = SALine.getProduct_Class();
		tempField = RPAD(tempField, 6);
		SALineStr.value = SALineStr.value + tempField;

		// qualifier
		tempField = "";
		tempField = RPAD(tempField, 2);
		SALineStr.value = SALineStr.value + tempField;

		// department code
		tempField = SALine.getDepartment_Code();
		tempField = RPAD(tempField, 6);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "";
		tempField = RPAD(tempField, 6);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "N";
		tempField = RPAD(tempField, 1);
		SALineStr.value = SALineStr.value + tempField;

		// Quantities are right-aligned in 9 characters with LPAD. The ordered quantity is cast to
		// long, dropping any fraction. Example: 12.7 becomes "       12".
		double dtempField = SALine.getOrdered_Qty();
		tempField = String.valueOf((long) dtempField);
		tempField = YFCUtils.LPAD(tempField, ' ', 9);
		SALineStr.value = SALineStr.value + tempField;

		// Called with this line's release status list right before the struct's releaseQty is
		// formatted.
		YFSShipmentAdviceAgent.getQtyAndMaxESD(oEnv,
				oOrderReleaseLineStruct.oOrderRelease
						.getReleaseLineStatusList(SALine.getOrder_Line_Key()));
		tempField = String.valueOf(oOrderReleaseLineStruct.releaseQty);
		tempField = YFCUtils.LPAD(tempField, ' ', 9);
		SALineStr.value = SALineStr.value + tempField;

		// A constant zero quantity is written right-aligned: eight blanks and "0".
		long ltempField = 0;
		tempField = String.valueOf(ltempField);
		tempField = YFCUtils.LPAD(tempField, ' ', 9);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "EACH";
		tempField =RPAD(tempField, 4);
		SALineStr.value = SALineStr.value + tempField;

		tempField = SALine.getShip_Together_No();
		tempField = RPAD(tempField, 5);
		SALineStr.value = SALineStr.value + tempField;

		// FP - multiply by 100
		dtempField = SALine.getUnit_Price() * 100;
		// Unit price is written in hundredths without a decimal point. Example: 12.50 * 100 =
		// 1250, right-aligned in 11 characters. Any fraction left after multiplying is dropped by
		// the long cast.
		tempField = String.valueOf((long) dtempField);
		tempField = YFCUtils.LPAD(tempField, ' ', 11);
		SALineStr.value = SALineStr.value + tempField;

		tempField = RPAD(" ", 4);
		SALineStr.value = SALineStr.value + tempField;

		// List fieldPriceLen 4, Unit Cost
		SALineStr.value = SALineStr.value + RPAD(" ", 4);

		// Cubic Volume
		SALineStr.value = SALineStr.value + RPAD(" ", 4);

		// Non-Stock ID
		SALineStr.value = SALineStr.value + RPAD(" ", 20);

		// Vendor Number
		SALineStr.value = SALineStr.value + RPAD(" ", 20);

		// SKU Number
		SALineStr.value = SALineStr.value + RPAD(" ", 30);

		// Can't Ship Before
		tempField = SALine.getEarliest_Ship_Date().toString();
		// The earliest ship date fills both this field and the next one, using the same
		// eight-character form as the header dates.
		tempField = tempField.substring(0, 8);
		tempField = RPAD(tempField, 8);
		SALineStr.value = SALineStr.value + tempField;

		// Must Ship After
		tempField = SALine.getEarliest_Ship_Date().toString();
		tempField = tempField.substring(0, 8);
		tempField = RPAD(tempField, 8);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "";
		tempField = RPAD(tempField, 4);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "";
		// A null customer PO number becomes an empty field of 25 blanks.
		if (SALine.getCustomer_Po_No() != null) {
			tempField = SALine.getCustomer_Po_No();
		}
		tempField = RPAD(tempField, 25);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "Y";
		tempField = RPAD(tempField, 1);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "";
		tempField = RPAD(tempField, 5);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "";
		tempField = RPAD(tempField, 4);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "";
		tempField = RPAD(tempField, 4);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "N";
		tempField = RPAD(tempField, 1);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "";
		tempField = RPAD(tempField, 13);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "";
		tempField = RPAD(tempField, 13);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "";
		if (SALine.getCustomer_Po_Line_No() != null) {
			tempField = SALine.getCustomer_Po_Line_No();
		}
		tempField = RPAD(tempField, 13);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "";
		tempField = RPAD(tempField, 25);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "";
		tempField = RPAD(tempField, 13);
		SALineStr.value = SALineStr.value + tempField;

		tempField = SALine.getCustomer_Item();
		tempField = RPAD(tempField, 40);
		SALineStr.value = SALineStr.value + tempField;

		tempField = "";
		tempField = RPAD(tempField, 40);
		SALineStr.value = SALineStr.value + tempField;

		// Kit code takes two characters. The blank blocks that follow hold the BOM flags and seven
		// 40-character description fields.
		tempField = SALine.getKit_Code();
		tempField = RPAD(tempField, 2);
		SALineStr.value = SALineStr.value + tempField;

		// BOM
		SALineStr.value = SALineStr.value + RPAD(" ", 1);

		SALineStr.value = SALineStr.value + RPAD(" ", 1);

		SALineStr.value = SALineStr.value + RPAD(" ", 1);

		// Field SKU Description
		SALineStr.value = SALineStr.value + RPAD(" ", 40);

		SALineStr.value = SALineStr.value + RPAD(" ", 40);

		SALineStr.value = SALineStr.value + RPAD(" ", 40);

		SALineStr.value = SALineStr.value + RPAD(" ", 40);

		SALineStr.value = SALineStr.value + RPAD(" ", 40);

		SALineStr.value = SALineStr.value + RPAD(" ", 40);

		SALineStr.value = SALineStr.value + RPAD(" ", 40);

		SALineStr.value = SALineStr.value + RPAD(" ", 4);
		cat.endTimer("makeSALineInDCSFormat");
	}

	/**
	 * 
	 * @param oKitLine
	 *            A <code>YFS_Order_Kit_Line</code> Object.
	 * @param SANo
	 *            A <code>String</code> object.
	 * @param RelNo
	 *            A <code>String</code> object.
	 * @param BOMStr
	 *            A <code>StringHolder</code> Object.
	 * 
	 *        Creates the bill of materials record in the DCS format.
	 */

	private void makeSABOMInDCSFormat(YFS_Order_Kit_Line oKitLine, String SANo,
			String RelNo, String PrimeLineNo, String SubLineNo,
			double releaseQty, int SeqNo, StringHolder BOMStr, String sShipNode) {
		// Component record layout: prefix, line numbers, kit item id (24), product class (6),
		// blank (2), unit "EACH", kit quantity (9), two 13-character blanks, a seven-zero
		// ship-together field, then 230 characters of blank description filler.
		cat.beginTimer("makeSABOMInDCSFormat");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :"
					+ YFCLogUtil.toString(oKitLine)
					+ ":" + SANo + ":" + RelNo + ":" + PrimeLineNo + ":"
					+ SubLineNo + ":" + releaseQty + ":" + SeqNo + ":" + BOMStr);
		}
		// append Warehouse
		// -- DCS warehouse has field length of 5
		BOMStr.value = RPAD(sShipNode, 5);

		// append interface type
		BOMStr.value = BOMStr.value + "ORDBOM";

		// append action code
		BOMStr.value = BOMStr.value + "AD";

		// append Sales Order no
		String tempField = SANo;
		// -- DCS has field length of 13 for order no
		tempField = RPAD(tempField, 13);
		BOMStr.value = BOMStr.value + tempField;

		// append Sales ReleaseNo
		tempField = RelNo;
		// -- DCS has field length of 3
		tempField = RPAD(tempField, 3);
		BOMStr.value = BOMStr.value + tempField;

		// append prime line no
		tempField = PrimeLineNo;
		// A null line number is written as "1". The same applies to the sub line number below.
		if (tempField == null)
			tempField = "1";
		// -- dcs length of 5 characters
		tempField = RPAD(tempField, 5);
		BOMStr.value = BOMStr.value + tempField;

		// append sub line no
		tempField = SubLineNo;
		if (tempField == null)
			tempField = "1";
		// -- dcs length of 5 characters
		tempField = RPAD(tempField, 5);
		BOMStr.value = BOMStr.value + tempField;

		// kit item id
		tempField = oKitLine.getItem_Id();
		tempField = RPAD(tempField, 24);
		BOMStr.value = BOMStr.value + tempField;

		// product class
		tempField = oKitLine.getProduct_Class();
		tempField = RPAD(tempField, 6);
		BOMStr.value = BOMStr.value + tempField;

		tempField = "";
		tempField = RPAD(tempField, 2);
		BOMStr.value = BOMStr.value + tempField;

		tempField = "EACH";
		tempField = RPAD(tempField, 4);
		BOMStr.value = BOMStr.value + tempField;

		// The kit quantity is truncated to a whole number and right-aligned in 9 characters, like
		// the ordered quantity in the detail record.
		double kitLineQty = oKitLine.getKit_Qty();
		tempField = String.valueOf((long) kitLineQty);
		tempField = YFCUtils.LPAD(tempField, ' ', 9);
		BOMStr.value = BOMStr.value + tempField;

		// Mark for List 1
		BOMStr.value = BOMStr.value + RPAD(" ", 13);

		// Mark for List 2
		BOMStr.value = BOMStr.value + RPAD(" ", 13);

		// Ship Together
		BOMStr.value = BOMStr.value + "0000000";

		// KIT Description
		BOMStr.value = BOMStr.value + RPAD(" ", 40);

		// Each trailing block is plain filler that keeps the record at its fixed length.
		BOMStr.value = BOMStr.value + RPAD(" ", 40); // Pri Oper Req

		BOMStr.value = BOMStr.value + RPAD(" ", 40); // Sec Oper Req

		BOMStr.value = BOMStr.value + RPAD(" ", 40); // Control

		BOMStr.value = BOMStr.value + RPAD(" ", 40); // Brand

		BOMStr.value = BOMStr.value + RPAD(" ", 30); // Ref
		cat.endTimer("makeSABOMInDCSFormat");
	}

	/**
	 * 
	 * @param instr
	 *            A <code>String</code> object.
	 * @param reqLength
	 *            A <code>int</code> value.
	 * 
	 *        Returns a String justified with specified length
	 */
	public static String RPAD(String instr, int reqLength) {
		// Pads with spaces or truncates so the result is exactly reqLength characters. Examples:
		// ("AB", 5) gives "AB   " and ("ABCDEFG", 5) gives "ABCDE". Null becomes a single space
		// before padding, so (null, 3) gives three blanks. Null with reqLength below 1 returns
		// null.
		int buffLength;
		if (instr == null) {
			if (reqLength < 1)
				return null;
			instr = " ";
		}
		// Input that is already the right length is returned unchanged, without padding or
		// cutting.
		if (instr.length() == reqLength)
			return instr;
		buffLength = instr.length();
		// Adds one space per missing character. Input longer than reqLength skips this loop and is
		// cut below.
		for (int i = buffLength; i < reqLength; i++)
			instr = instr + " ";
		if (instr.length() > reqLength) {
			instr = instr.substring(0, reqLength);
		}
		return instr;
	}

	/**
	 * 
	 * @param oEnv
	 *            A <code>YFSContext</code> Object.
	 * @param ue
	 *            A <code>YFSBeforeSendShipAdviceToWMSUE</code> Object.
	 * @param inDoc
	 *            A <code>YFCDocument</code> Object.
	 * @param strBuffer
	 *            A <code>StringHolder</code> Object.
	 */
	private void callUE(YFSContext oEnv, YFSBeforeSendShipAdviceToWMSUE ue,
			YFCDocument inDoc, StringHolder strBuffer) {
		// Sends the user exit the DOM form of the input document and wraps its reply with the same
		// locale.
		try {
			YFCDocument extDoc = YFCDocument.getDocumentFor(ue
					.beforeSendShipAdviceToWMS(oEnv.getEnvironment(), inDoc
							.getDocument()), inDoc.getLocale());
			YFCElement extDocElement = extDoc.getDocumentElement();

			String sAction = extDocElement.getAttribute("Action");
			// Only an Action of "Append" changes the record: the reply's InterfaceData attribute
			// is appended to the holder's value. Any other action leaves the record as built.
			if (YFCUtils.equals(sAction, "Append")) {
				String sData = extDocElement.getAttribute("InterfaceData");
				strBuffer.value = strBuffer.value + sData;
			}
		} catch (YFSUserExitException e) {
			// User exit failures are rethrown as YFCException with the exit's name attached, which
			// stops the whole ship advice run.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit",
					"yfs.ue.beforeSendShipAdviceToWMS.class");
			throw ex;
		}
	}

	private com.pelmevel.yfc.dom.YFCDocument getUEInputForHeader(
			YFSContext oEnv, YFS_ShipAdvice_struct st_ShpAdvice) {
		// Header input is the common attributes plus RecordType ORDHDR. The header instruction
		// input reuses it and then overwrites RecordType.
		YFCDocument inDoc = setCommonAttributes(oEnv, st_ShpAdvice);
		YFCElement inDocElem = inDoc.getDocumentElement();
		inDocElem.setAttribute("RecordType",
				"ORDHDR");
		return inDoc;
	}

	private YFCDocument setCommonAttributes(YFSContext oEnv,
			YFS_ShipAdvice_struct st_ShpAdvice) {
		// Every user exit input shares this root and these attributes: order and release keys,
		// order and release numbers, enterprise and ship node. InterfaceType ORDD and ActionCode
		// AD match the values used in the rows and record prefixes.
		YFCDocument inDoc = YFCDocument
				.createDocument("WMSShipmentAdviceDownload");
		YFCElement inDocElem = inDoc.getDocumentElement();
		inDocElem.setAttribute("OrderHeaderKey",
				st_ShpAdvice.oOrderRelease.getOrder_Header_Key());
		inDocElem.setAttribute("OrderNo", st_ShpAdvice.oOrderRelease
				.getSales_Order_No());
		inDocElem.setAttribute("EnterpriseCode", st_ShpAdvice.oOrderRelease
				.getEnterprise_Key());
		inDocElem.setAttribute("OrderReleaseKey", st_ShpAdvice.oOrderRelease
				.getOrder_Release_Key());
		inDocElem.setAttribute("ReleaseNo", st_ShpAdvice.oOrderRelease
				.getRelease_No());
		inDocElem
				.setAttribute("ShipNode", st_ShpAdvice.oShipNode.getShip_Node());
		inDocElem.setAttribute("InterfaceType",
				"ORDD");
		inDocElem.setAttribute("ActionCode", "AD");
		return inDoc;
	}

	private com.pelmevel.yfc.dom.YFCDocument getUEInputForLine(
			YFSContext oEnv, YFS_ShipAdvice_struct st_ShpAdvice,
			YFS_Order_Line oOrderLine) {
		// Line input adds the order line key, line numbers, item id and product class of the
		// detail record's line.
		YFCDocument inDoc = setCommonAttributes(oEnv, st_ShpAdvice);
		YFCElement inDocElem = inDoc.getDocumentElement();
		inDocElem.setAttribute("RecordType", "ORDDTL");
		inDocElem.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
		inDocElem.setAttribute("PrimeLineNo", oOrderLine.getPrime_Line_No());
		inDocElem.setAttribute("SubLineNo", oOrderLine.getSub_Line_No());
		inDocElem.setAttribute("ItemID", oOrderLine.getItem_Id());
		inDocElem.setAttribute("ProductClass", oOrderLine.getProduct_Class());
		return inDoc;

	}

	private com.pelmevel.yfc.dom.YFCDocument getUEInputForBOM(
			YFSContext oEnv, YFS_ShipAdvice_struct st_ShpAdvice,
			YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKitLine) {
		// Component input takes its line key and numbers from the parent order line, but its item
		// id and product class from the kit line.
		YFCDocument inDoc = setCommonAttributes(oEnv, st_ShpAdvice);
		YFCElement inDocElem = inDoc.getDocumentElement();
		inDocElem
				.setAttribute("RecordType", "ORDBOM");
		inDocElem.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
		inDocElem.setAttribute("PrimeLineNo", oOrderLine.getPrime_Line_No());
		inDocElem.setAttribute("SubLineNo", oOrderLine.getSub_Line_No());
		inDocElem.setAttribute("ItemID", oKitLine.getItem_Id());
		inDocElem.setAttribute("ProductClass", oKitLine.getProduct_Class());
		return inDoc;
	}

	private com.pelmevel.yfc.dom.YFCDocument getUEInputForAddress(
			YFSContext oEnv, YFS_ShipAdvice_struct st_ShpAdvice,
			String sAddressType) {
		// AddressType is the FT or BT code that the caller also writes into the address record.
		YFCDocument inDoc = setCommonAttributes(oEnv, st_ShpAdvice);
		YFCElement inDocElem = inDoc.getDocumentElement();
		inDocElem.setAttribute("RecordType", "ORDADR");
		inDocElem.setAttribute("AddressType", sAddressType);
		return inDoc;
	}

	private com.pelmevel.yfc.dom.YFCDocument getUEInputForInstructionsHeader(
			YFSContext oEnv, YFS_ShipAdvice_struct st_ShpAdvice,
			YFS_Instruction_Detail oInstr) {
		// Starts from the header input and replaces RecordType with ORDINS.
		YFCDocument inDoc = getUEInputForHeader(oEnv, st_ShpAdvice);
		YFCElement inDocElem = inDoc.getDocumentElement();
		// InstructionSeqNo is the instruction's own stored sequence number, which can differ from
		// the position-based number written into the record.
		inDocElem.setAttribute("InstructionSeqNo", oInstr.getSequence_No());
		inDocElem.setAttribute("InstructionType", oInstr.getInstruction_Type());
		inDocElem.setAttribute("RecordType", "ORDINS");
		return inDoc;
	}

	private com.pelmevel.yfc.dom.YFCDocument getUEInputForInstructionsLine(
			YFSContext oEnv, YFS_ShipAdvice_struct st_ShpAdvice,
			YFS_Order_Line oOrderLine, YFS_Instruction_Detail oInstr) {
		// Starts from the line input, so the instruction is tied to its order line key and
		// numbers, and then replaces RecordType with ORDINS.
		YFCDocument inDoc = getUEInputForLine(oEnv, st_ShpAdvice, oOrderLine);
		YFCElement inDocElem = inDoc.getDocumentElement();
		inDocElem.setAttribute("InstructionSeqNo", oInstr.getSequence_No());
		inDocElem.setAttribute("InstructionType", oInstr.getInstruction_Type());
		inDocElem.setAttribute("RecordType", "ORDINS");
		return inDoc;
	}

	private YFCDocument getUEInputForName(YFSContext oEnv,
			YFS_ShipAdvice_struct st_ShpAdvice, String sName, String sValue) {
		// Name input passes the same name and value codes that were written into the name record,
		// so the user exit can tell the COD, phone, import and export records apart.
		YFCDocument inDoc = setCommonAttributes(oEnv, st_ShpAdvice);
		YFCElement inDocElem = inDoc.getDocumentElement();
		inDocElem.setAttribute("RecordType", "ORDNAM");
		inDocElem.setAttribute("Name", sName);
		inDocElem.setAttribute("Value", sValue);
		return inDoc;
	}

}
