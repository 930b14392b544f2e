package model.idm;

import model.common.AbstractBaseTarget;

/**
 * The domain an identity management instance belongs to.
 */
public class Domain extends AbstractBaseTarget
{
}
