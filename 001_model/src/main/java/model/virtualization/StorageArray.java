package model.virtualization;

import model.common.AbstractBaseTarget;

/**
 * A storage array.
 */
public class StorageArray extends AbstractBaseTarget
{
}
