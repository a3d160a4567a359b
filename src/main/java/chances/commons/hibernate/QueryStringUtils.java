package chances.commons.hibernate;

public class QueryStringUtils {

	/**
	 * 生成用于统计总个数的HQL查询语句
	 */
	public static String generateCountHql(String hql) {
		// Keywords are found in any case, as HQL takes them.
		String lowerHql = hql.toLowerCase();
		int idxF = lowerHql.indexOf("from");
		int idxD = lowerHql.indexOf("distinct");
		int pos = lowerHql.indexOf("order by ");
		// Cuts at pos - 1 so the character before "order by", expected to be a space, is dropped
		// too.
		if (pos > 0) {
			hql = hql.substring(0, pos - 1);
		}
		StringBuffer countHql = new StringBuffer();
		if (idxD > 0) {
			String result = hql.substring(idxD + "distinct".length(), idxF);
			countHql.append("select count");
			countHql.append("(distinct").append(result).append(") ");
			countHql.append(hql.substring(idxF));
		}
		else {
			countHql.append("select count(*) ");
			countHql.append(hql.substring(idxF));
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
