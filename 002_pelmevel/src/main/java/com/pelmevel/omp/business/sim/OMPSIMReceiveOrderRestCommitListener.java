/*
 * Before the OM database commit, posts SIM location-inventory updates for each group of receipt
 * lines in the shared struct. If the OM commit then fails, it reverses the groups that were
 * posted. Each group's simUpdated flag records a successful post: posting skips groups already
 * flagged, and reverting touches only flagged groups. When a group fails three attempts, the
 * remaining groups are not posted, the posted ones are reverted, and the exception is rethrown
 * with details. After afterCommit marks the struct processed, beforeCommit does nothing.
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

public class OMPSIMReceiveOrderRestCommitListener implements
		YFCPreCommitListener, YFCPostCommitListener {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPSIMReceiveOrderRestCommitListener.class);
	private OMPSIMUpdateLocnInvStruct _oSIMInvUpdStruct = null;
	private String _sReceivingNode;
	private String _sLocation;

	public OMPSIMReceiveOrderRestCommitListener(
			OMPSIMUpdateLocnInvStruct oSIMInvUpdStruct, String sReceivingNode,
			String sLocation) {
		_oSIMInvUpdStruct = oSIMInvUpdStruct;
		_sReceivingNode = sReceivingNode;
		_sLocation = sLocation;
		// Any void location falls back to a fixed dock location, which both the update and the
		// remove URL builders receive.
		if (YFCCommon.isVoid(_sLocation))
			_sLocation = "DOCK-LOCATION";
	}

	public void beforeCommit(YFCDBContext ctx) throws YFCException {
		cat.beginTimer("beforeCommit");
		try {
			// A struct already finished by an earlier afterCommit is not posted again.
			if (_oSIMInvUpdStruct.isProcessed())
				return;
			boolean isIncrement = true;
			YFCException e = null;
			// One update URL serves every group, since it depends only on node and location.
			String url = OMPSIMReceiveOrderManager
					.getUpdateLocnInvURLForReceiptLine(_sReceivingNode,
							_sLocation);
			// Stop processing further structs once one has exhausted its retries
			structLoop: for (OMPSIMUpdateLocnInvStruct.OMPSIMUpdateLocnInvRestStruct oStruct : _oSIMInvUpdStruct
					.getSIMUpdInvRestStructList()) {
				if (oStruct.isSimUpdated()) {
					continue;
				}
				int counter = 0;
				String input = null;
				// Allows at most three posts per group: the third failure raises counter to 3 and
				// takes the else branch, hence "MaxRetries" 2.
				while (counter < 3) {
					try {
						input = OMPSIMReceiveOrderManager
								.getUpdateLocationInputForReceiptLine(
										oStruct.getRLList(), isIncrement);
						YCPSIMApiManager.getInstance().doSIMPost(
								(YFSContext) ctx, url, input, "");
						// Set only after doSIMPost returns, so loopRevert reverses exactly the
						// groups SIM accepted.
						oStruct.setSimUpdated(true);
						break;
					} catch (YFCException ex) {
						if (++counter < 3) {
							cat
									.error("SIM Rest call failed. Retrying("
											+ counter + ")... URL- " + url
											+ ". " + oStruct.toString());
						} else {
							ex.setAttribute("URL", url);
							ex.setAttribute("Input", input);
							ex.setAttribute("Struct", oStruct.toString());
							ex.setAttribute("MaxRetries", "2");
							e = ex;
							// Leaves the outer loop, so groups after the failing one keep
							// simUpdated false and are neither posted nor reverted.
							break structLoop;
						}
					}
				}
			}
			if (e != null) {
				// A failed revert is only logged, and the original post failure is still thrown to
				// abort the OM commit.
				if (!loopRevert(ctx)) {
					cat
							.error("ERROR ON REVERTING ON SIM BEFORE OM COMMIT ON UPDATE FAILURE. THIS IS MESSY.");
				}
				throw e;
			}
		} finally {
			cat.endTimer("beforeCommit");
		}
	}

	public void afterCommit(YFCDBContext ctx, boolean success) {
		cat.beginTimer("afterCommit");
		try {
			// On a successful commit nothing is reverted; the struct is just marked processed
			// below.
			if (!success) {
				if (_oSIMInvUpdStruct.isProcessed())
					return;
				cat
						.error("Commit failed on OM after update inventory on SIM succeeded.");
				if (!loopRevert(ctx)) {
					// We are already in failure condition after OM commit
					// failure. No point throwing exception now.
					cat
							.error("Errors found while reverting location inventory on SIM.");
				}
			}
			_oSIMInvUpdStruct.setProcessed(true);
		} finally {
			cat.endTimer("afterCommit");
		}
	}

	/**
	 * Posts a removal for every flagged group, each with its own URL built from that group's
	 * lines. A group that fails all three attempts sets the result to false, and the loop carries
	 * on with the rest. It catches any Exception, not only YFCException.
	 */
	private boolean loopRevert(YFCDBContext ctx) {
		cat.beginTimer("loopRevert");
		try {
			boolean isIncrement = true;
			boolean allSuccess = true;
			for (OMPSIMUpdateLocnInvStruct.OMPSIMUpdateLocnInvRestStruct oStruct : _oSIMInvUpdStruct
					.getSIMUpdInvRestStructList()) {
				if (!oStruct.isSimUpdated()) {
					continue;
				}
				String url = OMPSIMReceiveOrderManager
						.getRemoveLocnInvURLForReceiptLine(_sReceivingNode,
								_sLocation, oStruct.getRLList());
				String input = null;
				int counter = 0;
				while (counter < 3) {
					try {
						input = OMPSIMReceiveOrderManager
								.getRemoveLocationInputForReceiptLine(oStruct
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
			cat.endTimer("loopRevert");
		}
	}
}
