/*
 * Holds one drawer menu entry that can be passed in a Parcel. The only constructor takes a Parcel,
 * so instances come from CREATOR and are changed afterwards through the setters.
 */
package com.elrerex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the drawer menu: a drawable resource and a name.
 */
public class SliderModel implements Parcelable {

    private int image;
    private String name;

    /**
     * Reads the int and then the string, the order writeToParcel writes them; swapping either side
     * breaks the round trip.
     */
    public SliderModel(Parcel in) {
        image = in.readInt();
        name = in.readString();
    }

    public static final Creator<SliderModel> CREATOR = new Creator<SliderModel>() {
        @Override
        public SliderModel createFromParcel(Parcel in) {
            return new SliderModel(in);
        }

        @Override
        public SliderModel[] newArray(int size) {
            return new SliderModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(image);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
