/*
 * Models an appliance as an ExaBase that holds a required list of storage heads, which JAXB writes
 * as ID references, so each StorageHead must carry an ID and be marshalled elsewhere in the same
 * document.
 */
package model.exalogic;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.exadata.ExaBase;

@XmlType (name = "ZFSAppliance", propOrder = {"storageHeads"})
public class ZFSAppliance extends ExaBase {
    private List<StorageHead> storageHeads = null;

    @XmlElement (required = true)
    @XmlIDREF         
	public List<StorageHead> getStorageHeads() {
		return storageHeads;
	}

	public void setStorageHeads(List<StorageHead> storageHeads) {
		this.storageHeads = storageHeads;
	}
}
