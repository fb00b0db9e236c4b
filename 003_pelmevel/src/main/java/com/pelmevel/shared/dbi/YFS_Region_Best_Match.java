/*
 * Abstract best-match region record that holds a YFS_Person_Info through a getter and setter pair.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Region_Best_Match extends com.pelmevel.shared.dbclasses.YFS_Region_Best_MatchBase
{
	public abstract void setPersonInfo(com.pelmevel.shared.dbi.YFS_Person_Info pi);
	public abstract com.pelmevel.shared.dbi.YFS_Person_Info getPersonInfo();
}
