package model.idm;

import model.common.AbstractBaseTarget;

/**
 * An identity management system, the root of its configuration.
 */
public class IDM extends AbstractBaseTarget
{
}
