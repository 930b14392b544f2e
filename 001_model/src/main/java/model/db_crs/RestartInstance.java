/*
 * Binds a restart component that points by ID to the single-instance databases it runs and to one
 * required ASM instance; both links are stored as given and marshalled only as IDs.
 */
package model.db_crs;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name = "RestartInstance", propOrder = { "ASMinstance", "dbSI", "targetTypeId" })
public class RestartInstance extends BaseSWComponent {
	protected static String targetTypeId = "has";


	@Override
	@XmlElement(required = false, defaultValue = "has")
	public String getTargetTypeId() {
		return targetTypeId;
	}


	// Null until set; a null list writes no dbSI elements, while each entry becomes one ID
	// element.
	private List<SIDatabase> dbSI = null;

	@XmlElement
	@XmlIDREF
	public List<SIDatabase> getDbSI() {
		return dbSI;
	}


	public void setDbSI(List<SIDatabase> dbSI) {
		this.dbSI = dbSI;
	}


	private ASMInstance ASMinstance = null;


	@XmlElement(required = true)
	@XmlIDREF
	public ASMInstance getASMinstance() {
		return ASMinstance;
	}


	public void setASMinstance(ASMInstance instance) {
		ASMinstance = instance;
	}

}
