/*
 * Mutable float position holding x, y plus separate dx, dy; toString prints only x and y.
 */
package com.calvevex.mancausalshirtphotosuit.Utils;

public class Point {
    public float x, y;
    public float dx, dy;

    @Override
    public String toString() {
        return x + ", " + y;
    }
}
