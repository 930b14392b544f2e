package model.fafmw;

import model.common.AbstractBaseTarget;

/**
 * The WebLogic Server home inside a middleware home.
 */
public class WLSHome extends AbstractBaseTarget
{
}
