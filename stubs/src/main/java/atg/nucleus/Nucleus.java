/*
 * Stand-in for the platform class atg.nucleus.Nucleus: the registry of
 * components by path.
 */
package atg.nucleus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Nucleus {

  private static final Nucleus sGlobalNucleus = new Nucleus();

  private final Map<String, Object> mComponents = new ConcurrentHashMap<String, Object>();

  public static Nucleus getGlobalNucleus() {
    return sGlobalNucleus;
  }

  /**
   * @return the component registered under the path, else null
   */
  public Object resolveName(String pName) {
    return mComponents.get(pName);
  }

  public void addComponent(String pName, Object pComponent) {
    mComponents.put(pName, pComponent);
  }
}
