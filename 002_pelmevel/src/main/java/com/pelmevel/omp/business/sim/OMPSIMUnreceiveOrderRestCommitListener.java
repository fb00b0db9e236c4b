/*
 * Before the OM commit, removes inventory on SIM with one bulk post covering the whole struct,
 * with no retry. On failure, the YFCException gets URL and input attributes and is rethrown to
 * stop the commit. If the OM commit later fails, afterCommit re-posts location updates for groups
 * flagged simUpdated, trying each group up to three times. It then marks the struct processed,
 * which makes later beforeCommit calls return at once.
 */
package com.pelmevel.omp.business.sim;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.sim.YCPSIMApiManager;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCPostCommitListener;
import com.pelmevel.yfc.dblayer.YFCPreCommitListener;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class OMPSIMUnreceiveOrderRestCommitListener implements
		YFCPreCommitListener, YFCPostCommitListener {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPSIMUnreceiveOrderRestCommitListener.class);
	private OMPSIMUpdateLocnInvStruct _oSIMInvUpdStruct = null;
	private String _sReceivingNode;
	private String _sLocation;

	public OMPSIMUnreceiveOrderRestCommitListener(
			OMPSIMUpdateLocnInvStruct oSIMInvUpdStruct, String sReceivingNode,
			String sLocation) {
		_oSIMInvUpdStruct = oSIMInvUpdStruct;
		_sReceivingNode = sReceivingNode;
		_sLocation = sLocation;
		if (YFCCommon.isVoid(_sLocation))
			_sLocation = "DOCK-LOCATION";
	}

	public void beforeCommit(YFCDBContext ctx) throws YFCException {
		cat.beginTimer("beforeCommit");
		// A struct already finished by afterCommit is not removed from SIM a second time.
		if (_oSIMInvUpdStruct.isProcessed())
			return;
		String url = OMPSIMReceiveOrderManager
				.getBulkInvRemoveURL(_sReceivingNode);
		// The body is built from the whole struct, so every group goes out in this single request.
		String reqBody = OMPSIMReceiveOrderManager.getBulkInvRemoveInput(
				_oSIMInvUpdStruct, false);
		try {
			YCPSIMApiManager.getInstance().doSIMPost((YFSContext) ctx, url,
					reqBody, "");
		} catch (YFCException ex) {
			ex.setAttribute("URL", url);
			ex.setAttribute("Input", reqBody);
			throw ex;
		} finally {
			cat.endTimer("beforeCommit");
		}
	}

	public void afterCommit(YFCDBContext ctx, boolean success) {
		cat.beginTimer("afterCommit");
		try {
			if (!success) {
				if (_oSIMInvUpdStruct.isProcessed())
					return;
				cat
						.error("Commit failed on OM after remove inventory on SIM succeeded.");
				// Failures here are logged and not thrown, because the OM commit has already
				// failed.
				if (!loopUpdate(ctx)) {
					// We are already in failure condition after OM commit
					// failure. No point throwing exception now.
					cat
							.error("Errors found while updating location inventory on SIM.");
				}
			}
			// Reached on success, and on failure when the struct was not processed, so the struct
			// ends up processed either way.
			_oSIMInvUpdStruct.setProcessed(true);
		} finally {
			cat.endTimer("afterCommit");
		}
	}

	/**
	 * Re-posts only groups whose simUpdated flag is already true, since beforeCommit sets none.
	 * Each group gets up to three attempts, and the method returns false if any group ran out of
	 * them.
	 */
	private boolean loopUpdate(YFCDBContext ctx) {
		cat.beginTimer("loopUpdate");
		try {
			boolean isIncrement = false;
			boolean allSuccess = true;
			for (OMPSIMUpdateLocnInvStruct.OMPSIMUpdateLocnInvRestStruct oStruct : _oSIMInvUpdStruct
					.getSIMUpdInvRestStructList()) {
				if (!oStruct.isSimUpdated()) {
					continue;
				}
				// Rebuilt for each group, though it depends only on node and location.
				String url = OMPSIMReceiveOrderManager
						.getUpdateLocnInvURLForReceiptLine(_sReceivingNode,
								_sLocation);
				String input = null;
				int counter = 0;
				while (counter < 3) {
					try {
						input = OMPSIMReceiveOrderManager
								.getUpdateLocationInputForReceiptLine(oStruct
										.getRLList(), isIncrement);
						YCPSIMApiManager.getInstance().doSIMPost(
								(YFSContext) ctx, url, input, "");
						break;
					} catch (Exception e) {
						if (++counter < 3) {
							cat
									.error("SIM Rest call failed. Retrying("
											+ counter + ")... URL- " + url
											+ ". " + oStruct.toString());
						} else {
							allSuccess = false;
							cat
									.error("SIM Rest call failed even after 2 retries. URL- "
											+ url + ". " + oStruct.toString());
						}
					}
				}
			}
			return allSuccess;
		} finally {
			cat.endTimer("loopUpdate");
		}
	}
}
