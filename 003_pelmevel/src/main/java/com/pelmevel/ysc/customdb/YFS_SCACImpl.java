/*
 * Validates a carrier (SCAC) record each time it is read from XML. readXML lets the parent class
 * load the element first, then, while doValidation() returns true, runs validate() against the
 * entity the parent returned, so the checks see the new field values next to that entity's.
 * Failures throw YFCException; the two integration flags are normalized instead of rejected.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_LocaleDBHome;
import com.pelmevel.shared.dbi.YFS_Locale;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YFS_SCACImpl extends YFS_SCAC implements YFSAPILiterals,
		YFSErrors, YFSConsts {

	@Override
	public YFS_SCAC readXML(YFCElement element) {

		YFS_SCAC oOldEntity = super.readXML(element);

		if (doValidation()) {
			validate(oOldEntity);
		}
		return oOldEntity;
	}

	/**
	 * Always true here; a subclass that overrides this to return false skips validate() in
	 * readXML.
	 */
	public boolean doValidation() {

		return true;
	}

	public void validate(YFS_SCAC oOldEntity) {

		YFCErrorDetails oError;

		if (YFCUtils.isVoid(getScac())) {
			oError = new YFCErrorDetails("YFS10364", "Scac:Scac");
			throw new YFCException(oError);
		}

		// An address key is looked up only when it is set and differs from the key on the entity
		// returned by super.readXML, so an unchanged key is not read again.
		if (!YFCUtils.isVoid(getContact_Address_Key())) {
			if (!getContact_Address_Key().equals(
					oOldEntity.getContact_Address_Key())) {
				YFS_Person_Info oEntity = YSCFactory.getInstance()
						.getPersonInfo((YFSContext) getDBContext(),
								getContact_Address_Key(), getTableName());

				if (oEntity == null) {
					oError = new YFCErrorDetails("YFS10376",
							"Scac:ContactAddressKey="
							+ getContact_Address_Key());
					throw new YFCException(oError);
				}
			}
		}
		if (!YFCUtils.isVoid(getBilling_Address_Key())) {
			if (!getBilling_Address_Key().equals(
					oOldEntity.getBilling_Address_Key())) {
				YFS_Person_Info oEntity = YSCFactory.getInstance()
						.getPersonInfo((YFSContext) getDBContext(),
								getBilling_Address_Key(), getTableName());

				if (oEntity == null) {
					oError = new YFCErrorDetails("YFS10376",
							"Scac:BillingAddressKey="
							+ getBilling_Address_Key());
					throw new YFCException(oError);
				}
			}
		}

		// The locale code must match an existing YFS_Locale row by LOCALECODE, or YFS10376 is
		// thrown with the code.
		if (!YFCUtils.isVoid(getLocalecode())) {

			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("LOCALECODE", "=",
					getLocalecode());

			YFS_Locale oEntity = YFS_LocaleDBHome.getInstance().selectWithWhere(
					getDBContext(), oPLT);

			if (oEntity == null) {
				oError = new YFCErrorDetails("YFS10376",
						"Scac:Localecode=" + getLocalecode());
				throw new YFCException(oError);
			}
		}
		// Any value other than exactly "Y" or "N", including null or lowercase "y", is rewritten
		// to "N"; the international flag below follows the same rule.
		if (!"Y".equals(getSystem_Intg_For_Domestic_Reqd())
				&& !"N".equals(getSystem_Intg_For_Domestic_Reqd())) {
			setSystem_Intg_For_Domestic_Reqd("N");
		}
		if (!"Y".equals(getSystem_Intg_For_Intl_Reqd())
				&& !"N".equals(getSystem_Intg_For_Intl_Reqd())) {
			setSystem_Intg_For_Intl_Reqd("N");
		}
	}
}
