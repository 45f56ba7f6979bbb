/*
 * Stand-in for the platform class
 * atg.web.constraintconverter.ConstraintConverterEngine: turns the constraints
 * of a search diagnostic into text.
 */
package atg.web.constraintconverter;

import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;
import atg.search.routing.command.search.ConstraintDiagnostic;

import java.util.ArrayList;
import java.util.List;

public class ConstraintConverterEngine {

  /**
   * @return a model per constraint: the property's display name, operator,
   *         value and status, with the child constraints as children; this
   *         stand-in does not use the bundle
   */
  public static List<ConstraintModel> convertConstraints(List<ConstraintDiagnostic> pConstraints,
      MetaPropertiesHelper pMetaPropertiesHelper, String pBundleName) {
    List<ConstraintModel> models = new ArrayList<ConstraintModel>();
    for (int i = 0; pConstraints != null && i < pConstraints.size(); i++) {
      ConstraintDiagnostic constraint = pConstraints.get(i);
      MetaProperty property = pMetaPropertiesHelper.getPropertyByName(constraint.getProperty());
      String name = property == null ? constraint.getProperty() : property.getDisplayName();
      models.add(new ConstraintModel(
          name + " " + constraint.getOperator() + " " + constraint.getValue() + " (" + constraint.getStatus() + ")",
          convertConstraints(constraint.getConstraints(), pMetaPropertiesHelper, pBundleName)));
    }
    return models;
  }
}
