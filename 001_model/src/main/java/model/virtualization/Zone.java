/*
 * Models a zone target for JAXB XML binding, carrying a flag and a list of storage arrays that are
 * written as identifier references.
 */
package model.virtualization;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "Zone", propOrder = {
"endStorageArray",
"is_SSA"}
        )
public class Zone extends AbstractBaseTarget {
	// As a primitive boolean, this defaults to false and is always written, unlike the link list,
	// which starts null.
	boolean is_SSA;
	
 public Zone() {
     }

 
 	@XmlElement(required = true)
 	public boolean getIs_SSA() {
		return is_SSA;
	}
	public void setIs_SSA(boolean is_SSA) {
		this.is_SSA = is_SSA;
	}


 	private List<StorageArray> endStorageArray = null;
     @XmlElement()
     @XmlIDREF
     public List<StorageArray> getEndStorageArray() {
         return endStorageArray;
     }
     public void setEndStorageArray(List<StorageArray> _endStorageArray) {
         this.endStorageArray = _endStorageArray;
     }
     
    
     
    

}
