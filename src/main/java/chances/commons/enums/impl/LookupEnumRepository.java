/*
 * Adapts an EnumRepository to the LookuperRepository interface by forwarding each call unchanged,
 * with getEnumLabel mapped onto getEnumName.
 */
package chances.commons.enums.impl;

import chances.commons.enums.model.EnumRepository;
import chances.commons.enums.model.LabelValueBean;
import chances.commons.enums.model.LookuperRepository;

/**
 * 枚举类型的数据字典
 */
public class LookupEnumRepository implements LookuperRepository{

	/**
	 * Injected through setEnumRepository; it must be set before any lookup, since every method
	 * dereferences it.
	 */
	private EnumRepository enumRepository;
	

	public String getEnumLabel(String code, String value) {
		return enumRepository.getEnumName(code, value);
	}

	public LabelValueBean[] getLabelValue(String code) {
		return enumRepository.getLabelValue(code);
	}

	public String[] getAllEnumCode() {
		return enumRepository.getAllEnumCode();
	}
	
	public void setEnumRepository(EnumRepository enumRepository) {
		this.enumRepository = enumRepository;
	}


}
