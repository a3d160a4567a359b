package chances.commons.enums;

import static org.junit.Assert.*;

import chances.commons.enums.impl.LookupEnumRepository;
import chances.commons.enums.impl.LookupFileRepository;
import chances.commons.enums.impl.TextLookuper;
import chances.commons.enums.model.EnumRepository;
import chances.commons.enums.model.HqlLookuperRepository;
import chances.commons.enums.model.LabelValueBean;
import chances.commons.test.DataTestSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LookupRepositoryTest extends DataTestSupport {

	static String text(LabelValueBean[] beans) {
		StringBuffer result = new StringBuffer();
		for (LabelValueBean bean : beans) {
			result.append(bean.getLabel()).append('=').append(bean.getValue()).append(';');
		}
		return result.toString();
	}

	@Test
	public void lookupsFromASpringFile() {
		LookupFileRepository repository = (LookupFileRepository) context.getBean("lookupFileRepository");
		assertEquals("A=Aa;B=Bb;", text(repository.getLabelValue("letters")));
		assertEquals("B", repository.getEnumLabel("letters", "Bb"));
		assertNull(repository.getEnumLabel("letters", "Cc"));
		assertEquals("ANN=ann;BOB=bob;", text(repository.getLabelValue("owners")));
		assertEquals("BOB", repository.getEnumLabel("owners", "bob"));
		List<String> codes = Arrays.asList(repository.getAllEnumCode());
		assertTrue(codes.containsAll(Arrays.asList("letters", "owners")));
		assertNull(repository.getLabelValue("unknown"));
	}

	@Test
	public void enumRepositoryIsAskedForEachLookup() {
		LookupEnumRepository repository = new LookupEnumRepository();
		repository.setEnumRepository(new EnumRepository() {
			public String getEnumName(String enumCode, String value) {
				return enumCode + "/" + value;
			}
			public LabelValueBean[] getLabelValue(String enumCode) {
				return new LabelValueBean[] { new LabelValueBean(enumCode, "1") };
			}
			public String[] getAllEnumCode() {
				return new String[] { "sex" };
			}
		});
		assertEquals("sex/1", repository.getEnumLabel("sex", "1"));
		assertEquals("sex=1;", text(repository.getLabelValue("sex")));
		assertArrayEquals(new String[] { "sex" }, repository.getAllEnumCode());
	}

	@Test
	public void hqlDictionaryReadsLabelAndValueProperties() {
		HqlLookuperRepository repository = (HqlLookuperRepository) context.getBean("hqlLookuperRepository");
		LabelValueBean[] beans = repository.getLabelValue("from Item where owner = ? and amount > ? order by name",
				Arrays.<Object> asList("ann", 6), "name", "amount");
		assertEquals("cherry=9;", text(beans));
	}

	@Test
	public void textLookuperDropsMalformedPieces() {
		TextLookuper lookuper = new TextLookuper();
		lookuper.setSource("A,B=C=D,=x,\n\tE=e,,F=f\t\t");
		assertEquals("=x;E=e;F=f;", text(lookuper.list()));
		assertEquals(0, new TextLookuper().list().length);
	}
}
