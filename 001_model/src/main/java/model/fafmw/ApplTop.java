/*
 * Extends OracleHome with a fixed target type id and a required list of ID references to
 * FusionProductFamily objects.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.OracleHome;

@XmlType(name = "ApplTop", propOrder = {
	    "endProductFamily",	
		"targetTypeId",
		})	
public class ApplTop extends OracleHome {
	// The field is static, so every ApplTop shares one value, and assigning it from any subclass
	// or package code changes what getTargetTypeId returns for all instances.
	protected static String targetTypeId = "ApplTop";
	
	@Override
	@XmlElement (required = false, defaultValue="ApplTop")       	
	public String getTargetTypeId() {
		return targetTypeId;
	}

	private List<FusionProductFamily> endProductFamily = null;

	@XmlElement (required = true)
	@XmlIDREF 		
	public List<FusionProductFamily> getEndProductFamily() {
		return endProductFamily;
	}

	public void setEndProductFamily(List<FusionProductFamily> endProductFamily) {
		this.endProductFamily = endProductFamily;
	}
}
