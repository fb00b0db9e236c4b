package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Customer_Slot_Preference;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Calendar;

/**
 * This class has utility API for logic related to customer slot preference
 */

public class YFS_Customer_Slot_PreferenceImpl extends YFS_Customer_Slot_Preference {

	/**
	 * returns if the specified day given by DAY_OF_WEEK is preferred for the
	 * current appointment
	 */

	public boolean isValidForDay(int iDayOfWeek) {

		// Each weekday flag is compared case-insensitively, so "y" also counts as preferred; any
		// value other than a Calendar weekday constant returns false.
		if ((("Y".equalsIgnoreCase(this.getMonday_Preferred())) && (iDayOfWeek == Calendar.MONDAY))
				|| ("Y".equalsIgnoreCase(this.getTuesday_Preferred()) && (iDayOfWeek == Calendar.TUESDAY))
				|| ("Y".equalsIgnoreCase(this.getWednesday_Preferred()) && (iDayOfWeek == Calendar.WEDNESDAY))
				|| ("Y".equalsIgnoreCase(this.getThursday_Preferred()) && (iDayOfWeek == Calendar.THURSDAY))
				|| ("Y".equalsIgnoreCase(this.getFriday_Preferred()) && (iDayOfWeek == Calendar.FRIDAY))
				|| ("Y".equalsIgnoreCase(this.getSaturday_Preferred()) && (iDayOfWeek == Calendar.SATURDAY))
				|| ("Y".equalsIgnoreCase(this.getSunday_Preferred()) && (iDayOfWeek == Calendar.SUNDAY))) {
			return true;
		}
		return false;
	}

	public void update() {
		validateTimes();
		super.update();

	}

	public void insertNoKeyGen() {
		validateTimes();
		super.insertNoKeyGen();

	}

	/**
	 * Both start and end time must be present before insert or update; if either is void the save
	 * fails with the same error.
	 */
	private void validateTimes() {
		if (!YFCCommon.isVoid(getStart_Time())
			&& !YFCCommon.isVoid(getEnd_Time())) {
			return;
		}
		//If Start Time or End Time is not passed in the InputDoc this Exception is Thrown.
		YFCException ex = new YFCException("YCP73_00024");
		throw ex;
	}

}
