package model.common;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Entry point to external world managed by software. We only know how to
 * connect to it, the rest is unknown
 * 
 */
@XmlType(name = "SystemInterface", propOrder = { "IP", "URL", "logon",
		"password", "port", "targetTypeId" })
public class SystemInterface extends AbstractBaseTarget {

	// Fields are package-private; JAXB binds them through the annotated getters and setters.
	String logon;
	String URL;
	// Held as plain text in a field and written out as an ordinary required element.
	String password;
	// A String rather than a number, so any text is accepted with no range check.
	String port;
	String IP;
	// Static, so every SystemInterface shares one value. Subclasses such as DB declare their own
	// static field and getter.
	static String targetTypeId = "SystemInterface";

	/**
	 * Gets the value of the logon property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getLogon() {
		return logon;
	}

	/**
	 * Sets the value of the logon property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLogon(String value) {
		this.logon = value;
	}

	/**
	 * Gets the value of the url property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getURL() {
		return URL;
	}

	/**
	 * Sets the value of the url property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setURL(String value) {
		this.URL = value;
	}

	/**
	 * Gets the value of the password property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the value of the password property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPassword(String value) {
		this.password = value;
	}

	/**
	 * Gets the value of the port property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getPort() {
		return port;
	}

	/**
	 * Sets the value of the port property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPort(String value) {
		this.port = value;
	}

	/**
	 * Gets the value of the IP property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(required = true)
	public String getIP() {
		return IP;
	}

	/**
	 * Sets the value of the IP property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIP(String value) {
		this.IP = value;
	}

	/**
	 * Gets the value of the targetTypeId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@Override
	@XmlElement(required = true)
	public String getTargetTypeId() {
		return targetTypeId;
	}

}
