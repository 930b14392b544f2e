package model.fafmw;

import model.common.AbstractBaseTarget;

/**
 * An application of a BI deployment.
 */
public class BIApplication extends AbstractBaseTarget
{
}
