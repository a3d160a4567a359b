/*
 * Builds dictionary entries by running a configured SQL query through Spring JDBC and mapping two
 * named columns of each row to label and value. Every list call compiles and executes a fresh
 * query. lookup scans that full result for the first entry with an equal value, so each lookup is
 * a database round trip.
 */
package chances.commons.enums.impl;

import chances.commons.enums.model.LabelValueBean;
import chances.commons.enums.model.Lookuper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.object.MappingSqlQuery;

/**
 * 基于SQL语句的数据字典生成工具
 */
public class SQLLookuper extends JdbcDaoSupport implements Lookuper {
	/**
	 * 基于SQL语句的SourceData
	 */
	private String source;

	private String labelFiled;

	private String valueFiled;

	/**
	 * The source SQL runs with no parameters; an empty result gives an empty array.
	 */
	public LabelValueBean[] list() {
		LookupQuery query = new LookupQuery(getDataSource(), source);
		List result = query.execute();
		return (LabelValueBean[]) result.toArray(new LabelValueBean[0]);
	}

	public LabelValueBean lookup(String value) {
		LabelValueBean[] result = list();
		for (int i = 0; i < result.length; i++) {
			LabelValueBean item = result[i];
			if (value.equals(item.getValue())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * LookupQuery
	 */
	protected class LookupQuery extends MappingSqlQuery {

		protected LookupQuery(DataSource ds, String sql) {
			super(ds, sql);
			compile();
		}

		/**
		 * Reads the label and value columns by their configured names; rownum is not used.
		 */
		protected Object mapRow(ResultSet rs, int rownum) throws SQLException {
			LabelValueBean result = new LabelValueBean(rs
					.getString(labelFiled), rs.getString(valueFiled));
			return result;
		}

	}

	public String getLabelFiled() {
		return labelFiled;
	}

	public void setLabelFiled(String labelFiled) {
		this.labelFiled = labelFiled;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getValueFiled() {
		return valueFiled;
	}

	public void setValueFiled(String valueFiled) {
		this.valueFiled = valueFiled;
	}

}
