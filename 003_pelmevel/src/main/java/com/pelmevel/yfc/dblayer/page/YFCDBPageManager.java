/*
 * Reads one page of rows: it asks the entity home for every row up to one past the end of the
 * page, copies that page's slice into the caller's list, and describes the page in a YFCPageData.
 * The String overload wraps its text in a builder and delegates. formPageOutput turns that page
 * data into a PageData element with Y/N flags.
 */
package com.pelmevel.yfc.dblayer.page;

import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Reads one page of a list: the page element gives PageNumber (from 1) and PageSize.
 */
public class YFCDBPageManager
{
	private static final int DEFAULT_PAGE_SIZE = 20;

	public static YFCPageData getPage(YFCDBContext ctx, YFCEntityDBHome dbHome, List out, PLTQueryBuilder where,
			YFCElement pageInfo, YFCElement orderBy, Set columns)
	{
		// A PageNumber below 1 is clamped to 1; a PageSize of zero or less falls back to 20.
		int pageNumber = Math.max(1, pageInfo.getIntAttribute("PageNumber", 1));
		int pageSize = pageInfo.getIntAttribute("PageSize", DEFAULT_PAGE_SIZE);
		if (pageSize <= 0) {
			pageSize = DEFAULT_PAGE_SIZE;
		}
		PLTQueryBuilder qb = new PLTQueryBuilder(where);
		if (orderBy != null) {
			YFCElement wrapper = YFCDocument.createDocument("Page").getDocumentElement();
			wrapper.importNode(orderBy);
			qb.appendOrderBy(dbHome.getOrderByClause(wrapper));
		}
		// Example: page 3 of size 20 skips 40 rows and fetches up to 61; the one extra row shows
		// whether another page follows.
		int skip = (pageNumber - 1) * pageSize;
		List all = new ArrayList();
		dbHome.listWithWhere(ctx, qb, all, skip + pageSize + 1, columns);
		// 61 rows fetched means more rows follow; 60 or fewer makes this the last page.
		boolean lastPage = all.size() <= skip + pageSize;
		// Copies rows 40 to 59 at most; with 40 or fewer rows fetched nothing is copied.
		for (int i = skip; i < all.size() && i < skip + pageSize; i++) {
			out.add(all.get(i));
		}
		YFCPageData data = new YFCPageData();
		data.pageNumber = pageNumber;
		data.pageSize = pageSize;
		data.isFirstPage = pageNumber == 1;
		data.isLastPage = lastPage;
		// A page that starts past the last row is invalid, but page 1 stays valid even with no
		// rows.
		data.isValidPage = skip < all.size() || pageNumber == 1;
		// Row numbers count from 1, so page 3 of size 20 starts at row 41.
		data.startRowNumber = skip + 1;
		return data;
	}

	public static YFCPageData getPage(YFCDBContext ctx, YFCEntityDBHome dbHome, List out, String where,
			YFCElement pageInfo, YFCElement orderBy, Set columns)
	{
		PLTQueryBuilder qb = new PLTQueryBuilder(false);
		// A null where is treated as empty text, which adds no condition.
		qb.append(where == null ? "" : where);
		return getPage(ctx, dbHome, out, qb, pageInfo, orderBy, columns);
	}

	/**
	 * Adds a PageData element describing the page under the root, and returns it.
	 */
	public static YFCElement formPageOutput(YFCDBContext ctx, YFCPageData pageData, YFCDocument doc, YFCElement root)
	{
		YFCElement e = root.createChild("PageData");
		e.setAttribute("PageNumber", pageData.pageNumber);
		e.setAttribute("PageSize", pageData.pageSize);
		e.setAttribute("IsFirstPage", pageData.isFirstPage ? "Y" : "N");
		e.setAttribute("IsLastPage", pageData.isLastPage ? "Y" : "N");
		e.setAttribute("IsValidPage", pageData.isValidPage ? "Y" : "N");
		// Data from getPage always passes this test; a negative start leaves the attribute out.
		if (pageData.startRowNumber >= 0) {
			e.setAttribute("StartRowNumber", pageData.startRowNumber);
		}
		return e;
	}
}
