package model.exadata;

import model.common.AbstractBaseTarget;

/**
 * A key and value pair attached to a rack component.
 */
public class KeyValuePair extends AbstractBaseTarget
{
}
