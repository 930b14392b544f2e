/*
 * Adds nothing to AbstractBaseTarget; ExaBase refers to instances of it by ID.
 */
package model.exadata;

import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;

@XmlType(name = "UserCredentials", propOrder = {
})
public class UserCredentials extends AbstractBaseTarget {}
