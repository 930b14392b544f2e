package model.oms;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.AbstractBaseTarget;
import model.fafmw.WLServer;

/**
 * The management platform behind the console; it runs in a WebLogic server, written as an ID
 * reference.
 */
@XmlType(name = "EMPlatform", propOrder = { "WLServer" })
public class EMPlatform extends AbstractBaseTarget
{
	private WLServer WLServer = null;

	// getWLServer gives the property name WLServer, since its first two letters are capitals.
	// propOrder and the element both use that name.
	@XmlElement(required = true)
	@XmlIDREF
	public WLServer getWLServer()
	{
		return WLServer;
	}

	public void setWLServer(WLServer server)
	{
		WLServer = server;
	}
}
