/*
 * Holds one cast member's name for a Movie's cast list.
 */
package com.quaritec.bollywoodhangman.gameobjects;

public class Actor {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
