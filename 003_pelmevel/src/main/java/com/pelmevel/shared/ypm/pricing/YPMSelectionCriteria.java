/*
 * A raw map of selection attributes plus person info; the map's keys and values are untyped.
 */
package com.pelmevel.shared.ypm.pricing;

import com.pelmevel.shared.dbi.YFS_Person_Info;

import java.util.Map;

public interface YPMSelectionCriteria
{
	public Map getSelectionAttributes();
	public YFS_Person_Info getPersonInfo();
}
