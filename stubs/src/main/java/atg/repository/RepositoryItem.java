/*
 * Stand-in for the platform interface atg.repository.RepositoryItem.
 */
package atg.repository;

public interface RepositoryItem {

  String getRepositoryId();

  Object getPropertyValue(String pPropertyName);

  RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;

  Repository getRepository();
}
