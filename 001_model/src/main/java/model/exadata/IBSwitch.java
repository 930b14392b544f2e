/*
 * Adds nothing to ExaBase; IBSpineSwitch and IBGatewaySwitch extend it.
 */
package model.exadata;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "IBSwitch", propOrder = {
})
public class IBSwitch extends ExaBase {}
