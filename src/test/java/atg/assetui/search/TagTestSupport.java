/*
 * Shared setup for the tag tests. Before each test it registers the Nucleus components, builds a
 * Spring mock page context over a fresh request and response, and makes a Dynamo wrapper of that
 * request current in ServletUtil. It also declares the dimension-folder and search-config item
 * types in an in-memory repository. Subclasses store inputs with put, run a tag with start, and
 * read results with var or printed. folder, config and node build repository items linked parent
 * to child for dimension-tree tests.
 */
package atg.assetui.search;

import atg.nucleus.Nucleus;
import atg.repository.MemoryRepository;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.Launcher;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.junit.Before;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Runs tags as the launcher's container does: the components registered in
 * Nucleus, the request made current, the wrapper given the page context,
 * then started. Page attributes named by the ${...} attributes are set with
 * {@link #put}.
 */
public abstract class TagTestSupport {

  protected MockPageContext pageContext;
  private MockHttpServletResponse mResponse;
  /**
   * JUnit makes a new test instance for each test, so each test gets an empty repository, which
   * setUpPage then fills with descriptors.
   */
  protected final MemoryRepository repository = new MemoryRepository();

  @Before
  public void setUpPage() {
    // Must run before any component lookup. Subclass @Before methods call component(), and they
    // rely on this superclass method running first.
    Launcher.registerComponents();
    MockHttpServletRequest request = new MockHttpServletRequest();
    mResponse = new MockHttpServletResponse();
    pageContext = new MockPageContext(new MockServletContext(), request, mResponse);
    ServletUtil.setCurrentRequest(new DynamoHttpServletRequest(request));
    repository.addItemDescriptor("dimensionFolder", null, "dimensionService", "dimensionValue",
        "childDimensionFolders", "searchConfigs", "parentDimensionFolders");
    repository.addItemDescriptor("searchConfig", null, "dimensionValue", "parentDimensionFolders",
        "baseSearchConfig", "derivedLocale");
    // Has to come after searchConfig. addItemDescriptor looks up the super-type by name when it is
    // called, so an unknown name leaves the descriptor with no super-type.
    repository.addItemDescriptor("derivedSearchConfig", "searchConfig");
  }

  @SuppressWarnings("unchecked")
  protected <T> T component(String pPath) {
    // Unchecked cast to whatever type the caller expects. With the Nucleus shown here, an
    // unregistered path gives null, and the caller's next method call would then throw
    // NullPointerException.
    return (T) Nucleus.getGlobalNucleus().resolveName(pPath);
  }

  protected void put(String pName, Object pValue) {
    pageContext.setAttribute(pName, pValue);
  }

  protected Object var(String pName) {
    return pageContext.getAttribute(pName);
  }

  protected int start(Tag pWrapper) throws JspException {
    // The page context has to be set before doStartTag so the tag can evaluate its ${} attributes
    // against the page. The tag is given no parent and no doEndTag call.
    pWrapper.setPageContext(pageContext);
    return pWrapper.doStartTag();
  }

  protected String printed() throws IOException {
    // Flushes the page writer so buffered output reaches the mock response before it is read.
    pageContext.getOut().flush();
    return mResponse.getContentAsString();
  }

  /** A dimension folder using the dimension, under the parent with the value. */
  protected MemoryRepository.Item folder(String pId, String pDimension, MemoryRepository.Item pParent, String pValue) {
    MemoryRepository.Item folder = node(pId, "dimensionFolder", pParent, pValue, "childDimensionFolders");
    folder.setPropertyValue("dimensionService", pDimension);
    return folder;
  }

  /** A search config under the parent with the value. */
  protected MemoryRepository.Item config(String pId, MemoryRepository.Item pParent, String pValue) {
    return node(pId, "searchConfig", pParent, pValue, "searchConfigs");
  }

  @SuppressWarnings("unchecked")
  protected MemoryRepository.Item node(String pId, String pDescriptor, MemoryRepository.Item pParent, String pValue,
      String pParentList) {
    // Sets dimensionValue even when it is null. With a parent, the two items are linked both ways:
    // the child gets a one-element parentDimensionFolders set, and the child is appended to the
    // parent's list under pParentList. That list is created on the first child, so later siblings
    // keep their order.
    MemoryRepository.Item node = repository.createItem(pId, pDescriptor);
    node.setPropertyValue("dimensionValue", pValue);
    if (pParent != null) {
      node.setPropertyValue("parentDimensionFolders", Collections.singleton(pParent));
      List<Object> siblings = (List<Object>) pParent.getPropertyValue(pParentList);
      if (siblings == null) {
        pParent.setPropertyValue(pParentList, siblings = new ArrayList<Object>());
      }
      siblings.add(node);
    }
    return node;
  }
}
