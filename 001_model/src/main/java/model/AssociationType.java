package model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a target as an association to other targets and names the kind of link.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AssociationType
{
	/**
	 * The kind of link. BaseClass.getRequestedAssociationGetters reads it at runtime and maps each
	 * marked field's getter to it.
	 */
	EnumType value();

	public enum EnumType
	{
		APPLICATION_CONTAINS,
		APP_COMPOSITE_CONTAINS_CLUSTER,
		CLUSTER_CONTAINS,
		CLUSTER_MEMBER,
		CONNECTS_THROUGH,
		CONTAINS,
		DEPLOYED_ON,
		HOSTED_BY,
		HOST_FOR,
		INSTALLED_AT,
		INSTALL_HOME_FOR,
		MANAGED_BY,
		MANAGES,
		MANAGES_CONNECTIONS,
		MEMBER_OF,
		MEMBER_OF_CLUSTER,
		STORES_ON
	}
}
