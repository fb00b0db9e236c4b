package com.pelmevel.omp.business.sim;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.sim.YCPSIMApiManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCPostCommitListener;
import com.pelmevel.yfc.dblayer.YFCPreCommitListener;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

/**
 * 
 * This class implements YFCPreCommitListener and YFCPostCommitListener, so
 * that the SIM putaway call for a closed receipt is made before the
 * dbContext commits, and a failed commit after a successful SIM call is
 * logged.
 * 
 * 
 */
public class OMPSIMCloseReceiptRestCommitListener implements YFCPreCommitListener,
		YFCPostCommitListener {


	private static YFCLogCategory cat = YFCLogCategory.instance(OMPSIMCloseReceiptRestCommitListener.class);


	private YFS_Receipt_Header _oRH;

	private String _sReceivingNode;
	private String _sLocation;

	private String _sURL;
	private String _sInput;
	private String _sRNo;
	private String _sSNo;


	/**
	 * Captures the receiving node, dock, receipt number and shipment number
	 * of the receipt. If the receipt has no receiving dock, "DOCK-LOCATION"
	 * is used.
	 * 
	 * 
	 * @param oRH
	 *            the receipt header being closed
	 */
	public OMPSIMCloseReceiptRestCommitListener(YFS_Receipt_Header oRH) {
		_oRH = oRH;

		_sReceivingNode = _oRH.getReceivingNode_Key();
		_sLocation = _oRH.getReceiving_Dock();
		_sRNo = _oRH.getReceipt_No();
		// The receipt must have a shipment, or this throws NullPointerException.
		_sSNo = _oRH.getShipment().getShipment_No();

		if (YFCCommon.isVoid(_sLocation)) {
			_sLocation = "DOCK-LOCATION";
		}

	}


	/**
	 * This event is responsible for doing the following steps:
	 * <ol>
	 * <li>Validates the state of the Pre-Commit Listener member attributes.
	 * <li>Retrieves the SIM putaway URL and input for the receipt.
	 * <li>Posts the input to SIM, trying up to three times.
	 * </ol>
	 * 
	 * @param context
	 *            instance of the YFCDBContext
	 * 
	 */
	public void beforeCommit(YFCDBContext context) throws YFCException {
		String sMethodName = "beforeCommit";
		cat.beginTimer(sMethodName);

		try {
			// afterCommit clears the header, so a call that comes after afterCommit does nothing.
			if (_oRH == null) {
				return;
			}
	
			int counter = 0;

			// The URL and input are kept in fields so that afterCommit can log them if the commit
			// fails.
			_sURL = OMPSIMReceiveOrderManager.getInitPutawayURLForReceipt(_sReceivingNode);
			_sInput = OMPSIMReceiveOrderManager.getInitPutawayInputForReceipt(_oRH, _sLocation);

			// SIM is only called when the input contains products
			if (!YFCObject.isVoid(_sInput) && _sInput.indexOf("productId") > -1){
	
				while (counter < 3) {
					try {
						// The context must be a YFSContext, or the cast throws ClassCastException
						// before any attempt is made.
						YCPSIMApiManager.getInstance().doSIMPost((YFSContext)context, _sURL, _sInput, "");
						// Stop after the first successful post.
						break;
					} catch (YFCException ex) {
						// The counter is incremented before the check, so the post is tried three
						// times in all. The first two failures are logged and retried, and the
						// third is rethrown, which is why MaxRetries is reported as "2".
						if (++counter < 3) {
							cat.error("SIM Rest call failed. Retrying(" + counter + ")... \nURL- " +
									_sURL + "\nRecepitNo- " + _sRNo + "\nShipmentNo- " + _sSNo + "\nInput- " +
									_sInput);
							continue;
						}
	
						ex.setAttribute("URL", _sURL);
						ex.setAttribute("Input", _sInput);
						ex.setAttribute("RecepitNo", _sRNo);
						ex.setAttribute("ShipmentNo", _sSNo);
						// This value must stay in step with the limit of 3 used in the loop and
						// the retry check.
						ex.setAttribute("MaxRetries", "2");
						
						throw ex;
					}
				}
			}
			else{
				cat.debug("Not calling SIM for putaway");
			}
		} finally {
			cat.endTimer(sMethodName);
		}
	}


	public void afterCommit(YFCDBContext context, boolean commit) {
		String sMethodName = "afterCommit";
		cat.beginTimer(sMethodName);

		try {
			if (!commit) {
				// A second failed-commit callback after the header is cleared logs nothing more.
				if (_oRH == null) {
					return;
				}
				cat.error("OM API failed at commit, but SIM API has already passed.\nURL- " +
						_sURL + "\nRecepitNo- " + _sRNo + "\nShipmentNo- " + _sSNo + "\nInput- " +
						_sInput);
			}
			// release memory
			_oRH = null;
	
		} finally {
			cat.endTimer(sMethodName);
		}
	}

}
