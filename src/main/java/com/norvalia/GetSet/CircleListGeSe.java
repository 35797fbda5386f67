/*
 * Holds one circle's name as text, "" until setCircleName runs.
 */
package com.norvalia.GetSet;

/**
 * One telecom circle.
 */
public class CircleListGeSe {

    private String circleName = "";

    public String getCircleName() { return circleName; }

    public void setCircleName(String circleName) { this.circleName = circleName; }
}
