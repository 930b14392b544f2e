/*
 * Declares a string-valued JAXB enumeration type that has no constants.
 */
package model.common;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum(String.class)
public enum RequestType {
}
