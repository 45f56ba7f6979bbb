/*
 * Stand-in for the platform class atg.repository.RepositoryException.
 */
package atg.repository;

public class RepositoryException extends Exception {

  public RepositoryException(String pMessage) {
    super(pMessage);
  }
}
