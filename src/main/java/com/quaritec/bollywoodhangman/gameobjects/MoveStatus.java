package com.quaritec.bollywoodhangman.gameobjects;

/**
 * The answer to one letter tried in a Game.
 */
public enum MoveStatus {
	ABSENT(0), PRESENT(1), MOVIE_COMPLETE(2);

	private final int value;

	MoveStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
