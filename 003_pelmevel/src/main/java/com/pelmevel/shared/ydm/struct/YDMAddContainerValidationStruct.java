package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;

/**
 * Validation for Container HeirarchyAPI
 * This helps to return results of existing validation
 *
 */

public class YDMAddContainerValidationStruct {

	/*
	 * Holds the Parent container
	 * 
	 */
    private YFS_Shipment_Container parentContainer;
    /*
     * Holds the child container
     */
    private YFS_Shipment_Container childContainer;
    
    /*
     * Holds the child activity code
     */
    private String childActivityCode;

    /*
     * If this flag is true, throws error if condition check is false,
     * else returns the condition check status to situation specific combinations
     */
    
    private boolean errorIfFalse;

	/**
	 * @return the errorIfFalse
	 */
	public boolean isErrorIfFalse() {
		// errorIfFalse defaults to false, so a struct that is never configured reports the check
		// result instead of raising an error.
		return errorIfFalse;
	}

	/**
	 * @param errorIfFalse the errorIfFalse to set
	 */
	public void setErrorIfFalse(boolean errorIfFalse) {
		this.errorIfFalse = errorIfFalse;
	}

	/**
	 * @return the canCoExist
	 */
	public boolean isCanCoExist() {
		// canCoExist is declared at the bottom of the class. It reads false until a setter stores
		// a result.
		return canCoExist;
	}

	/**
	 * @param canCoExist the canCoExist to set
	 */
	public void setCanCoExist(boolean canCoExist) {
		this.canCoExist = canCoExist;
	}

	/**
	 * @return the childActivityCode
	 */
	public String getChildActivityCode() {
		return childActivityCode;
	}

	/**
	 * @param childActivityCode the childActivityCode to set
	 */
	public void setChildActivityCode(String childActivityCode) {
		this.childActivityCode = childActivityCode;
	}

	/**
	 * @return the childContainer
	 */
	public YFS_Shipment_Container getChildContainer() {
		// Returns the stored reference itself, so changes made through it reach the same container
		// object the setter received.
		return childContainer;
	}

	/**
	 * @param childContainer the childContainer to set
	 */
	public void setChildContainer(YFS_Shipment_Container childContainer) {
		this.childContainer = childContainer;
	}

	/**
	 * @return the parentContainer
	 */
	public YFS_Shipment_Container getParentContainer() {
		return parentContainer;
	}

	/**
	 * @param parentContainer the parentContainer to set
	 */
	public void setParentContainer(YFS_Shipment_Container parentContainer) {
		// No null check is made here; a null parent is stored as given.
		this.parentContainer = parentContainer;
	}

	/*
     * Flag to indicate that whether parent and child containers in the context 
     * can coexist as per existing rules
     */
    private boolean canCoExist;

    


}
