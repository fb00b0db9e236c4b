package com.pelmevel.ycp.wf.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The behaviour of a transaction's detail screen: the modules' extenders add their master data
 * to the transaction when it is read.
 */
public class YCPWFTransactionBehavior extends YCPDetailsBehavior {

	/** Adds a module's master data to the transaction element. */
	public interface TransactionExtender {

		public void addMasterData(YFCFrame frame, YFCElement tran);
	}

	/**
	 * Iteration reads a snapshot, so an extender added during getData first runs on the next read;
	 * extenders run in the order added.
	 */
	private static final List<TransactionExtender> extenders = new CopyOnWriteArrayList<TransactionExtender>();

	public static void addExtender(TransactionExtender extender) {
		extenders.add(extender);
	}

	public void getData() {
		// Runs first, so the extenders add to the element this read produced.
		super.getData();
		for (TransactionExtender extender : extenders) {
			extender.addMasterData(getForm().getFrame(), getDetailModelElement());
		}
	}
}
