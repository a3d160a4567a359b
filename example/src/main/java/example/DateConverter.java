/*
 * Converts request strings to Date values and back, using the yyyy-MM-dd pattern, for Struts type
 * conversion.
 */
package example;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.struts2.util.StrutsTypeConverter;

import com.opensymphony.xwork2.conversion.TypeConversionException;

/** Reads and writes dates as the calendar tag shows them by default (yyyy-MM-dd). */
public class DateConverter extends StrutsTypeConverter {
	public Object convertFromString(Map context, String[] values, Class toClass) {
		try {
			// Only the first submitted value is read, and an empty string gives null; a new
			// SimpleDateFormat on each call keeps that non-thread-safe class from being shared
			// between requests.
			return values[0].length() == 0 ? null : new SimpleDateFormat("yyyy-MM-dd").parse(values[0]);
		} catch (ParseException e) {
			throw new TypeConversionException(e);
		}
	}

	public String convertToString(Map context, Object date) {
		return new SimpleDateFormat("yyyy-MM-dd").format((Date) date);
	}
}
