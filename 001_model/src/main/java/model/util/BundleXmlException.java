package model.util;

/**
 * A bundle.xml could not be read for a reason other than its content: the helper could not be
 * set up, or the reader failed.
 */
public class BundleXmlException extends Exception
{
	public BundleXmlException(String message)
	{
		super(message);
	}

	public BundleXmlException(Exception cause)
	{
		// With only a cause, the message becomes the cause's toString.
		super(cause);
	}

	public BundleXmlException(String message, Exception cause)
	{
		super(message, cause);
	}
}
