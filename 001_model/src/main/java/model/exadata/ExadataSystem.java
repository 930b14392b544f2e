/*
 * System-level root that lists its OracleDBMachine entries by ID only; each machine, and in turn
 * its switches, nodes and cells, must be marshalled elsewhere in the same document for the
 * references to resolve.
 */
package model.exadata;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.SystemInterface;

@XmlType(name = "ExadataSystem", propOrder = {
    "oracleDBMachine"
})
public class ExadataSystem extends SystemInterface {

    
    private List<OracleDBMachine> oracleDBMachine= null;

    @XmlElement(required = true)
    @XmlIDREF
    public List<OracleDBMachine> getOracleDBMachine() {
        return oracleDBMachine;
    }

    public void setOracleDBMachine(List<OracleDBMachine> oracleDBMachine) {
        this.oracleDBMachine = oracleDBMachine;
    }
}
