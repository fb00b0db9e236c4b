/*
 * Abstract subclass of the shipping preference base class that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipping_PreferenceBase;

public abstract class YFS_Shipping_Preference extends YFS_Shipping_PreferenceBase {}
