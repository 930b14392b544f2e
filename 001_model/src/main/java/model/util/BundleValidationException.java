package model.util;

import javax.xml.bind.UnmarshalException;

import org.xml.sax.SAXException;

/**
 * A bundle.xml does not conform to its schema; the message says why.
 */
public class BundleValidationException extends Exception
{
	public BundleValidationException(String message, UnmarshalException cause)
	{
		super(message, cause);
	}

	public BundleValidationException(SAXException cause)
	{
		// Takes the parser's message, so getMessage states the reason the schema rejected the
		// file.
		super(cause.getMessage(), cause);
	}
}
