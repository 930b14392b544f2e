/*
 * Adds nothing to AbstractBaseTarget; StorageHead lists these by ID.
 */
package model.exalogic;

import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "Workflow", propOrder = {
})
public class Workflow extends AbstractBaseTarget {
}
