/*
 * Paging state shared with HibernateQuerySupport, which sets recordCount and starts at row
 * (currentPage - 1) * pageSize; for example, page 3 with size 10 starts at row 20.
 */
package chances.commons.hibernate;

/**
 * 分页信息：当前页(从1开始)、每页行数和总行数
 */
public class PageBean {

	private int currentPage = 1;

	private int pageSize = 10;

	private long recordCount;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setRecordCount(long recordCount) {
		this.recordCount = recordCount;
	}

	public int getIntegerRecordCount() {
		return (int) recordCount;
	}
}
