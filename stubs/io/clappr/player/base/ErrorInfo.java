// Stand-in for Clappr's ErrorInfo (io.clappr.player): a player error, a code and a message, that
// travels in a Bundle; not the real library (which no registry serves here).
package io.clappr.player.base;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorInfo implements Parcelable {

    private final String message;
    private final int code;

    public ErrorInfo(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(code);
    }

    public static final Creator<ErrorInfo> CREATOR = new Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel source) {
            String message = source.readString();
            int code = source.readInt();
            return new ErrorInfo(message, code);
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };
}
