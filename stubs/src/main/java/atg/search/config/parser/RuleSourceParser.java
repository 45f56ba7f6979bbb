/*
 * Plain stand-in for the search engine's rule parser
 * atg.search.config.parser.RuleSourceParser: it turns a rule source into one
 * line of text, its markup taken out, headed by the rule type.
 */
package atg.search.config.parser;

public class RuleSourceParser {

  /**
   * @return the rule source as readable text for the rule type; this stand-in
   *         uses neither the flag nor the last argument
   */
  public String getHumanReadableRule(String pSource, String pRuleType, boolean pFlag, Object pOptions) {
    String text = pSource.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    return Character.toUpperCase(pRuleType.charAt(0)) + pRuleType.substring(1) + ": " + text;
  }
}
