/*
 * JSP tag that writes a date input by merging the "webui/CalendarInputTag" template with this tag
 * and the name "calendar" into the page output. Before merging, it turns the %-style format into a
 * SimpleDateFormat pattern and defaults name to id. If no value was given, it fetches one by name,
 * and it formats Date values as text. Afterwards, release puts every attribute back to its
 * default.
 */
package chances.commons.webui.taglib;

import chances.commons.utils.TemplateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang.StringUtils;

/**
 * 增加日历输入框
 */
public class CalendarInputTag extends WebUITag {

	private static final long serialVersionUID = -7224438021692857397L;
	private String id;
	private String format = "%Y-%m-%d";
	private String size;
	private Object value;
	private boolean readonly = true;
	private String name;
	private String showTime;

	@Override
	public int doStartTag() throws JspException {
		// The converted pattern is used only to format Date values here; getFormat still returns
		// the %-style text.
		String pattern = CalendarUtils.getInstance().convert(format);
		if (StringUtils.isEmpty(getName())) {
			setName(getId());
		}
		if (value == null) {
			// getNameValue comes from WebUITag. A value set explicitly on the tag takes precedence
			// over it.
			value = getNameValue(name);
		}
		if (value != null) {
			DateFormat df = new SimpleDateFormat(pattern);
			// Values that are not Dates, such as an already formatted string, pass through
			// unchanged.
			if (value instanceof Date) {
				value = df.format(value);
			}
		}
		TemplateUtils templateUtils = TemplateUtils.getInstance(pageContext);
		try {
			templateUtils.merge("webui/CalendarInputTag", "calendar", this,
					pageContext.getOut());
		} catch (Exception e) {
			throw new JspException(e);
		}
		// Resetting here means the next use of a reused handler instance starts from the defaults.
		release();
		return SKIP_BODY;
	}

	@Override
	public void release() {
		value = null;
		name = null;
		readonly = true;
		id = null;
		size = null;
		showTime = null;
		format = "%Y-%m-%d";
		super.release();
	}

	/**
	 * Translates %-codes into SimpleDateFormat letters; for example, "%Y-%m-%d %H:%M" becomes
	 * "yyyy-MM-dd HH:mm". Codes with no mapping are left as written.
	 */
	public static final class CalendarUtils {
		private Map<String, String> enums = new HashMap<String, String>();
		static CalendarUtils util;

		/**
		 * Creates one shared instance on first call and returns it thereafter.
		 */
		public static CalendarUtils getInstance() {
			if (null == util) {
				util = new CalendarUtils();
			}
			return util;
		}

		public CalendarUtils() {
			enums.put("%Y", "yyyy");
			enums.put("%y", "yy");
			enums.put("%m", "MM");
			enums.put("%d", "dd");
			enums.put("%H", "HH");
			enums.put("%I", "hh");
			enums.put("%M", "mm");
			enums.put("%S", "ss");
		}

		public String convert(String format) {
			if (StringUtils.isEmpty(format)) {
				return "";
			}
			// The replacement order over the HashMap does not change the result, because no
			// replacement text contains % and so cannot be matched by another key.
			String temp = format;
			for (Map.Entry<String, String> entry : enums.entrySet()) {
				temp = temp.replaceAll(entry.getKey(), entry.getValue());
			}
			return temp;
		}
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean getReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case; null or any other text
	 * makes the field false.
	 */
	public void setReadonly(String readonly) {
		try {
			this.readonly = Boolean.parseBoolean(readonly);
		} catch (Exception e) {
			this.readonly = false;
		}
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
