package chances.commons.hibernate;

public class QueryStringUtils {

	/**
	 * 生成用于统计总个数的HQL查询语句
	 */
	public static String generateCountHql(String hql) {
		// Keywords are found in any case, as HQL takes them.
		String lowerHql = hql.toLowerCase();
		int fromIndex = lowerHql.indexOf("from");
		int distinctIndex = lowerHql.indexOf("distinct");
		int orderByIndex = lowerHql.indexOf("order by ");
		// Cuts at orderByIndex - 1 so the character before "order by", expected to be a space, is
		// dropped too.
		if (orderByIndex > 0) {
			hql = hql.substring(0, orderByIndex - 1);
		}
		StringBuffer countHql = new StringBuffer();
		if (distinctIndex > 0) {
			String distinctExpression = hql.substring(distinctIndex + "distinct".length(), fromIndex);
			countHql.append("select count");
			countHql.append("(distinct").append(distinctExpression).append(") ");
			countHql.append(hql.substring(fromIndex));
		}
		else {
			countHql.append("select count(*) ");
			countHql.append(hql.substring(fromIndex));
		}
		return countHql.toString();
	}

	/**
	 * 将Keys合并为IN(...)字符串
	 * 
	 * @return IN(...)字符串
	 */
	public static String joinKeys(Object[] keys) {
		StringBuffer inStr = new StringBuffer("(");
		for (int i = 0; i < keys.length - 1; i++) {
			inStr.append(keys[i]).append(",");
		}
		if (keys.length > 0) {
			inStr.append(keys[keys.length - 1]);
		}
		inStr.append(")");
		return inStr.toString();
	}
}
