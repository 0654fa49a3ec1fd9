/*
 * Defines one constant with a fixed int value, which getValue returns wherever a type number is
 * wanted.
 */
package com.garreria.kerkrteacher.weight.doodle;

/**
 * The kinds of stroke a doodle view can draw. The value names the paint class registered with
 * DoodleManager and travels with each stroke sent to the other side.
 */
public enum DoodleType {
    Path(1);

    private final int value;

    DoodleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
