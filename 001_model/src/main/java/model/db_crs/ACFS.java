package model.db_crs;

import model.common.AbstractBaseTarget;

/**
 * A cluster file system stored on ASM.
 */
public class ACFS extends AbstractBaseTarget
{
}
