/*
 * Patch target that extends AbstractBaseTarget with a patch id, a patch location and the
 * OracleHome it belongs to. The home is mapped with @XmlIDREF, so only the home's ID is
 * marshalled. The full OracleHome must therefore appear elsewhere in the same document for the
 * reference to resolve.
 */
package model.common;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "BasePatch",
		propOrder = {
			"oracleHome",
			"patchID",
			"patchLocation"		})
@SuppressWarnings({ "unused" })
public class BasePatch extends AbstractBaseTarget {

	protected String patchID;
	protected String patchLocation;

	@XmlElement(required = false)
	public String getPatchID() {
		return patchID;
	}

	public void setPatchID(String patchID) {
		this.patchID = patchID;
	}

	@XmlElement(required = false)
	public String getPatchLocation() {
		return patchLocation;
	}

	public void setPatchLocation(String patchLocation) {
		this.patchLocation = patchLocation;
	}

	private OracleHome oracleHome = null;

	@XmlElement
	@XmlIDREF
	public OracleHome getOracleHome() {
		return oracleHome;
	}

	public void setOracleHome(OracleHome oracleHome) {
		this.oracleHome = oracleHome;
	}

}
