package com.garreria.kerkrteacher.model;

import java.io.Serializable;

public class Choice implements Serializable {

    private static final long serialVersionUID = 2685507991821634905L;
    private int id;
    private String label;
    /**
     * The mark's place as a fraction of the photo's width and height. -1 means no place was given;
     * the two-argument constructor leaves both at -1.
     */
    private float ratioX = -1.0f;
    private float ratioY = -1.0f;
    /**
     * Choices are visible unless this is set otherwise.
     */
    private boolean visible = true;

    public Choice() {
    }

    public Choice(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * ratioX and ratioY are stored exactly as passed.
     */
    public Choice(int id, String label, float ratioX, float ratioY, boolean visible) {
        this.id = id;
        this.label = label;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns the same flag as isVisible.
     */
    public boolean isShown() {
        return visible;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getRatioX() {
        return ratioX;
    }

    public void setRatioX(float ratioX) {
        this.ratioX = ratioX;
    }

    public float getRatioY() {
        return ratioY;
    }

    public void setRatioY(float ratioY) {
        this.ratioY = ratioY;
    }

}
