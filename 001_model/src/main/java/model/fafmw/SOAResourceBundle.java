package model.fafmw;

import model.common.AbstractBaseTarget;

/**
 * A resource bundle deployed to the SOA infrastructure.
 */
public class SOAResourceBundle extends AbstractBaseTarget
{
}
