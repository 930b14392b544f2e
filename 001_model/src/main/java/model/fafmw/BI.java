/*
 * Extends SystemInterface with root and oracle_instance strings and a list of ID references to
 * BIApplication objects, and all three are required in the XML.
 */
package model.fafmw;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.EqualsAttribute;
import model.common.SystemInterface;

@XmlType(name = "BI", propOrder = {
        "BIApplication",
        "oracle_instance",
        "root"
})
public class BI extends SystemInterface{
	
	String root;

	// Only root and oracle_instance are marked with EqualsAttribute; the BIApplication list is
	// not.
	@EqualsAttribute    
	@XmlElement (required = true)
	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}
	
	String oracle_instance;

	@EqualsAttribute    	
	@XmlElement (required = true)	
	public String getOracle_instance() {
		return oracle_instance;
	}

	public void setOracle_instance(String oracle_instance) {
		this.oracle_instance = oracle_instance;
	}
	
    // The field shares its type's name, and Java tells them apart by context: BIApplication is the
    // type in a declaration and the field in an expression.
    private List<BIApplication> BIApplication = null;

	@XmlElement (required = true)
	@XmlIDREF 
	public List<BIApplication> getBIApplication() {
		return BIApplication;
	}

	public void setBIApplication(List<BIApplication> biApplication) {
		BIApplication = biApplication;
	}
}
