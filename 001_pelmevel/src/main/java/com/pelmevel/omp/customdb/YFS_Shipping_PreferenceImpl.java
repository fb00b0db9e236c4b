/*
 * Shipping preference record subclass whose only added member is an empty constructor.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Shipping_Preference;

public class YFS_Shipping_PreferenceImpl extends YFS_Shipping_Preference {

	public YFS_Shipping_PreferenceImpl() {
	}
}
