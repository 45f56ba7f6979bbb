/*
 * Stand-in for a platform repository: a small in-memory repository of item
 * descriptors by name and items with an id, a descriptor and a property map.
 */
package atg.repository;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MemoryRepository implements Repository {

  private final Map<String, Descriptor> mDescriptors = new HashMap<String, Descriptor>();

  /**
   * Adds an item descriptor with its property names and an optional super-type.
   */
  public Descriptor addItemDescriptor(String pName, String pSuperTypeName, String... pPropertyNames) {
    Descriptor descriptor = new Descriptor(mDescriptors.get(pSuperTypeName), pPropertyNames);
    mDescriptors.put(pName, descriptor);
    return descriptor;
  }

  public RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException {
    Descriptor descriptor = mDescriptors.get(pName);
    if (descriptor == null) {
      throw new RepositoryException("No item descriptor " + pName);
    }
    return descriptor;
  }

  public Item createItem(String pId, String pDescriptorName) {
    return new Item(pId, mDescriptors.get(pDescriptorName));
  }

  public static class Descriptor implements RepositoryItemDescriptor {

    private final Descriptor mSuperType;
    private final Set<String> mPropertyNames;

    Descriptor(Descriptor pSuperType, String... pPropertyNames) {
      mSuperType = pSuperType;
      mPropertyNames = new HashSet<String>(Arrays.asList(pPropertyNames));
    }

    public boolean hasProperty(String pPropertyName) {
      return mPropertyNames.contains(pPropertyName)
          || (mSuperType != null && mSuperType.hasProperty(pPropertyName));
    }

    public boolean areInstances(RepositoryItemDescriptor pDescriptor) {
      for (Descriptor d = (Descriptor) pDescriptor; d != null; d = d.mSuperType) {
        if (d == this) {
          return true;
        }
      }
      return false;
    }
  }

  public class Item implements RepositoryItem {

    private final String mId;
    private final Descriptor mDescriptor;
    private final Map<String, Object> mProperties = new HashMap<String, Object>();

    Item(String pId, Descriptor pDescriptor) {
      mId = pId;
      mDescriptor = pDescriptor;
    }

    public String getRepositoryId() {
      return mId;
    }

    public Object getPropertyValue(String pPropertyName) {
      return mProperties.get(pPropertyName);
    }

    public void setPropertyValue(String pPropertyName, Object pValue) {
      mProperties.put(pPropertyName, pValue);
    }

    public RepositoryItemDescriptor getItemDescriptor() {
      return mDescriptor;
    }

    public Repository getRepository() {
      return MemoryRepository.this;
    }
  }
}
