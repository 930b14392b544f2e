/*
 * A control service subtype with no properties beyond those it inherits.
 */
package model.exalogic;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EMOCEnterpriseController", propOrder = {
})
public class EMOCEnterpriseController extends ExalogicControlService {}
