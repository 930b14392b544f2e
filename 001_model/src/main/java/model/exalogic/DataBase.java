/*
 * Control service that links one required SIDatabase by ID and reports a type id from a static
 * field that this class gives no setter for.
 */
package model.exalogic;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.db_crs.SIDatabase;

@XmlType(name = "DataBase", propOrder = {
    "SIDatabase", "targetTypeId"
})
public class DataBase extends ExalogicControlService {

 
    protected static String targetTypeId="database_instance";

    @Override
    @XmlElement(required = false,defaultValue = "database_instance")
    public String  getTargetTypeId() {
        return targetTypeId;
    }
    
    // The getter getSIDatabase yields the property name SIDatabase, matching the propOrder entry.
    private SIDatabase SIDatabase= null;

    @XmlElement(required = true)
    @XmlIDREF
    public SIDatabase getSIDatabase() {
        return SIDatabase;
    }

    public void setSIDatabase(SIDatabase database) {
        this.SIDatabase = database;
    }
}
