/*
 * Mutable holder for an integer position (x, y), a float scale, an int type, text and a selected
 * flag. There are three constructors: an empty one, one that sets position and scale only, and one
 * that sets every field. Fields a constructor does not set keep their Java defaults (0, 0f, null).
 * The selected flag starts false unless the full constructor passes true. Getters and setters read
 * and write the fields directly, with no validation or copying.
 */
package com.garreria.kerkrteacher.activity;

public class MediaInfo {
public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private int x;
    private int y;
    private float scale;
    private int type;
    private String text;
    private boolean selected=false;

    public MediaInfo() {

    }

    public MediaInfo(int x, int y, float scale) {
        this.x = x;
        this.y = y;
        this.scale = scale;
    }

    public MediaInfo(int x, int y, float scale,int type,String text,boolean selected) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.type=type;
        this.text=text;
        this.selected=selected;
    }
}
