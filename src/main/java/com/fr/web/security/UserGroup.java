/*
 * Keeps a named group of principals in a list, in insertion order. Membership tests and removal go
 * by the principals' own equals, while two groups count as equal, and hash alike, by name alone.
 */
package com.fr.web.security;

import com.fr.base.core.ComparatorUtils;
import com.fr.report.core.IteratorToEnumeration;

import java.security.Principal;
import java.security.acl.Group;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;


public class UserGroup implements Group {
	private String name;
	private List principalList = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * There is no duplicate check: a principal added twice is listed twice, and each removeMember
	 * call drops one occurrence.
	 */
	public boolean addMember(Principal user) {
		return principalList.add(user);
	}

	public boolean removeMember(Principal user) {
		return principalList.remove(user);
	}

	public boolean isMember(Principal member) {
		return principalList.contains(member);
	}

	public Enumeration members() {
		return new IteratorToEnumeration(principalList.iterator());
	}
	
	public boolean equals(Object another) {
		return another instanceof UserGroup &&
			ComparatorUtils.equals(this.getName(), ((UserGroup)another).getName());
	}

	public String toString() {
		return new StringBuffer().append("User: ").append(this.getName()).toString();
	}

	/**
	 * Hashes the name directly, so the name has to be set before a group goes into a hashed
	 * collection.
	 */
	public int hashCode() {
		return this.getName().hashCode();
	}
}
