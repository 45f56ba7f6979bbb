/*
 * Stand-in for the platform interface atg.repository.Repository.
 */
package atg.repository;

public interface Repository {

  RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException;
}
