/*
 * Binds a server component in a three-level chain, referring by ID to its setup and listing the
 * apps that point to it. The setters only assign, so callers keep both link directions consistent.
 */
package model.dummy;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name = "DummyServer", propOrder = { "contains", "memberOf" })
public class DummyServer extends BaseSWComponent {
	private DummySetup contains = null;

	@XmlElement(required = true)
	@XmlIDREF
	public DummySetup getContains() {
		return contains;
	}

	public void setContains(DummySetup contains) {
		this.contains = contains;
	}



	private List<DummyApp> memberOf = null;

	@XmlElement
	@XmlIDREF
	public List<DummyApp> getMemberOf() {
		return memberOf;
	}

	public void setMemberOf(List<DummyApp> memberOf) {
		this.memberOf = memberOf;
	}
}
