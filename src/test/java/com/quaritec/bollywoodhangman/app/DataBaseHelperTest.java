/*
 * Checks the DataBaseHelper that ThisApp opened and put in DataHolder when the test application
 * was created, against the seeded database. It covers table sizes, movies by actor and by year,
 * one movie's cast, and the turn from a record into a Movie.
 */
package com.quaritec.bollywoodhangman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaritec.bollywoodhangman.gameobjects.Actor;
import com.quaritec.bollywoodhangman.gameobjects.Movie;
import com.quaritec.bollywoodhangman.records.MovieRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

	/**
	 * Keeps the query's order, so assertEquals on the list checks order as well as names.
	 */
	private static List<String> names(List<MovieRecord> movies) {
		List<String> names = new ArrayList<String>();
		for (MovieRecord movie : movies) { names.add(movie.getName()); }
		return names;
	}

	@Test
	public void theHelperThatThisAppMadeAnswersFromTheSeed() {
		DataBaseHelper dbHelper = DataHolder.getInstance().getDbHelper();
		// These counts are the seeded rows, so any change to the seed changes them.
		assertEquals(25, dbHelper.getAllMovies().size());
		assertEquals(37, dbHelper.getAllActors().size());
		assertEquals(List.of("Rang De Basanti", "Taare Zameen Par", "3 Idiots", "PK", "Lagaan", "Dangal"),
				names(dbHelper.getMoviesWithActor("Aamir Khan")));
		// An actor with no movies gives an empty list, not null.
		assertTrue(dbHelper.getMoviesWithActor("Nobody's Name").isEmpty());

		// Quoted years, as GameScreen passes them; Lagaan (2001) and the others stay out.
		assertEquals(List.of("Devdas", "Queen", "PK", "Haider"),
				names(dbHelper.getMoviesWithYears("'2002','2014'")));

		// get(0) expects 3 Idiots to be the first 2009 movie in the seed, and the next checks
		// confirm it.
		MovieRecord threeIdiots = dbHelper.getMoviesWithYears("'2009'").get(0);
		assertEquals(4, dbHelper.getActorRecordsByMovie(threeIdiots.get_id()).size());
		Movie movie = dbHelper.getMovieFromRecord(threeIdiots);
		assertEquals("3 Idiots", movie.getMovieName());
		assertEquals("Rajkumar Hirani", movie.getDirector());
		List<String> cast = new ArrayList<String>();
		for (Actor actor : movie.getCast()) { cast.add(actor.getName()); }
		assertEquals(List.of("Aamir Khan", "Sharman Joshi", "Kareena Kapoor", "R. Madhavan"), cast);
		// With a one-item list the random pick can only be that item, so the result is fixed.
		assertEquals("3 Idiots", dbHelper.getRandomFromList(List.of(threeIdiots)).getName());
	}
}
