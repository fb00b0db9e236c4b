package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Set;

/**
 * <strong>Description:</strong><br>
 * This class is an extension to any kind of line. The following are, among a few others, some of the examples of an option line.
 * <ol type="i">
 * <li> Options such as color, size of an item that is sold
 * <li> Gift wrapping of an item
 * <li> Additional accessories like warranty of an item
 * </ol>
 */

public class YFSPromiseLineOption {
	/**
	 * These names are used for both reading and writing, so readXML and writeXML stay in step.
	 */
	private final String PROMISE_LINE_OPTION = "PromiseLineOption";
	private final String PROMISE_LINE_OPTION_ITEM_ID = "OptionItemID";
	private final String PROMISE_LINE_OPTION_ITEM_KEY = "OptionItemKey";
	private final String PROMISE_LINE_OPTION_UOM = "OptionUOM";
	private final String PROMISE_LINE_OPTION_REQUIRED_QUANTITY = "RequiredQty";

	private String sOptionItemID = null;
	private String sOptionItemKey = null;
	private String sOptionUOM = null;
	private double dRequiredQty = 0;
	private YFSPromiseLine oPromiseLine = null;

	private YFS_Item oItemObject = null;

	/**
	 * This method loads data from an XML element into this object.
	 * 
	 * @param oElePromiseLineOption
	 *            XML element to load from
	 */
	public void readXML(YFCElement oElePromiseLineOption) {

		// A missing attribute leaves the current value unchanged. A present but void value is
		// stored as null.
		if (oElePromiseLineOption.hasAttribute(PROMISE_LINE_OPTION_ITEM_ID)) {
			String sItemId = oElePromiseLineOption
			    .getAttribute(PROMISE_LINE_OPTION_ITEM_ID);
			sItemId = YFCCommon.isVoid(sItemId) ? null : sItemId;
			setOptionItemID(sItemId);
		}

		if (oElePromiseLineOption.hasAttribute(PROMISE_LINE_OPTION_ITEM_KEY)) {
			String sItemKey = oElePromiseLineOption
			    .getAttribute(PROMISE_LINE_OPTION_ITEM_KEY);
			sItemKey = YFCCommon.isVoid(sItemKey) ? null : sItemKey;
			setOptionItemKey(sItemKey);
		}

		if (oElePromiseLineOption.hasAttribute(PROMISE_LINE_OPTION_UOM)) {
			String sUOM = oElePromiseLineOption.getAttribute(PROMISE_LINE_OPTION_UOM);
			// A void UOM is stored as an empty string rather than null, unlike the ID and key
			// above.
			sUOM = YFCCommon.isVoid(sUOM) ? "" : sUOM;
			setOptionUOM(sUOM);
		}

		if (oElePromiseLineOption
		    .hasAttribute(PROMISE_LINE_OPTION_REQUIRED_QUANTITY)) {
			// A present but unreadable quantity falls back to 0.
			double requiredQty = oElePromiseLineOption.getDoubleAttribute(
			    PROMISE_LINE_OPTION_REQUIRED_QUANTITY, 0);
			setRequiredQty(requiredQty);
		}
	}

	/**
	 * This method returns the XML representation of this object.
	 * 
	 * @param root
	 *            The document containing the element
	 * @param oEleTemplate
	 *            If no template is passed to it then it returns all the
	 *            attributes of this class with values set.
	 * @return xml representation of this object
	 */
	public YFCElement getXML(YFCDocument root, YFCElement oEleTemplate) {
		return getXML(root, oEleTemplate, PROMISE_LINE_OPTION);
	}

	/**
	 * Method will return the item object. In case it is not loaded from the
	 * database yet, it will load it.
	 * 
	 * @return item object corresponding to the OptionItemID; an exception is
	 *         thrown if no such item exists.
	 */
	public YFS_Item getItemObject() {
		// Loading happens only once; the flag is set only after a successful lookup, so a failed
		// lookup is tried again on the next call.
		if (!isItemObjectLoaded())
			loadItemObject();
		return oItemObject;
	}

	private boolean bIsItemObjectLoaded = false;

	private boolean isItemObjectLoaded() {
		return bIsItemObjectLoaded;
	}

	/**
	 * Method to load the item object
	 */
	private void loadItemObject() {
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
		// Requires setPromiseLine to have been called first; otherwise oPromiseLine is null and
		// this throws.
		YFS_Item oItem = oItemMgr.getItemDetails(oPromiseLine.getPromiseHeader()
		    .getContext(), oPromiseLine.getPromiseHeader().getEnterpriseCode(),
		    getOptionItemID(), "", getOptionUOM());
		// A returned item with a void ID is treated the same as no item, and both throw OMP10021
		// with the ID and UOM.
		if (oItem == null || YFCCommon.isVoid(oItem.getItem_Id())) {
			YFCException oExp = new YFCException("OMP10021");
			oExp.setAttribute("ItemID", getOptionItemID());
			oExp.setAttribute("UnitOfMeasure", getOptionUOM());
			throw oExp;
		} else {
			this.oItemObject = oItem;
			this.bIsItemObjectLoaded = true;
		}
	}

	public Set<YFS_Service_Skill> getSkillSet() {
		YFS_Item oItem = getItemObject();
		// getItemObject either returns a loaded item or throws, so this null return is not reached
		// through the shown loading path.
		if (YFCCommon.isVoid(oItem))
			return null;

		Set<YFS_Service_Skill> colServiceSkills = oItem.getSkills(
		    oPromiseLine.getPromiseHeader().getContext(), null);
		return colServiceSkills;
	}

	/**
	 * Returns the XML representation of this object under the given element
	 * name.
	 * 
	 * @param root
	 *            The document used to create the element
	 * @param oEleTemplate
	 *            Template limiting the attributes written
	 * @param YFSPromiseLineOptionRootTag
	 *            Name of the element to create
	 * @return xml representation of this object
	 */
	public YFCElement getXML(YFCDocument root, YFCElement oEleTemplate,
	    String YFSPromiseLineOptionRootTag) {
		YFCElement oEleRetVal = root.createElement(YFSPromiseLineOptionRootTag);
		writeXML(oEleRetVal, oEleTemplate);
		return oEleRetVal;
	}

	/**
	 * Writes the attributes present in the template (all of them if the
	 * template is null or empty) to the element.
	 * 
	 * @param oEleRetVal
	 *            element to write to
	 * @param oTemplate
	 *            template limiting the attributes written
	 */
	private void writeXML(YFCElement oEleRetVal, YFCElement oTemplate) {
		// A null template or one with no attributes writes every field. Otherwise only the
		// attributes named in the template are written.
		boolean bIncludeAll = (oTemplate == null) ? true : oTemplate
		    .getAttributes().size() == 0;

		if (bIncludeAll || (oTemplate.hasAttribute(PROMISE_LINE_OPTION_ITEM_ID))) {
			oEleRetVal.setAttribute(PROMISE_LINE_OPTION_ITEM_ID, getOptionItemID());
		}
		if (bIncludeAll
		    || (oTemplate.hasAttribute(PROMISE_LINE_OPTION_ITEM_KEY))) {
			oEleRetVal.setAttribute(PROMISE_LINE_OPTION_ITEM_KEY, getOptionItemKey());
		}
		if (bIncludeAll || (oTemplate.hasAttribute(PROMISE_LINE_OPTION_UOM))) {
			oEleRetVal.setAttribute(PROMISE_LINE_OPTION_UOM, getOptionUOM());
		}
		if (bIncludeAll
		    || (oTemplate
		        .hasAttribute(PROMISE_LINE_OPTION_REQUIRED_QUANTITY))) {
			oEleRetVal.setAttribute(PROMISE_LINE_OPTION_REQUIRED_QUANTITY,
			    getRequiredQty());
		}
	}

	/**
	 * Set the OptionItemID attribute. This should be the external Item ID
	 * 
	 * @param sOptionItemID
	 *            value to be set in the OptionItemID field
	 */
	public void setOptionItemID(String sOptionItemID) {
		this.sOptionItemID = sOptionItemID;
	}

	/**
	 * Gets the OptionItemID attribute. This should be the external Item ID
	 * identifying an item.
	 * 
	 * @return value in the OptionItemID field
	 */
	public String getOptionItemID() {
		return this.sOptionItemID;
	}

	/**
	 * Set the OptionItemKey attribute. This should be the Item Key
	 * 
	 * @param sOptionItemKey
	 *            value to be set in option item key
	 */
	public void setOptionItemKey(String sOptionItemKey) {
		this.sOptionItemKey = sOptionItemKey;
	}

	/**
	 * Get the OptionItemKey. This should be the Item Key uniquely identifying
	 * (itemid, uom, organization code tuple) an item
	 * 
	 * @return the option item key
	 */
	public String getOptionItemKey() {
		return this.sOptionItemKey;
	}

	/**
	 * Set the OptionUOM attribute.
	 * 
	 * @param sOptionUOM
	 *            value to be set in the OptionUOM field
	 */
	public void setOptionUOM(String sOptionUOM) {
		this.sOptionUOM = sOptionUOM;
	}

	/**
	 * Gets the OptionUOM attribute.
	 * 
	 * @return value in the OptionUOM field
	 */
	public String getOptionUOM() {
		return this.sOptionUOM;
	}

	/**
	 * Set the RequiredQty attribute.
	 * 
	 * @param dRequiredQty
	 *            value to be set in the RequiredQty field
	 */
	public void setRequiredQty(double dRequiredQty) {
		this.dRequiredQty = dRequiredQty;
	}

	/**
	 * get the RequiredQty attribute.
	 * 
	 * @return value in the RequiredQty field
	 */
	public double getRequiredQty() {
		return dRequiredQty;
	}

	/**
	 * Method will set the value of Promise Line.
	 * 
	 * @param oLine
	 *            Promise line which these options refer to.
	 */
	public void setPromiseLine(YFSPromiseLine oLine) {
		oPromiseLine = oLine;
	}

	/**
	 * get the processing time of the option item. It is computed using the
	 * calculation. <br>
	 * Processing time = Fixed Capacity Quantity Per Line + (Capacity Per Order
	 * Quantity *Required Quantity).
	 * 
	 * @return The processing time.
	 */
	public double getProcessingTime() {
		// Calls getItemObject twice; the second call returns the cached item. For example, a fixed
		// value of 5 plus 2 per unit with a required quantity of 3 gives 5 + 2 × 3 = 11.
		double dFixedCapacity = getItemObject().getFixed_Capacity_Qty_Per_Line();
		double dOrdStrategyCapacity = getItemObject().getCapacity_Per_Ordered_Qty()
		    * getRequiredQty();
		return dFixedCapacity + dOrdStrategyCapacity;
	}
}
