/*
 * DataBaseHelper answers queries with these, and its getMovieFromRecord turns one into a Movie.
 * Each field is set column by column through its setter.
 */
package com.quaritec.bollywoodhangman.records;

/**
 * One row of the movies table.
 */
public class MovieRecord {
	/**
	 * The row id that getActorRecordsByMovie takes to find this movie's actors.
	 */
	private int _id;
	private String name;
	private String year;
	private String director;
	private int rating;
	private int ratingCount;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public int getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount(int ratingCount) {
		this.ratingCount = ratingCount;
	}
}
