/*
 * Renders search constraint diagnostics as nested HTML lists written straight into the page.
 * doStartTag picks the constraint list, or else the single constraint wrapped as a one-element
 * list, and passes it to generateView. generateView converts the diagnostics into ConstraintModel
 * trees using the meta properties helper and the resource bundle base name. getView and
 * getModelView then recurse over that tree, emitting one ul per level and one li per model.
 */
package atg.assetui.search.testing.taglib;

import atg.repository.search.MetaPropertiesHelper;
import atg.search.routing.command.search.ConstraintDiagnostic;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.constraintconverter.ConstraintConverterEngine;
import atg.web.constraintconverter.ConstraintModel;
import atg.web.tagsupport.PageVariableTagSupport;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class DisplayConstraintTag extends PageVariableTagSupport {

	/**
	 * The CLASS_VERSION string.
	 */
	public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/DisplayConstraintTag.java#2 $$Change: 651448 $";

	/**
	 * constraints
	 */
	private List<ConstraintDiagnostic> constraints; 

	/**
	 * single constraint
	 */
	private ConstraintDiagnostic constraint;

	/**
	 * resourceBundleBaseName
	 */
	private String resourceBundleBaseName; 

	/**
	 * @return the constraints
	 */
	public List<ConstraintDiagnostic> getConstraints() {
		return constraints;
	}
	
	/**
	 * @param constraints the constraints to set
	 */
	public void setConstraints(List<ConstraintDiagnostic> constraints) {
		this.constraints = constraints;
	}

	/**
	 * @return the constraint
	 */
	public ConstraintDiagnostic getConstraint() {
		return constraint;
	}

	/**
	 * @param constraint the constraint to set
	 */
	public void setConstraint(ConstraintDiagnostic constraint) {
		this.constraint = constraint;
	}

	/**
	 * @return the resourceBundle
	 */
	public String getResourceBundle() {
		return resourceBundleBaseName;
	}

	/**
	 * @param bundleName the resourceBundleBaseName to set
	 */
	public void setResourceBundle(String bundleName) {
		this.resourceBundleBaseName = bundleName;
	}
	
	/**
	 * Performs action associated with the tag start
	 *
	 * @return SKIP_BODY
	 * @exception JspException on error
	 */
	public int doStartTag() throws JspException {
		// The list attribute wins when both are set. When neither is set nothing is written, and
		// the tag still skips its body.
		if (getConstraints() != null) {
			generateView(getConstraints());
		} else if (getConstraint() != null) {
			generateView(Arrays.asList(getConstraint())); }
		
		return SKIP_BODY;
	}

	private void generateView(List<ConstraintDiagnostic> constraints) throws JspException {
		MetaPropertiesHelper metaPropertiesHelper = this.getMetaPropertiesHelper();
		// The conversion gets the helper resolved from the current request and the bundle base
		// name as is, which is null when that attribute was never set.
		List<ConstraintModel> models = ConstraintConverterEngine.convertConstraints(constraints, metaPropertiesHelper, this.getResourceBundle());

		JspWriter out = pageContext.getOut();

		try {
			out.println(this.getView(models));
		} catch (IOException ex) {
			throw new JspException(ex);
		}
	}

	/**
	 * Builds one ul level. For example, models A (with child A1) and B give
	 * <ul><li>A<ul><li>A1</li></ul></li><li>B</li></ul>, and an empty list gives <ul></ul>.
	 */
	private String getView(List<ConstraintModel> models) {
		StringBuilder view = new StringBuilder();
		view.append("<ul>");
		for (ConstraintModel model : models) {
			view.append(this.getModelView(model));
		}
		view.append("</ul>");
		
		return view.toString();
	}

	private String getModelView(ConstraintModel model) {
		StringBuilder view = new StringBuilder();
		view.append("<li>");
		view.append(model.getText());
		// getChildren must return a non-null list here, since isEmpty is called on it; an empty
		// child list adds no nested ul.
		if (!model.getChildren().isEmpty()) {
			view.append(this.getView(model.getChildren()));
		}
		view.append("</li>");
		
		return view.toString();
	}
	
	private MetaPropertiesHelper getMetaPropertiesHelper() {
		ServletRequest servletRequest = pageContext.getRequest();
		DynamoHttpServletRequest dynamoRequest = ServletUtil.getDynamoRequest(servletRequest);

		// The helper is looked up by its component path on each call, and the value returned by
		// getProperties below is not kept.
		MetaPropertiesHelper metaPropertiesHelper = (MetaPropertiesHelper) dynamoRequest.resolveName("/atg/commerce/search/MetaPropertiesHelper");
		metaPropertiesHelper.getProperties();

		return metaPropertiesHelper;
	}

}
