package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbi.YFS_Price_Program_Defn;
import com.pelmevel.shared.dbi.YFS_Price_Set;
import com.pelmevel.shared.inv.INVErrorCodes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

/**
 * YFS_Price_Program_DefnImpl defines which price set a price program uses,
 * together with its start and end dates and its currency.
 */
public class YFS_Price_Program_DefnImpl extends YFS_Price_Program_Defn implements
		OMPAPILiterals, INVErrorCodes {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Price_Program_DefnImpl.class);

	@Override
	public YFS_Price_Program_Defn readXML(YFCElement element) {
		// The validations read the values just parsed, so they run after super.readXML.
		YFS_Price_Program_Defn oldObj = super.readXML(element);
		validateObject();
		validatePriceSetKey(element);
		return oldObj;
	}

	@Override
	public void update() {
		// Runs before super.update so that a changed fixed field is rejected before anything is
		// written.
		fixedAttributesNotChanged();
		super.update();
	}

	@Override
	public void insert() {
		// The start/end date check runs after super.insert, so an exception here relies on the
		// caller rolling back the transaction.
		super.insert();
		validateDate();
	}

	/***************************************************************************
	 * This method checks if any of the fixed fields has been changed. If so, an
	 * exception will be thrown.
	 **************************************************************************/
	private void fixedAttributesNotChanged() {
		priceSetKeyNotChanged();
		currencyNotChanged();
		startDateNotChanged();
		endDateNotChanged();
	}

	/***************************************************************************
	 * This method checks to see if priceSetKey has changed. If so, it will throw
	 * an exception.
	 **************************************************************************/
	private void priceSetKeyNotChanged() {
		if (!isNewRecord() && hasAttributeChanged("", "PriceSetKey")) {
			YFCException e = new YFCException("YFS10525",
					"PriceSetKey");
			throw e;
		}
	}

	/***************************************************************************
	 * This method checks to see if currency has changed. If so, it will throw
	 * an exception.
	 **************************************************************************/
	private void currencyNotChanged() {
		if (!isNewRecord() && hasAttributeChanged("", "Currency")) {
			YFCException e = new YFCException("YFS10525",
					"Currency");
			throw e;
		}
	}

	/***************************************************************************
	 * This method checks to see if startDate has changed. If so, it will throw
	 * an exception.
	 **************************************************************************/
	private void startDateNotChanged() {
		if (!isNewRecord() && hasAttributeChanged("", "StartDate")) {
			YFCException e = new YFCException("YFS10525",
					"StartDate");
			throw e;
		}
	}

	/***************************************************************************
	 * This method checks to see if endDate has changed. If so, it will throw
	 * an exception.
	 **************************************************************************/
	private void endDateNotChanged() {
		if (!isNewRecord() && hasAttributeChanged("", "EndDate")) {
			YFCException e = new YFCException("YFS10525",
					"EndDate");
			throw e;
		}
	}

	/***************************************************************************
	 * This method validates currency and end date of ProgramDefn against
	 * PriceSet's currency and ValidTillDate. It will throw an exception if there
	 * is a mismatch.
	 **************************************************************************/
	private void validateObject() {

		String sCurrency = getCurrency();
		String priceSetName = getPrice_Set_Name();
		String priceSetKey = getPrice_Set_Key();

		// Currency is required, and the price set must be identified by either a name or a key.
		if (YFCUtils.isVoid(sCurrency) || (YFCUtils.isVoid(priceSetName) && YFCUtils.isVoid(priceSetKey))) {
			YFCException e = new YFCException("YFS10364");
			e.setAttribute("Currency", sCurrency);
			e.setAttribute("PriceSetName", priceSetName);
			e.setAttribute("PriceSetKey", priceSetKey);
			throw e;
		}

		// A price set that cannot be found is reported by validatePriceSetKey.
		if (getPriceSet() == null) {
			return;
		}

		// The program currency must match the price set currency exactly.
		if (!YFCUtils.equals(sCurrency, getPriceSet().getCurrency())) {
			YFCException e = new YFCException(
					"OMP10032");
			throw e;
		}

		// An end date equal to the price set's ValidTillDate is accepted; only a later one fails.
		if (getEnd_Date().gt(getPriceSet().getValidTillDate(), false)) {
			YFCException e = new YFCException("OMP10018");
			e.setAttribute("EndDate", getEnd_Date().getString());
			e.setAttribute("ValidTillDate", getPriceSet()
					.getValidTillDate().getString());
			throw e;
		}
	}

	/***************************************************************************
	 * This method validates startDate against endDate. If validation fails, it
	 * throws an exception.
	 **************************************************************************/
	private void validateDate() {
		if (getStart_Date().gt(getEnd_Date(), false)) {
			YFCException e = new YFCException("OMP10033");
			e.setAttribute("StartDate", getStart_Date().toString());
			e.setAttribute("EndDate", getEnd_Date().toString());
			throw e;
		}
	}

	/***************************************************************************
	 * This method validates that the price set exists and belongs to the same
	 * enterprise as the price program.
	 **************************************************************************/
	private void validatePriceSetKey(YFCElement element) {
		// The price set must belong to the price program's enterprise. When no key is given, the
		// enterprise is written onto the element so the lookup can work by name.
		String sPriceSetOrg = getPriceProgram().getEnterprise_Key();
		if (YFCUtils.isVoid(getPrice_Set_Key())) {
			element.setAttribute("OrganizationCode", sPriceSetOrg);
		}
		YFS_Price_Set oPriceSet = YFS_Price_SetDBHome.getInstance()
				.selectWithKey(getDBContext(), element);
		if (oPriceSet == null) {
			YFCException e = new YFCException("OMP10001");
			e.setAttribute("OrganizationCode", sPriceSetOrg);
			e.setAttribute("PriceSetName", getPrice_Set_Name());
			e.setAttribute("PriceSetKey", getPrice_Set_Key());
			throw e;
		}
		// This catches a key that refers to another enterprise's price set.
		if (!YFCUtils.equals(oPriceSet.getEnterprise_Key(), sPriceSetOrg)) {
			YFCException e = new YFCException(
					"OMP10030");
			e.setAttribute("OrganizationCode", sPriceSetOrg);
			e.setAttribute("PriceSet - " + "OrganizationCode", oPriceSet
					.getEnterprise_Key());
			e.setAttribute("PriceSetName", getPrice_Set_Name());
			e.setAttribute("PriceSetKey", getPrice_Set_Key());
			throw e;
		}
	}
}
