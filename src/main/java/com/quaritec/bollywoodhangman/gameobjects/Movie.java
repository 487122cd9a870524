/*
 * Holds a movie's title, director, cast and rating values. Game and GameSet read only the title,
 * and loadGameSet rebuilds a Movie from its title alone, so the other fields stay unset there.
 */
package com.quaritec.bollywoodhangman.gameobjects;

import java.util.List;

public class Movie {
	private String movieName;
	private String director;
	private List<Actor> cast;
	private int rating;
	private int ratingCount;

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public List<Actor> getCast() {
		return cast;
	}

	public void setCast(List<Actor> cast) {
		this.cast = cast;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setRatingCount(int ratingCount) {
		this.ratingCount = ratingCount;
	}
}
