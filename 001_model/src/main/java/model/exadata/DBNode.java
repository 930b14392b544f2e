/*
 * Adds nothing to AbstractBaseTarget except its own XML type name, DBNode.
 */
package model.exadata;

import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "DBNode", propOrder = {
})
public class DBNode extends AbstractBaseTarget {}
