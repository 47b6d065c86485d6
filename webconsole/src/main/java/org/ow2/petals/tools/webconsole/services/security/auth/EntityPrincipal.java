package org.ow2.petals.tools.webconsole.services.security.auth;

import java.io.Serializable;
import java.security.Principal;

/**
 * A user of security.xml: its name, hashed password and comma-joined roles. Two entities are equal when their
 * names are.
 */
public class EntityPrincipal implements Principal, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String password;

	private String roles = "";

	public EntityPrincipal(final String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	/**
	 * @return the roles, comma-joined
	 */
	public String getRoles() {
		return roles;
	}

	/**
	 * @param roles
	 *            the roles, comma-joined
	 */
	public void setRoles(final String roles) {
		this.roles = roles;
	}

	/**
	 * @return the roles as an array (empty when there are none)
	 */
	public String[] getRolesList() {
		// Example: "admin,user" gives ["admin", "user"]; split drops trailing empty strings, so
		// "admin," gives ["admin"].
		return roles == null || roles.isEmpty() ? new String[0] : roles.split(",");
	}

	@Override
	public boolean equals(final Object other) {
		return other instanceof EntityPrincipal && ((EntityPrincipal) other).name.equals(name);
	}

	@Override
	public int hashCode() {
		// The name must be non-null. Changing it with setName while the entity is in a HashSet
		// leaves the set unable to find it.
		return name.hashCode();
	}
}
