/*
 * Mutable box wrapping one int in a public field.
 */
package cylezo.islamicsongs.islammusic.freeislamicringtone.data;

public class IntHolder {
    /**
     * Starts at zero and is read and written directly.
     */
    public int value;
}
