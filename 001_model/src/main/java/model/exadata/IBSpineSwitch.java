/*
 * Subtype of IBSwitch with no extra properties, so it fits any IBSwitch reference.
 */
package model.exadata;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "IBSpineSwitch", propOrder = {
})
public class IBSpineSwitch extends IBSwitch {}
