/*
 * Binds an application component holding one required ID reference to the server containing it;
 * the server's memberOf list points back, and each side is set separately.
 */
package model.dummy;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BaseSWComponent;

@XmlType(name = "DummyApp", propOrder = { "contains" })
public class DummyApp extends BaseSWComponent {
	private DummyServer contains = null;


	@XmlElement(required = true)
	@XmlIDREF
	public DummyServer getContains() {
		return contains;
	}


	public void setContains(DummyServer contains) {
		this.contains = contains;
	}
}
