package model.common;

/**
 * The configuration manager installed in an Oracle home.
 */
public class OCM extends AbstractBaseTarget
{
}
