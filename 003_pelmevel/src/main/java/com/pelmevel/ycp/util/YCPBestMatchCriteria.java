package com.pelmevel.ycp.util;

import java.util.ArrayList;

/**
 * One attribute a best match ranks records on: its priority (1 is the most important) and the
 * values it accepts, the preferred first.
 */
public class YCPBestMatchCriteria
{
	private String sAttributeName;
	private int iAttributePriority;
	private ArrayList<String> possibleValues = new ArrayList<String>();

	public String getAttributeName()
	{
		return sAttributeName;
	}

	public void setAttributeName(String sAttributeName)
	{
		this.sAttributeName = sAttributeName;
	}

	/**
	 * Lower numbers are evaluated first and weigh most in the marks.
	 */
	public int getAttributePriority()
	{
		return iAttributePriority;
	}

	public void setAttributePriority(int iAttributePriority)
	{
		this.iAttributePriority = iAttributePriority;
	}

	/**
	 * The order is the rank: the first value scores highest.
	 */
	public ArrayList<String> getPossibleValues()
	{
		return possibleValues;
	}

	public void setPossibleValues(ArrayList<String> possibleValues)
	{
		// The list given is kept, not copied, so the caller's later changes to it show here.
		this.possibleValues = possibleValues;
	}

	public void appendPossibleValues(String sValue)
	{
		possibleValues.add(sValue);
	}
}
