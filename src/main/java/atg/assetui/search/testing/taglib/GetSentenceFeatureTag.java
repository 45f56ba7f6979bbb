package atg.assetui.search.testing.taglib;

import atg.search.routing.command.search.SentenceFeature;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * This tag looks up the value of a sentence feature by the feature name.
 * The value of the first feature with that name is returned, null where
 * there is none.
 *
 */
public class GetSentenceFeatureTag extends PageVariableTagSupport {

    /** Sentence features. */
    private List<SentenceFeature> mFeatures;

    /** Name of the feature to look up. */
    private String mFeatureName;

    public List<SentenceFeature> getFeatures() {
        return mFeatures;
    }

    public void setFeatures(List<SentenceFeature> pFeatures) {
        mFeatures = pFeatures;
    }

    public String getFeatureName() {
        return mFeatureName;
    }

    public void setFeatureName(String pFeatureName) {
        mFeatureName = pFeatureName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int doStartTag() throws JspException {
        String value = null;
        if (mFeatures != null) {
            for (SentenceFeature feature : mFeatures) {
                if (feature.getName().equals(mFeatureName)) {
                    value = feature.getValue();
                    break;
                }
            }
        }
        setPageVariable(value);
        return EVAL_BODY_INCLUDE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        super.release();
        setFeatures(null);
        setFeatureName(null);
    }
}
