/*
 * Binds the top of the chain, listing by ID the servers that point to it; because links are
 * written as IDs, these two-way references marshal without recursing.
 */
package model.dummy;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "DummySetup", propOrder = { "memberOf" })
public class DummySetup extends AbstractBaseTarget {
	private List<DummyServer> memberOf = null;

	@XmlElement
	@XmlIDREF
	public List<DummyServer> getMemberOf() {
		return memberOf;
	}

	public void setMemberOf(List<DummyServer> memberOf) {
		this.memberOf = memberOf;
	}
}
