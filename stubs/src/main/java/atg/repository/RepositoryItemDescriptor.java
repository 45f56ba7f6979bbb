/*
 * Stand-in for the platform interface atg.repository.RepositoryItemDescriptor.
 */
package atg.repository;

public interface RepositoryItemDescriptor {

  boolean hasProperty(String pPropertyName);

  /**
   * @return whether items of the descriptor are instances of this one: it is
   *         this descriptor or a sub-type of it
   */
  boolean areInstances(RepositoryItemDescriptor pDescriptor);
}
