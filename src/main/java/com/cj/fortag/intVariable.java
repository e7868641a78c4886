/*
 * Tells the JSP translator that the tag's var attribute names an Integer scripting variable
 * visible only inside the tag body, declaring none without var.
 */
package com.cj.fortag;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class intVariable extends TagExtraInfo {

    public VariableInfo[] getVariableInfo(TagData tagData) {
	String var = tagData.getAttributeString("var");
	if (var==null) return null;
	return(new VariableInfo[] { new VariableInfo(var,"java.lang.Integer",true,VariableInfo.NESTED) });
    }

}
