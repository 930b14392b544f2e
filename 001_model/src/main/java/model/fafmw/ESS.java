package model.fafmw;

import model.common.AbstractBaseTarget;

/**
 * The enterprise scheduler service of a product family.
 */
public class ESS extends AbstractBaseTarget
{
}
