package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 *<h3>Class Description:</h3>Is a Value Object which will contain values of the receipt document which will need to be
 * passed in various checks w.r.t to that receipt. It will carry : the receipt document, container, Closeflag, and location which is needed to perform activities on the receipt.
 */

public class OMPGenericReceiptDocumentStruct {

	/**
	 * Receipt Document
	 */
	private YFCDocument receiptDocument;
	
	/**
	 * LPN Number
	 */
	private String lpnNo;
	
	/**
	 * LPNType as Input (Carton | Pallet)
	 */
	private String lpnType;
	
	/**
	 * Parent LPN (Container) number
	 */
	private String parentLpnno;
	
	/**
	 * LPNType (Carton | Pallet)
	 */
	private String parentLpnType;
	
	/**
	 * CloseFlag
	 */
	private String closeFlag;
	/**
	 * location of the lpn
	 */
	private String location;
	
	/**
	 * The node that does the receiving. It is used in the checks on the receipt.
	 */
	private YFS_Ship_Node receivingNode;
	/**
	 * Set to true once the parent LPN has been found. It starts false.
	 */
	private boolean parentLpnFound;
	
		/**
		 * @return parentLpnFound
		 */
		public boolean isParentLpnFound() {
			return parentLpnFound;
		}
		/**
		 * @param parentLpnFound
		 */
		public void setParentLpnFound(boolean parentLpnFound) {
			this.parentLpnFound = parentLpnFound;
		}
	/**
	 * @return receiptDocument
	 */
	public YFCDocument getReceiptDocument() {
		return receiptDocument;
	}
	/**
	 * @param receiptDocument
	 */
	public void setReceiptDocument(YFCDocument receiptDocument) {
		this.receiptDocument = receiptDocument;
	}
	/**
	 * @return closeFlag
	 */
	public String getCloseFlag() {
		return closeFlag;
	}
	/**
	 * @param closeFlag
	 */
	public void setCloseFlag(String closeFlag) {
		this.closeFlag = closeFlag;
	}
	/**
	 * @return location
	 */
	public String getLocation() {
		return location;
	}
	/**
	 * @param location
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	/**
	 * @return lpnNo
	 */
	public String getLpnNo() {
		return lpnNo;
	}
	/**
	 * @param lpnNo
	 */
	public void setLpnNo(String lpnNo) {
		this.lpnNo = lpnNo;
	}
	/**
	 * @return lpnType
	 */
	public String getLpnType() {
		return lpnType;
	}
	/**
	 * @param lpnType
	 */
	public void setLpnType(String lpnType) {
		this.lpnType = lpnType;
	}
	/**
	 * @return parentLpnno
	 */
	public String getParentLpnno() {
		return parentLpnno;
	}
	/**
	 * @param parentLpnno
	 */
	public void setParentLpnno(String parentLpnno) {
		this.parentLpnno = parentLpnno;
	}
	/**
	 * @return parentLpnType
	 */
	public String getParentLpnType() {
		return parentLpnType;
	}
	/**
	 * @param parentLpnType
	 */
	public void setParentLpnType(String parentLpnType) {
		this.parentLpnType = parentLpnType;
	}
	/**
	 * @return receivingNode
	 */
	public YFS_Ship_Node getReceivingNode() {
		return receivingNode;
	}
	/**
	 * @param receivingNode
	 */
	public void setReceivingNode(YFS_Ship_Node receivingNode) {
		this.receivingNode = receivingNode;
	}
	
	
}
