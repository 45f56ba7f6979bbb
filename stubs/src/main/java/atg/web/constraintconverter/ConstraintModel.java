/*
 * Stand-in for the platform class atg.web.constraintconverter.ConstraintModel:
 * the text of a constraint and its child constraints.
 */
package atg.web.constraintconverter;

import java.util.List;

public class ConstraintModel {

  private final String mText;
  private final List<ConstraintModel> mChildren;

  public ConstraintModel(String pText, List<ConstraintModel> pChildren) {
    mText = pText;
    mChildren = pChildren;
  }

  public String getText() {
    return mText;
  }

  public List<ConstraintModel> getChildren() {
    return mChildren;
  }
}
