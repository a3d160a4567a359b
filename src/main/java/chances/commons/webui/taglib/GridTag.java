/*
 * Iterating body tag that lays out items in an HTML table with a fixed number of columns.
 * doStartTag opens the table and exposes the first item in page scope under var. Each doAfterBody
 * writes one cell, advances index and closes rows as they fill. It then exposes the next item,
 * padding the last row with empty cells. doEndTag resets the iteration state. All output goes to
 * the enclosing writer.
 */
package chances.commons.webui.taglib;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;

/**
 * 自定义容器
 * 
 */
public class GridTag extends BodyTagSupport {
	private static final long serialVersionUID = 5629866697480589087L;
	private List<?> items;
	private int column;
	private String var;
	/**
	 * index counts the cells written so far, currentRow counts the rows closed, and size is the
	 * total number of cells including padding.
	 */
	private int index;
	private int currentRow;
	private int size;
	private String width = "95%";
	private String height;
	private String styleClass = "";
	private String cellspacing = "1";
	private String cellpadding = "2";
	private String align;

	public int doStartTag() throws JspException {
		if (items == null || items.size() == 0) {
			return SKIP_BODY;
		}
		// A column value of 0 puts every item in a single row.
		if (column == 0) {
			column = items.size();
		}
		// The row count is rounded up. For example, 5 items with column 2 give 3 rows and a size
		// of 6, which leaves one padding cell.
		int row = items.size() / column;
		if (items.size() % column != 0) {
			row++;
		}
		size = row * column;
		StringBuffer html = new StringBuffer();

		// The table is opened only when iteration starts at index 0, so a preset index skips the
		// opening tags.
		if (index == 0) {
			html.append("<table width=\"");
			html.append(width).append("\" ");
			html.append("class=\"").append(styleClass).append("\" ");
			if (StringUtils.isNotEmpty(align)) {
				html.append(" align=\"").append(align).append("\" ");
			}
			html.append("cellspacing=\"").append(cellspacing).append("\" ");
			html.append("cellpadding=\"").append(cellpadding).append("\" ");
			html.append(">");
			html.append("<tr>");
		}
		write(pageContext, html.toString());
		pageContext.setAttribute(var, items.get(index));
		// EVAL_BODY_AGAIN has the same value as EVAL_BODY_BUFFERED, so the body is buffered into
		// bodyContent for doAfterBody to read.
		return EVAL_BODY_AGAIN;
	}

	/**
	 * 每一个items元素生成<td></td>
	 */
	public int doAfterBody() throws JspException {
		StringBuffer html = new StringBuffer();
		// This is integer division; for example, column 3 gives 33% per cell.
		int itemwidth = 100 / column;
		html.append("<td width=\"").append(itemwidth).append("%\" ");
		if (StringUtils.isNotEmpty(height)) {
			html.append(" height=\"").append(height).append("\"");
		}
		html.append(">");
		if (index < items.size()) {
			if (bodyContent != null) {
				html.append(bodyContent.getString());
				// Clearing the buffer keeps each cell from also containing the bodies of earlier
				// items.
				bodyContent.clearBody();
			}
		} else {
			// Cells past the last item are padding cells.
			html.append("&nbsp;");
		}
		html.append("</td>");
		write(pageContext, html.toString());
		if (index < size) {
			index++;
		}
		// A row ends when index crosses a multiple of column. With column 2 and size 6, index 2
		// writes "</tr><tr>", while index 6 writes only "</tr>".
		if (currentRow < index / column) {
			currentRow = index / column;
			String tr = "</tr>";
			if (index < size) {
				tr += "<tr>";
			}
			write(pageContext, tr);
		}

		if (index < size) {
			// During padding cells, var keeps the last item because no further item exists.
			if (index < items.size()) {
				pageContext.setAttribute(var, items.get(index));
			}
			return EVAL_BODY_AGAIN;
		} else {
			// After the last cell the table is closed and the body is not evaluated again.
			write(pageContext, "</table>");
			return SKIP_BODY;
		}
	}

	public int doEndTag() throws JspException {
		// Resets the iteration state so a reused instance starts at index 0. The width, height,
		// styleClass, cellspacing, cellpadding and align values keep what was last set.
		items = null;
		column = 0;
		var = "";
		index = 0;
		currentRow = 0;
		size = 0;
		return EVAL_PAGE;
	}

	private void write(PageContext pageContext, String text)
			throws JspException {
		JspWriter writer = pageContext.getOut();
		if (writer instanceof BodyContent) {
			writer = ((BodyContent) writer).getEnclosingWriter();
		}
		try {

			writer.print(text);
		} catch (IOException e) {
			throw new JspException(e);
		}
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public List<?> getItems() {
		return items;
	}

	public void setItems(List<?> items) {
		this.items = items;
	}

	public String getVar() {
		return var;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCurrentRow() {
		return currentRow;
	}

	public void setCurrentRow(int currentRow) {
		this.currentRow = currentRow;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getCellpadding() {
		return cellpadding;
	}

	public void setCellpadding(String cellpadding) {
		this.cellpadding = cellpadding;
	}

	public String getCellspacing() {
		return cellspacing;
	}

	public void setCellspacing(String cellspacing) {
		this.cellspacing = cellspacing;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}
}
