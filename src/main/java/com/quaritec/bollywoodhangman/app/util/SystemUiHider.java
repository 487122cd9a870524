package com.quaritec.bollywoodhangman.app.util;

/**
 * GameScreen keeps a field of this type and calls none of its members.
 */
public class SystemUiHider {
}
