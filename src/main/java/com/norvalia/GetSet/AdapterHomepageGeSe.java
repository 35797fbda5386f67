package com.norvalia.GetSet;

/**
 * One home or report tile: its display name and its icon (a drawable id).
 */
public class AdapterHomepageGeSe {

    private String name = "";
    private int id;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }
}
