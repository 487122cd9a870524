package com.quaritec.bollywoodhangman.app;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaritec.bollywoodhangman.gameobjects.Actor;
import com.quaritec.bollywoodhangman.gameobjects.Movie;
import com.quaritec.bollywoodhangman.records.ActorRecord;
import com.quaritec.bollywoodhangman.records.MovieRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataBaseHelper extends SQLiteOpenHelper {
	private static String DB_NAME = "seedData_v2.db";

	private SQLiteDatabase myDataBase;

	private final Context myContext;
	private String DB_PATH;

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 *
	 * @param context
	 */
	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		// Derives the databases directory from the files directory, e.g.
		// "/data/data/com.quaritec.bollywoodhangman/files" becomes
		// "/data/data/com.quaritec.bollywoodhangman/databases/".
		DB_PATH = myContext.getFilesDir().getAbsolutePath().replace("files", "databases")
		          + File.separator;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	public void createDataBase() throws IOException {
		checkDataBase();
		// The seed database is always copied over from the assets.
		boolean dbExist = false;

		if (!dbExist) {
			// Opening the helper once first creates the databases directory and an empty file
			// under DB_NAME, so the FileOutputStream in copyDataBase has a directory to write
			// into. Closing it then lets later queries open the copied file afresh.
			this.getReadableDatabase();
			this.close();
			try {
				copyDataBase();
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exists.
	 *
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		return dbFile.exists();
	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transferring bytestream.
	 * */
	private void copyDataBase() throws IOException {
		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;
		//Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		//Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	public void openDataBase() throws SQLException {
		//Open the database
		String myPath = DB_PATH + DB_NAME;
		// The read-only handle kept here is separate from getReadableDatabase(), and close()
		// closes both.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null) { myDataBase.close(); }
		super.close();
	}

	/**
	 * Version 1 with empty onCreate/onUpgrade: the schema and rows come only from the copied asset
	 * file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) { }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

	// ========================================================================
	// Custom table extractions.
	public List<MovieRecord> getAllMovies() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select * from movies", null);
		List<MovieRecord> movies = getMovieRecordsFromCursor(c);
		c.close();
		return movies;
	}

	public List<ActorRecord> getAllActors() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select * from actors", null);
		List<ActorRecord> actors = getActorRecordsFromCursor(c);
		c.close();
		return actors;
	}

	public List<MovieRecord> getMoviesWithActor(String actorName) {
		SQLiteDatabase db = this.getReadableDatabase();
		// A name is quoted with sqlEscapeString. If several actors share it, the scalar subquery
		// uses only the first match. An unknown name yields NULL and so an empty list.
		Cursor c = db.rawQuery("select * from movies where _id in "+
		                       "(select movieId from cast"+
		                       " where actorId=(select _id from actors where name="+
		                       DatabaseUtils.sqlEscapeString(actorName)+
		                       "));", null);
		List<MovieRecord> movies = getMovieRecordsFromCursor(c);
		c.close();
		return movies;
	}

	private List<MovieRecord> getMovieRecordsFromCursor(Cursor c) {
		List<MovieRecord> movies = new ArrayList<MovieRecord>();
		if (c != null ) {
			if  (c.moveToFirst()) {
				do {
					MovieRecord movie = new MovieRecord();
					// _id is read as text and parsed. A non-numeric or null _id throws
					// NumberFormatException.
					movie.set_id( Integer.parseInt(c.getString(c.getColumnIndex("_id"))) );
					movie.setName(c.getString(c.getColumnIndex("name")));
					movie.setYear(c.getString(c.getColumnIndex("year")));
					movie.setDirector(c.getString(c.getColumnIndex("director")));
					movie.setRating( c.getInt(c.getColumnIndex("rating")) );
					movie.setRatingCount( c.getInt(c.getColumnIndex("ratingCount")) );
					movies.add(movie);
				}while (c.moveToNext());
			}
		}
		return movies;
	}

	private List<ActorRecord> getActorRecordsFromCursor(Cursor c) {
		List<ActorRecord> actors = new ArrayList<ActorRecord>();
		if (c != null ) {
			if  (c.moveToFirst()) {
				do {
					ActorRecord actor = new ActorRecord();
					actor.set_id( Integer.parseInt(c.getString(c.getColumnIndex("_id"))) );
					actor.setName( c.getString(c.getColumnIndex("name")) );
					actors.add(actor);
				}while (c.moveToNext());
			}
		}
		return actors;
	}

	public List<MovieRecord> getMoviesWithYears(String yearInString) {
		SQLiteDatabase db = this.getReadableDatabase();
		// yearInString is put into the SQL as it stands, so it must be a comma-separated list of
		// quoted years such as "'2002','2003'". The quotes matter because year is read and kept as
		// a string.
		Cursor c = db.rawQuery("select * from movies where year in ("+
				yearInString+")", null);
		List<MovieRecord> movies = getMovieRecordsFromCursor(c);
		c.close();
		return movies;
	}

	// Returns the ActorRecords of all actors involved with the movie 'movieId'.
	public List<ActorRecord> getActorRecordsByMovie(int movieId) {
		SQLiteDatabase db = this.getReadableDatabase();
		// movieId is sent as a quoted literal, e.g. 42 becomes movieId='42'.
		String query = "select * from actors where _id in "+
		"(select actorId from cast where movieId=" +
				DatabaseUtils.sqlEscapeString(Integer.toString(movieId))+")";
		Cursor c = db.rawQuery(query, null);
		List<ActorRecord> actors = getActorRecordsFromCursor(c);
		c.close();
		return actors;
	}

	// Returns the Actors involved with the movie 'movieId'.
	public List<Actor> getActorsByMovie(int movieId) {
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from actors where _id in "+
		               "(select actorId from cast where movieId=" +
		               DatabaseUtils.sqlEscapeString(Integer.toString(movieId))+")";
		Cursor c = db.rawQuery(query, null);
		List<Actor> actors = new ArrayList<Actor>();
		if (c != null ) {
			if  (c.moveToFirst()) {
				do {
					Actor actor = new Actor();
					actor.setName(c.getString(c.getColumnIndex("name")));
					actors.add(actor);
				}while (c.moveToNext());
			}
		}
		c.close();
		return actors;
	}

	/**
	 * The list must not be empty, because nextInt(0) throws IllegalArgumentException.
	 */
	public <T> T getRandomFromList(List<T> list) {
		int numMovies = list.size();
		Random randomGen = new Random();
		int movNum = randomGen.nextInt(numMovies);  // rand from 0 to (numMovies-1).
		return list.get(movNum);
	}

	public Movie getMovieFromRecord(MovieRecord movieRecord) {
		Movie movie = new Movie();
		movie.setMovieName(movieRecord.getName());
		movie.setDirector(movieRecord.getDirector());
		List<Actor> actors = getActorsByMovie(movieRecord.get_id());
		movie.setCast(actors);
		movie.setRating(movieRecord.getRating());
		movie.setRatingCount(movieRecord.getRatingCount());
		return movie;
	}
}
