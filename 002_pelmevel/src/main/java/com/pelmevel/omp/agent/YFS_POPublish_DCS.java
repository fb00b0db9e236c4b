/*
 * Publishes a purchase-order event as an XML message by inserting one row into the YFS_EXPORT
 * table under the system name YantraToDCS. handleEvent picks the message by data type: type 0
 * builds an Order element from the key data map, type 1 takes the event data as finished XML, and
 * any other type returns false without writing anything. The row is inserted and committed through
 * a context built from the environment's user and program IDs. An insert failure is rethrown as a
 * YFCException carrying error YFS10135.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.shared.dbclasses.YFSExportDBHome;
import com.pelmevel.shared.dbi.YFSExport;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.util.YFSEventHandlerEx;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSIInterfaceCommon;

import java.util.Iterator;
import java.util.Map;

public class YFS_POPublish_DCS implements YFSEventHandlerEx,
		YFSIInterfaceCommon, YFSErrors, YFSConsts {

	private YFCLogCategory cat = YFCLogCategory
			.instance("YFS_POPublish_DCS");

	public boolean handleEvent(YFSEnvironment oEnv, String sTranID,
			String sActionCode, Map sKeyData, int iDataType, Object sData,
			String sShipNode, String[] sParams) throws Exception {
		try {

			String xmlData = "";
			String apiName = "";
			// This context is built from the environment's user and program IDs, and both the
			// insert and the commit below go through it rather than through oEnv.
			YFSContext ctx = new YCPContext(oEnv.getUserId(), oEnv
					.getProgId());

			if (0 == iDataType) {
				apiName = "DCSPublishPO";
				YFCDocument createOrder = YFCDocument.createDocument("Order");
				YFCElement createOrderElem = createOrder.getDocumentElement();
				// Every map entry becomes an attribute of the root, so {OrderHeaderKey=K1} yields
				// an Order element with OrderHeaderKey="K1". Keys and values must be Strings, or
				// the casts throw and the outer catch logs the error and rethrows it.
				for (Iterator i = sKeyData.keySet().iterator(); i.hasNext();) {
					String key = (String) i.next();
					String value = (String) sKeyData.get(key);

					createOrderElem.setAttribute(key, value);

				} // end of for (Iterator i = sKeyData.keySet().iterator();
					// i.hasNext();)

				xmlData = createOrder.serializeToString();

			} // end of if(0==iDataType)
			else if (1 == iDataType) {

				apiName = "DCSPublishPOMod";
				// For a modification the event data is stored as it arrives, already serialized,
				// with no Order document built around it.
				xmlData = (String) sData;

			} // end of if(1==iDataType)
			else {

				// Unexpected Condition.This should never happen
				cat.error("Unexpected condition, inserting blank message into YFS_EXPORT table.");
				// No row is written for an unknown data type, and false is the only thing that
				// tells the caller.
				return false;

			} // end if/else(0==iDataType)

			if (cat.isDebugEnabled())
				cat.debug("handleEvent(): Publishing xml for api :" + apiName);
			try {

				// Calling insert function

				YFSExport exportRecord = YFSExport.newInstance(ctx);
				exportRecord.setSystemName("YantraToDCS");
				exportRecord.setApiName(apiName);
				exportRecord.setMessage(xmlData);
				exportRecord.setStatus("00");
				YFSExportDBHome.getInstance().insert(ctx, exportRecord);
				ctx.commit();

			} catch (Exception e) {

				cat.error("Exception in inserting record into YFS_EXPORT table.");
				cat.error("The Error : " + e.toString());

				// The caught exception is wrapped and tagged with YFS10135 and
				// TableName=YFS_EXPORT, so the caller gets a coded error instead of the raw
				// database failure.
				YFCException ex = new YFCException(e);
				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("TableName", "YFS_EXPORT");
				YFCErrorDetails oError = new YFCErrorDetails("YFS10135",
						oDataBuf.toString());

				throw ex.addError(oError);
			} // end of catch

			if (cat.isDebugEnabled())
				cat.debug("Published xml into YFS_EXPORT is :" + xmlData);

		} // end of try
		catch (Exception e) {
			cat.error("Exception in YFS_POPublish_DCS.handleEvent()");
			cat.error("The Error : " + e.toString());
			// The outer handler only logs and rethrows. An insert failure is therefore logged
			// twice, once here and once in the inner catch, before it reaches the caller.
			throw e;
		}

		return true;

	}

}
