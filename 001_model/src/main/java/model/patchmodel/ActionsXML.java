package model.patchmodel;

import model.common.AbstractBaseTarget;

/**
 * The actions.xml of a patch.
 */
public class ActionsXML extends AbstractBaseTarget
{
}
