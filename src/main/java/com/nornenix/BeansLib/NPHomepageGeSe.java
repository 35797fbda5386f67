package com.nornenix.BeansLib;

/** A grid tile: its name and its drawable id. */
public class NPHomepageGeSe {
    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
