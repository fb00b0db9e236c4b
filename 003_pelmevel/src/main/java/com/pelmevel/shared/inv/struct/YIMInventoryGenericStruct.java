package com.pelmevel.shared.inv.struct;

/**
 * Carries a node key and a purpose string for a transaction lock; both are null until set.
 */
public class YIMInventoryGenericStruct {
	private String nodeKey;
	/**
	 * Free-form text with no format enforced here.
	 */
	private String purposeForTransactionLock;
	/**
	 * @return Returns the purposeForTransactionLock.
	 */
	public String getPurposeForTransactionLock() {
		return purposeForTransactionLock;
	}
	/**
	 * @param purposeForTransactionLock The purposeForTransactionLock to set.
	 */
	public void setPurposeForTransactionLock(String purposeForTransactionLock) {
		this.purposeForTransactionLock = purposeForTransactionLock;
	}
	/**
	 * @return Returns the nodeKey.
	 */
	public String getNodeKey() {
		return nodeKey;
	}
	/**
	 * @param nodeKey The nodeKey to set.
	 */
	public void setNodeKey(String nodeKey) {
		this.nodeKey = nodeKey;
	}
}
