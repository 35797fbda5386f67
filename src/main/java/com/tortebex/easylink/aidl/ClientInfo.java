/*
 * Carries a client's package name and client id across Binder. writeToParcel writes the two
 * strings, the Parcel constructor reads them back in the same order, and CREATOR is what
 * IEasyService's stub uses to rebuild one on the service side.
 */
package com.tortebex.easylink.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Who is calling the EasyLink service: the client app's package name and client id.
 */
public class ClientInfo implements Parcelable {
    private String packageName;
    private String clientId;

    public ClientInfo() {
    }

    /**
     * Reads in the order writeToParcel writes; swapping either side would mix up the two fields.
     */
    protected ClientInfo(Parcel in) {
        packageName = in.readString();
        clientId = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(clientId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel in) {
            return new ClientInfo(in);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };
}
