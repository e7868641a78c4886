/*
 * JSP body tag that repeats its body with a page-scope Integer counter named by var, counting from
 * `from` up to `to` in steps of `step`. doStartTag skips the body when from exceeds to, doInitBody
 * seeds the counter, and doAfterBody advances it until it passes to. Output of every pass builds
 * up in bodyContent and is written to the enclosing writer once, on the last pass.
 */
package com.cj.fortag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class doForLoop extends BodyTagSupport {

    private int from, to;
    private String varName;
    private int step = 1;


    public void setVar(String value) {
	varName = value;
    }
    public String getVar() {
	return varName;
    }


    public void setFrom(int value) {
	from = value;
    }
    /**
     * An unparsable value gives -1; with setTo's -2, two bad bounds give from greater than to, so
     * the body is skipped.
     */
    public void setFrom(String value) {
	try {
	    from = Integer.parseInt(value);
	}
	catch (Exception ex) {
	    from = -1;
	}
    }
    public String getFrom() {
	return(""+from);
    }


    public void setTo(int value) {
	to = value;
    }
    public void setTo(String value) {
	try {
	    to = Integer.parseInt(value);
	}
	catch (Exception ex) {
	    to = -2;
	}
    }
    public String getTo() {
	return(""+to);
    }


    public void setStep(int value) {
	step = value;
    }
    /**
     * Falls back to 1 when the text is not an integer.
     */
    public void setStep(String value) {
	try {
	    step = Integer.parseInt(value);
	}
	catch (Exception ex) {
	    step = 1;
	}
    }
    public String getStep() {
	return(""+step);
    }


    public int doStartTag() {
        if(from>to) {
            return(SKIP_BODY);
        }
        else {
            return(EVAL_BODY_TAG);
        }
    }


    public void doInitBody() throws JspException {
	pageContext.setAttribute(getVar(), new Integer(from), PageContext.PAGE_SCOPE);
    }


    public int doAfterBody() throws JspException {
	try {
	    // With from=1, to=5 and step=2, the counter takes the values 1, 3 and 5; the next value,
	    // 7, exceeds 5, so the body runs three times.
	    int nowValue = ((Integer)pageContext.getAttribute(getVar(), PageContext.PAGE_SCOPE)).intValue();
	    nowValue+=step;
	    if (nowValue>to) {
		bodyContent.writeOut(bodyContent.getEnclosingWriter());
		return (SKIP_BODY);
	    }
	    else {
		pageContext.setAttribute(getVar(), new Integer(nowValue), PageContext.PAGE_SCOPE);
		return (EVAL_BODY_TAG);
	    }
	}
	catch (Exception ex) {
	    throw new JspException (ex.getMessage());
	}
    }


    public int doEndTag() throws JspException {
	dropData();
	return (EVAL_PAGE);
    }


    public void release() {
	dropData();
    }


    /**
     * Only step goes back to its default; from, to and var keep their last values.
     */
    private void dropData() {
	step = 1;
    }

}
