/*
 * Stand-in for the platform class
 * atg.search.web.assetmanager.ContentItemService: finds an indexed item by url
 * among the items it holds.
 */
package atg.search.web.assetmanager;

import atg.search.client.SearchClientException;
import atg.search.routing.command.search.Result;

import java.util.ArrayList;
import java.util.List;

public class ContentItemService {

  private List<Result.Document> mItems = new ArrayList<Result.Document>();

  public void setItems(List<Result.Document> pItems) {
    mItems = pItems;
  }

  /**
   * @throws SearchClientException where no item has the url
   */
  public Object performSearch(String pUrl) throws SearchClientException {
    for (Result.Document item : mItems) {
      if (item.getUrl().equals(pUrl)) {
        return item;
      }
    }
    throw new SearchClientException("No indexed item at " + pUrl);
  }
}
