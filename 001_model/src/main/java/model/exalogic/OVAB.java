/*
 * Control service subtype with no properties beyond those it inherits.
 */
package model.exalogic;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OVAB", propOrder = {
})
public class OVAB extends ExalogicControlService {}
