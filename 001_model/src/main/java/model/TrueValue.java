package model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a property getter with the source its true value comes from.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TrueValue
{
	/**
	 * Required, with no default. Kept at runtime so the getter's mark can be read by reflection.
	 */
	EnumType value();

	public enum EnumType
	{
		EM,
		TRUE
	}
}
