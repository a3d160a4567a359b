/*
 * Declares the rendering entry points: a bean, a collection of beans or a map model is written to
 * a Writer, some variants also taking a name argument.
 */
package chances.commons.template;

import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * 模板引擎支持
 */
public interface TemplateEngine {

	public abstract void execute(Object bean, Writer writer);

	public abstract void execute(String name, Object bean, Writer writer);

	public abstract void execute(Collection beans, Writer writer);

	public abstract void execute(Map model, String name, Writer writer);

	public abstract void execute(Collection beans, String name, Writer writer);
}
