package model.db_crs;

import model.common.AbstractBaseTarget;

/**
 * A network interface managed by the high availability service.
 */
public class HASNETIF extends AbstractBaseTarget
{
}
