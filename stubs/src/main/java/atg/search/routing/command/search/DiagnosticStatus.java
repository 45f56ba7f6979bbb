/*
 * Stand-in for the search engine response enum atg.search.routing.command.search.DiagnosticStatus.
 */
package atg.search.routing.command.search;

public enum DiagnosticStatus {
  SUCCEED, NONE, FAIL
}
