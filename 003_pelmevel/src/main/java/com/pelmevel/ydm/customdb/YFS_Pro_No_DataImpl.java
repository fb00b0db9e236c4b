package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Current_Pro_No_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCACDBHome;
import com.pelmevel.shared.dbi.YFS_Current_Pro_No_Detail;
import com.pelmevel.shared.dbi.YFS_Pro_No_Data;
import com.pelmevel.shared.dbi.YFS_SCAC;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

/**
 * Pro number setup record. Reading it from XML first checks the input against the SCAC's pro
 * number length and the check digit rules.
 */
public class YFS_Pro_No_DataImpl extends YFS_Pro_No_Data {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Pro_No_DataImpl.class.getName());

	@Override
	public YFS_Pro_No_Data readXML(YFCElement rootElem) {
		if (cat.isDebugEnabled()) {
			cat.debug("inside readXML");
		}
		YFS_SCAC oScac;
		// The SCAC checks run only when a Scac attribute is given. The check digit rule below
		// applies either way.
		if (!YFCObject.isVoid(rootElem.getAttribute("Scac"))) {
			oScac = YFS_SCACDBHome.getInstance().selectWithKey(
					this.getDBContext(), rootElem);
			// check SCAC code
			if (YFCObject.isNull(oScac)) {
				YFCException ex = new YFCException("YDM00087");
				ex.setAttribute("Scac", rootElem.getAttribute("Scac"));
				throw ex;
			}
			if (cat.isDebugEnabled()) {
				cat.debug("inside readXML oProNoSetUp.scac : "+rootElem.getAttribute("Scac"));
			
				if (!YFCObject.isVoid(oScac)) {
					cat.debug("inside readXML oScac.getPro_No_Length : "+oScac.getPro_No_Length());
				}
			}
			// SYSTEM generation needs a pro number length of at least 1 on the SCAC, because both
			// ranges are sized against that length.
			if (YFCObject.equals("SYSTEM", rootElem
							.getAttribute("GenerationScheme"))
					&& (YFCObject.isVoid(oScac) || oScac
							.getPro_No_Length() < 1)) {				
					YFCException ex = new YFCException("YDM00252");
					ex.setAttribute("Scac", rootElem.getAttribute("Scac"));
					ex.setAttribute("Node", rootElem.getAttribute("Node"));
					throw ex;				
			}		
			long lProNoLength =oScac.getPro_No_Length();
			String sProNoPrefix = rootElem.getAttribute("ProNo1Prefix");
			String sProNoEnd = rootElem.getAttribute("ProNo1End");
				
			// Prefix and end together must be shorter than the pro number length. For example,
			// with length 10, prefix "AB" (2) and end "12345678" (8) total 10 and are rejected.
			// The check applies only when both values are present.
			if (!YFCObject.isVoid(sProNoPrefix) && !YFCObject.isVoid(sProNoEnd) && 
					sProNoPrefix.length() + sProNoEnd.length() >= lProNoLength)  {
				YFCException ex = new YFCException("YDM00256");
				ex.setAttribute("Scac", rootElem.getAttribute("Scac"));
				ex.setAttribute("Node", rootElem.getAttribute("Node"));
				ex.setAttribute("ProNo1Prefix", rootElem.getAttribute("ProNo1Prefix"));
				ex.setAttribute("ProNo1End", rootElem.getAttribute("ProNo1End"));
				throw ex;
			}	
			// The second range follows the same length rule and reports its own attribute names on
			// the error.
			sProNoPrefix = rootElem.getAttribute("ProNo2Prefix");
			sProNoEnd = rootElem.getAttribute("ProNo2End");		
			if (!YFCObject.isVoid(sProNoPrefix) && !YFCObject.isVoid(sProNoEnd) && 
					sProNoPrefix.length() + sProNoEnd.length() >= lProNoLength)  {			
					YFCException ex = new YFCException("YDM00256");
					ex.setAttribute("Scac", rootElem.getAttribute("Scac"));
					ex.setAttribute("Node", rootElem.getAttribute("Node"));
					ex.setAttribute("ProNo2Prefix", rootElem.getAttribute("ProNo2Prefix"));
					ex.setAttribute("ProNo2End", rootElem.getAttribute("ProNo2End"));
					throw ex;
			}
			
		}
		// SYSTEM generation cannot proceed without a check digit algorithm, whether or not a Scac
		// was given.
		if (YFCObject.isVoid(rootElem.getAttribute("CheckDigitAlgo")) &&  YFCObject.equals("SYSTEM", rootElem.getAttribute("GenerationScheme"))) {
			YFCException ex = new YFCException("YDM00255");
			ex.setAttribute("Scac", rootElem.getAttribute("Scac"));
			ex.setAttribute("Node", rootElem.getAttribute("Node"));
			throw ex;
		}
		
		// All validation throws before any fields are loaded, so rejected input is never read into
		// the record.
		YFS_Pro_No_Data oProNoSetUp = super.readXML(rootElem);
		handleRangeModification(oProNoSetUp);
		return oProNoSetUp;
	}

	/*
	 * This method modifies the Records in the YFS_CURRENT_PRO_NO_DETAIL table
	 * if the User has changed the ranges in the pro no set up. A current pro
	 * no that falls out of the changed range is reset to 0.
	 */
	private void handleRangeModification(YFS_Pro_No_Data oldProNoData) {
		// A new record has no stored current pro number detail, so there is nothing to reset.
		if (!isNewRecord()) {
			// Locks the current detail row so that no concurrent generation advances it while the
			// ranges are compared.
			YFS_Current_Pro_No_Detail oCurrent = getLockedCurrentProNoDetail();
			if (!YFCObject.isVoid(oCurrent)) {
				// This makes sure that the range has been changed
				if (!YFCObject.equals(oldProNoData.getPro_No_1_Start(),
						this.getPro_No_1_Start())) {
					// if the current pro no value falls out of the
					// modified range then reset it to '0'
					if (this.getPro_No_1_Start() > oCurrent
							.getCurrent_Pro_No_1()) {
						oCurrent.setCurrent_Pro_No_1(0);
					}
				}
				// This makes sure that the range has been changed
				if (!YFCObject.equals(oldProNoData.getPro_No_1_End(),
						this.getPro_No_1_End())) {
					// if the current pro no value falls out of the
					// modified range then reset it to '0'
					if (this.getPro_No_1_End() < oCurrent
							.getCurrent_Pro_No_1()) {
						oCurrent.setCurrent_Pro_No_1(0);
					}
				}
				// This makes sure that the range has been changed
				if (!YFCObject.equals(oldProNoData.getPro_No_2_Start(),
						this.getPro_No_2_Start())) {
					// if the current pro no value falls out of the
					// modified range then reset it to '0'
					if (this.getPro_No_2_Start() > oCurrent
							.getCurrent_Pro_No_2()) {
						oCurrent.setCurrent_Pro_No_2(0);
					}
				}
				// This makes sure that the range has been changed
				if (!YFCObject.equals(oldProNoData.getPro_No_2_End(),
						this.getPro_No_2_End())) {
					// if the current pro no value falls out of the
					// modified range then reset it to '0'
					if (this.getPro_No_2_End() < oCurrent.getCurrent_Pro_No_2()) {
						oCurrent.setCurrent_Pro_No_2(0);
					}
				}
				// The row is written only if a reset happened.
				if (oCurrent.hasChanged()) {
					oCurrent.update();
				}
			}
		}
	}

	/*
	 * This method returns a locked reference of YFS_Current_Pro_No_Detail. method effects: The
	 * fetched YFS_Current_Pro_No_Detail is set to the ProNoSetup.
	 */
	@Override
	public YFS_Current_Pro_No_Detail getLockedCurrentProNoDetail() {
		PLTQueryBuilder builder;
		YFS_Current_Pro_No_Detail oCurrentProNoDetail = null;
		// Returns null for a new record or when no detail row exists for this setup's key.
		if (!this.isNewRecord()) {
			builder = new PLTQueryBuilder(true);
			builder.appendString("YFS_CURRENT_PRO_NO_DETAIL.PRO_NO_DATA_KEY",
					"=", this.getPro_No_Data_Key());
			oCurrentProNoDetail = YFS_Current_Pro_No_DetailDBHome.getInstance()
					.selectWithWhere(getDBContext(), builder, true, true);

			// associate the fetched detail with this set up
			if (!YFCObject.isVoid(oCurrentProNoDetail)) {
				// Links the detail and the setup in both directions, so later callers get the same
				// locked instance.
				oCurrentProNoDetail.setProNoData(this);
				setCurrentProNoDetail(oCurrentProNoDetail);
			}
		}
		return oCurrentProNoDetail;
	}

}
