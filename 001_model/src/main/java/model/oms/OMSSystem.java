/*
 * Groups OMS objects for JAXB into a required primary list and an optional standby list, both
 * written as ID references; it declares no type id of its own.
 */
package model.oms;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.SystemInterface;

@XmlType(name = "OMSSystem", propOrder = { "primaryOMSs", "standByOMSs" })
public class OMSSystem extends SystemInterface {

	private List<OMS> primaryOMSs = null;

	@XmlElement(required = true)
	@XmlIDREF
	public List<OMS> getPrimaryOMSs() {
		return primaryOMSs;
	}

	public void setPrimaryOMSs(List<OMS> primaryOMSs) {
		this.primaryOMSs = primaryOMSs;
	}

	// This list is independent of OMS.isStandBy. Placing an OMS here does not set its flag, and
	// setting the flag does not add it here.
	private List<OMS> standByOMSs = null;

	@XmlElement
	@XmlIDREF
	public List<OMS> getStandByOMSs() {
		return standByOMSs;
	}

	public void setStandByOMSs(List<OMS> standByOMSs) {
		this.standByOMSs = standByOMSs;
	}

}
