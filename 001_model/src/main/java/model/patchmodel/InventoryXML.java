package model.patchmodel;

import model.common.AbstractBaseTarget;

/**
 * The inventory.xml of a patch.
 */
public class InventoryXML extends AbstractBaseTarget
{
}
