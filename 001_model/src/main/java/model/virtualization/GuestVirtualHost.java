package model.virtualization;

import model.common.AbstractBaseTarget;

/**
 * A guest virtual host.
 */
public class GuestVirtualHost extends AbstractBaseTarget
{
}
