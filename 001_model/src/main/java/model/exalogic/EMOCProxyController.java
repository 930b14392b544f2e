/*
 * Another control service subtype that adds no properties of its own.
 */
package model.exalogic;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EMOCProxyController", propOrder = {
})
public class EMOCProxyController extends ExalogicControlService {}
