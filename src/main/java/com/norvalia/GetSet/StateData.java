/*
 * Holds a state's int id and its name; the id reads 0 and the name "" until they are set.
 */
package com.norvalia.GetSet;

/**
 * One state of the state list.
 */
public class StateData {

    /**
     * A primitive int, so an unset id reads 0 rather than null.
     */
    private int stateID;
    private String stateName = "";

    public int getStateID() { return stateID; }

    public void setStateID(int stateID) { this.stateID = stateID; }

    public String getStateName() { return stateName; }

    public void setStateName(String stateName) { this.stateName = stateName; }
}
