// Stand-in for com.androidnetworking (Fast Android Networking), which no registry here serves:
// request priority, kept only as a label on the request.
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
