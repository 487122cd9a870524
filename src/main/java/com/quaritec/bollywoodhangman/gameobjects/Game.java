package com.quaritec.bollywoodhangman.gameobjects;

import java.util.HashSet;
import java.util.Set;

/**
 * One movie being guessed. Letters are kept in capitals, as the keyboard sends them.
 */
public class Game {
	// The keyboard never lets vowels be pressed, so they show from the start.
	private static final String VOWELS = "AEIOU";

	private final Movie movie;
	private final Set<Character> lettersUsed = new HashSet<Character>();
	private int wrongAttempts = 0;
	private boolean gameOver = false;

	public Game(Movie movie) {
		this.movie = movie;
	}

	public MoveStatus tryLetter(char letter) {
		char c = Character.toUpperCase(letter);
		lettersUsed.add(c);
		if (movie.getMovieName().toUpperCase().indexOf(c) == -1) {
			wrongAttempts++;
			return MoveStatus.ABSENT;
		}
		for (char t : movie.getMovieName().toCharArray()) {
			if (!isShown(t)) { return MoveStatus.PRESENT; }
		}
		return MoveStatus.MOVIE_COMPLETE;
	}

	// Characters are parted by no-break spaces, so hidden letters can be counted, a space in the
	// title shows as a wider gap and a line breaks only between words.
	public String getMovieNameToShow() {
		StringBuilder shown = new StringBuilder();
		for (char t : movie.getMovieName().toCharArray()) {
			if (shown.length() > 0) { shown.append('\u00A0'); }
			shown.append(isShown(t) ? t : '_');
		}
		return shown.toString();
	}

	private boolean isShown(char t) {
		char c = Character.toUpperCase(t);
		return !Character.isLetter(c) || VOWELS.indexOf(c) != -1 || lettersUsed.contains(c);
	}

	public Movie getMovie() {
		return movie;
	}

	public Set<Character> getLettersUsed() {
		return lettersUsed;
	}

	public int getWrongAttempts() {
		return wrongAttempts;
	}

	public boolean isGameOver() {
		return gameOver;
	}

	public void setGameOver(boolean gameOver) {
		this.gameOver = gameOver;
	}
}
