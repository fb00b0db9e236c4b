/*
 * Abstract receiving-preference record that extends its base class and adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Receiving_Preference extends com.pelmevel.shared.dbclasses.YFS_Receiving_PreferenceBase
{
}
