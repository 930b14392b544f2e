package model.patchmodel;

import model.common.AbstractBaseTarget;

/**
 * An automation xml of a patch.
 */
public class AutomationXml extends AbstractBaseTarget
{
}
