package model.fafmw;

import model.common.AbstractBaseTarget;

/**
 * An internet directory of a farm.
 */
public class OID extends AbstractBaseTarget
{
}
