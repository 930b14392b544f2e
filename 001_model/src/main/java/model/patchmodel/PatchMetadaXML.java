package model.patchmodel;

import model.common.AbstractBaseTarget;

/**
 * The ARU metadata xml of a patch.
 */
public class PatchMetadaXML extends AbstractBaseTarget
{
}
