/*
 * Declares a set of Spring resources and a way to reload any one of them.
 */
package chances.commons.spring.config;

import org.springframework.core.io.Resource;

public interface FileReloadRepository {

  public Resource[] getResources();

  public void reload(Resource resource);

}
