/*
 * Common supertype that lets one reference list hold any control service.
 */
package model.exalogic;

import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "ExalogicControlService", propOrder = {
})
public class ExalogicControlService extends AbstractBaseTarget {}
