package model.fafmw;

import model.common.AbstractBaseTarget;

/**
 * A GOP server of a farm.
 */
public class GOPServer extends AbstractBaseTarget
{
}
