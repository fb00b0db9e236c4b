/*
 * Before a receipt is locked, this extension hook also locks the inbound shipment tied to it when
 * a lock is requested. setShipmenKey first fills a missing shipment key from the receipt header,
 * then lockShipment fetches the shipment through the cache with the struct's lock and wait flags.
 */
package com.pelmevel.ydm.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.struct.OMPReceiptLockStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.yfc.core.YFCObject;

public class YDMOMPValidateBeforeLockReceiptEP implements
		YCPExtension {

	public YDMOMPValidateBeforeLockReceiptEP() {
	}

	public void contribute(YFSContext env, String extensionPoint, Object context) {

		OMPReceiptLockStruct struct = (OMPReceiptLockStruct)context;
		if(struct.isWithLock()){
			this.lockShipment(env, struct);
		}

	}

	private void lockShipment(YFSContext env, OMPReceiptLockStruct struct) {
		this.setShipmenKey(env, struct);

		// There is no key when neither a shipment key nor a receipt header key is set, or when the
		// header lookup finds nothing; then no lock is taken.
		if(YFCObject.isVoid(struct.getShipmentKey())){
			return;
		}
		
		YDMFactory.getCache(env).getShipmentInbound(env, struct.getShipmentKey(), struct.isWithLock(), struct.isWait(), true);

	}

	private void setShipmenKey(YFSContext env, OMPReceiptLockStruct struct) {
		// An existing shipment key wins, and the receipt is read only when that key is blank.
		if(!YFCObject.isVoid(struct.getShipmentKey())){
			return;
		}

		if(YFCObject.isVoid(struct.getReceiptHdrKey())){
			return;
		}

		YFS_Receipt_Header receipt = OMPFactory.getCache(env).getReceiptHeader(env, struct.getReceiptHdrKey(), struct.getReceiptNo(), struct.getNode(), null, false);
		if(!YFCObject.isVoid(receipt)){
			struct.setShipmentKey(receipt.getShipment_Key());
		}

	}

}
