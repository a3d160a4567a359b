// Stand-in for ECSide's org.ecside.util.RequestUtil, which no registry serves: reads the table's paging parameters.
package org.ecside.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Paging parameters of a table: "tableId" names the table ("ec" when absent), and
 * &lt;tableId&gt;_p, &lt;tableId&gt;_totalrows and &lt;tableId&gt;_rd hold its page number, total rows and rows
 * displayed.
 */
public class RequestUtil {

	public static String getTableId(HttpServletRequest request) {
		String tableId = request.getParameter("tableId");
		return tableId == null || tableId.length() == 0 ? "ec" : tableId;
	}

	public static int getTotalRowsFromRequest(HttpServletRequest request) {
		return getInt(request, getTableId(request) + "_totalrows", 0);
	}

	public static int getPageNo(HttpServletRequest request) {
		return Math.max(getInt(request, getTableId(request) + "_p", 1), 1);
	}

	/**
	 * The first row (0-based) and the row after the last of the requested page, kept inside the
	 * rows there are.
	 */
	public static int[] getRowStartEnd(HttpServletRequest request, int totalRows, int pageSize) {
		int start = (getPageNo(request) - 1) * pageSize;
		if (start >= totalRows) {
			start = Math.max(totalRows - 1, 0) / pageSize * pageSize;
		}
		return new int[] { start, Math.min(start + pageSize, totalRows) };
	}

	private static int getInt(HttpServletRequest request, String name, int defaultValue) {
		try {
			return Integer.parseInt(request.getParameter(name));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
