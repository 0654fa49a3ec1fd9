/*
 * Holds a named group of string pairs with a description. Setters store the references they are
 * given and getters return them as-is, so the items list is shared with the caller, and all fields
 * are null until set.
 */
package com.garreria.kerkrteacher.model;

import java.util.ArrayList;

public class ItemGroup {
    /** 组名 */
    private String name;
    /** 组描述 */
    private String description;
    /** 组内的每一项 */
    private ArrayList<StringPair> items;

    public ArrayList<StringPair> getItems() {
        return items;
    }

    public void setItems(ArrayList<StringPair> items) {
        this.items = items;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
