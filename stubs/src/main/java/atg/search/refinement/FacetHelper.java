/*
 * Stand-in for the platform class atg.search.refinement.FacetHelper.
 */
package atg.search.refinement;

import java.util.HashSet;
import java.util.Set;

public class FacetHelper {

  private Set<String> mModifiedFacetIds = new HashSet<String>();

  public void setModifiedFacetIds(Set<String> pModifiedFacetIds) {
    mModifiedFacetIds = pModifiedFacetIds;
  }

  public boolean hasFacetBeenModified(String pFacetId) {
    return mModifiedFacetIds.contains(pFacetId);
  }
}
