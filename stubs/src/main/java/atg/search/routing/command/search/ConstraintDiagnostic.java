/*
 * Stand-in for the search engine response class atg.search.routing.command.search.ConstraintDiagnostic: a constraint with its outcome and child constraints.
 */
package atg.search.routing.command.search;

import java.util.List;

public class ConstraintDiagnostic {

  private String mProperty;
  private String mOperator;
  private String mValue;
  private DiagnosticStatus mStatus;
  private List<ConstraintDiagnostic> mConstraints;

  public String getProperty() {
    return mProperty;
  }

  public void setProperty(String pProperty) {
    mProperty = pProperty;
  }

  public String getOperator() {
    return mOperator;
  }

  public void setOperator(String pOperator) {
    mOperator = pOperator;
  }

  public String getValue() {
    return mValue;
  }

  public void setValue(String pValue) {
    mValue = pValue;
  }

  public DiagnosticStatus getStatus() {
    return mStatus;
  }

  public void setStatus(DiagnosticStatus pStatus) {
    mStatus = pStatus;
  }

  public List<ConstraintDiagnostic> getConstraints() {
    return mConstraints;
  }

  public void setConstraints(List<ConstraintDiagnostic> pConstraints) {
    mConstraints = pConstraints;
  }
}
