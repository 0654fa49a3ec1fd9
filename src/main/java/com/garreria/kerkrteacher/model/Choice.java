package com.garreria.kerkrteacher.model;

import java.io.Serializable;

public class Choice implements Serializable {

    private static final long serialVersionUID = 2685507991821634905L;
    private int id;
    private String label;
    /**
     * -1 means no range value was given; the two-argument constructor leaves both at -1.
     */
    private float startValue = -1.0f;
    private float endValue = -1.0f;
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
     * start and end are stored exactly as passed; nothing checks that start is at most end.
     */
    public Choice(int id, String label, float start, float end, boolean visible) {
        this.id = id;
        this.label = label;
        this.startValue = start;
        this.endValue = end;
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

    public float getStartValue() {
        return startValue;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public float getEndValue() {
        return endValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

}
