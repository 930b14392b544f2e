package model.patchmodel;

import model.common.AbstractBaseTarget;

/**
 * The zip file a patch is shipped in.
 */
public class PatchZip extends AbstractBaseTarget
{
}
