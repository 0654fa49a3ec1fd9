package com.garreria.kerkrteacher.activity;

public class MediaInfo {
public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private int width;
    private int height;
    private float scale;
    private int type;
    private String url;
    private boolean selected=false;

    public MediaInfo() {

    }

    public MediaInfo(int width, int height, float scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public MediaInfo(int width, int height, float scale,int type,String url,boolean selected) {
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.type=type;
        this.url=url;
        this.selected=selected;
    }
}
