/*
 * Stand-in for the platform class atg.servlet.jsp.ContainerJspException.
 */
package atg.servlet.jsp;

import javax.servlet.jsp.JspException;

public class ContainerJspException extends JspException {

  public ContainerJspException(Throwable pRootCause) {
    super(pRootCause);
  }
}
