package model.common;

/**
 * An entry of a patch's bug, platform and component lists.
 */
public class FlexibleDataType
{
}
