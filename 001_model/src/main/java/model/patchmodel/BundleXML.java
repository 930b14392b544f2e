package model.patchmodel;

import model.common.AbstractBaseTarget;

/**
 * The bundle.xml of a bundle patch.
 */
public class BundleXML extends AbstractBaseTarget
{
}
