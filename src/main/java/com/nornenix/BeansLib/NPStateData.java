package com.nornenix.BeansLib;

/** A state of the agent profile (NPEditeProfile keeps a list of them). */
public class NPStateData {
}
