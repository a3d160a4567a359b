package chances.commons.enums.impl;

import chances.commons.enums.model.LabelValueBean;
import chances.commons.enums.model.Lookuper;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于一定格式字符串的数据字典生成工具
 */
public class TextLookuper implements Lookuper {
	
	private String source;
	
	private LabelValueBean[] items;
	
	/**
	 * The parsed result is cached on the first call, so a later setSource has no effect. An empty
	 * source is cached as an empty array.
	 */
	public LabelValueBean[] list() {
		if(this.items == null) {
			List result = parse();
			this.items =  (LabelValueBean[])result.toArray(new LabelValueBean[0]);
		}
		return this.items;
	}

	public LabelValueBean lookup(String value) {
		LabelValueBean[] result = list();
		for(int i=0; i<result.length; i++) {
			LabelValueBean item = result[i];
			if(value.equals(item.getValue())) {
				return item;
			}
		}
		return null;
	}

	
	/**
	 * 将option字符串，转换成格式：LabelValueBean列表.
	 * 注意！！输入字符串的格式应该是：【"A=Aa,B=Bb,C=Cc,D=Dd"】,
	 * 其中，等号("=")的左侧表示label
	 * ，右侧表示value；逗号(",")用来分割每个(label-value)对
	 * 
	 * @return 转换LabelValueBean的格式的列表 
	 */
	private List parse() {
		// Example: "A=Aa,B=Bb" gives label A with value Aa, then label B with value Bb.
		List result = new ArrayList();
		if(source == null || source.length() <= 0) {
			return result;
		}
		String[] itemArr = source.split(",");
		for (int i = 0; i < itemArr.length; i++) {
			String itemStr = itemArr[i];
			if (itemStr != null && itemStr.length() > 0) {
				String[] element = itemStr.split("=");
				//去掉element字符串中的回车及Tab键
				filterString(element);
				// Pieces that do not split into exactly two parts are dropped. For example, "A" and
				// "A=B=C" are dropped. "=x" is kept with an empty label, because String.split keeps
				// the leading empty part.
				if(element.length == 2) {
					LabelValueBean bean = new LabelValueBean(
							element[0],
							element[1]);
					result.add(bean);
				}
			}
		}
		return result;
	}
	
	/**
	 * 去掉list字符串中的回车及Tab键
	 * @param element
	 */
	private void filterString(String[] element) {
		// Newlines and tabs are removed only from a part that starts with "\n\t" or ends with
		// "\t\t"; any other whitespace is kept.
		for(int j=0; j<element.length; j++){
			if(element[j].startsWith("\n\t")){
				element[j] = element[j].replace("\n", "");
				element[j] = element[j].replace("\t", "");
			}
			if(element[j].endsWith("\t\t")){
				element[j] = element[j].replace("\n", "");
				element[j] = element[j].replace("\t", "");
			}
		}
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
	
}
