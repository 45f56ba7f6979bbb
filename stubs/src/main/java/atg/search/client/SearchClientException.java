/*
 * Stand-in for the platform class atg.search.client.SearchClientException.
 */
package atg.search.client;

public class SearchClientException extends Exception {

  public SearchClientException(String pMessage) {
    super(pMessage);
  }
}
