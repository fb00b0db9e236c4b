package com.pelmevel.yfc.dblayer.page;

/**
 * Where a page of a list stands: its number and size, whether it is the first or the last, and
 * the row it starts at (-1 when not known).
 */
public class YFCPageData
{
	public int pageNumber;
	public int pageSize;
	public boolean isFirstPage;
	public boolean isLastPage;
	public boolean isValidPage;
	/**
	 * When it stays -1, formPageOutput leaves StartRowNumber out.
	 */
	public int startRowNumber = -1;

	public int getPageNumber()
	{
		return pageNumber;
	}

	public int getPageSize()
	{
		return pageSize;
	}
}
