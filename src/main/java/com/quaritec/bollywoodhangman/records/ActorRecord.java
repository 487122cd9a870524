package com.quaritec.bollywoodhangman.records;

/**
 * One row of the actors table.
 */
public class ActorRecord {
	private int _id;
	private String name;

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
